package com.taldafen.daniele.passbookfree.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Kept running so wear messages can reach WearMessageListener.
 */
public class WearListenerService extends Service{

    private com.d.a.a.a wearClient;

    public WearListenerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The first start makes and connects the wearClient, later starts keep it; START_STICKY
        // asks the system to recreate the service after it is killed.
        if (wearClient == null) {
            wearClient = new com.d.a.a.a(this);
            wearClient.a(new WearMessageListener(this));
            wearClient.a();
        }

        return START_STICKY;
    }
}
