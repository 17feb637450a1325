/*
 * Stops the BackgroundIntentService it was built with when an "exitApplication" broadcast arrives.
 * That service registers this receiver in onStartCommand and unregisters it in onDestroy.
 */
package com.taldafen.daniele.passbookfree.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopServiceReceiver extends BroadcastReceiver {
    final BackgroundIntentService service;

    StopServiceReceiver(BackgroundIntentService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("exitApplication"))
            service.stopSelf();
    }
}
