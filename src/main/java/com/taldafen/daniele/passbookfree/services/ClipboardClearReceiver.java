/*
 * Stops the owning ClearClipboardService when an "exitApplication" broadcast arrives. The service
 * registers this receiver with a filter for that action only and unregisters it in onDestroy.
 */
package com.taldafen.daniele.passbookfree.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ClipboardClearReceiver extends BroadcastReceiver {
    final ClearClipboardService service;

    ClipboardClearReceiver(ClearClipboardService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DEBUG", "ClearClipboardService intent received");
        if (intent.getAction().equals("exitApplication"))
            service.stopSelf();
    }
}
