package com.taldafen.daniele.passbookfree.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver2 extends BroadcastReceiver {
    final MainActivity activity;

    ExitReceiver2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("exitApplication")) {
            activity.finish();

        }
    }
}
