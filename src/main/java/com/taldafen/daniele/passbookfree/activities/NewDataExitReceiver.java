package com.taldafen.daniele.passbookfree.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**<p>This class's purpose is to close this Activity when the exit broadcast is received.</p>
 */
class NewDataExitReceiver extends BroadcastReceiver {

    final NewDataActivity activity;

    NewDataExitReceiver(NewDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the "exitApplication" action closes the activity; the sender must use the same
        // string.
        if (intent.getAction().equals("exitApplication")) {
            activity.finish();
        }
    }
}
