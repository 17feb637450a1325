/*
 * Finishes the given activity when the exitApplication broadcast arrives, which the
 * wrong-master-key handlers send after wiping data; other actions are ignored.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {
    final android.app.Activity activity;

    ExitReceiver(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("exitApplication")) {
            activity.finish();

        }
    }
}
