/*
 * Empties the clipboard each time it is started, then stops itself; BootReceiver's repeating alarm
 * starts it once per configured timeout. It also registers a ClipboardClearReceiver so that an
 * "exitApplication" broadcast stops it, and onDestroy unregisters that receiver.
 */
package com.taldafen.daniele.passbookfree.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ClearClipboardService extends Service {

    private BroadcastReceiver exitReceiver = new ClipboardClearReceiver(this);

    public ClearClipboardService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        registerReceiver(exitReceiver,new IntentFilter("exitApplication"));

        ClipboardManager clipboard= (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(null);
        // Stopping at once leads to onDestroy, which undoes the registration made just above.
        stopSelf();
        return START_STICKY;
    }

}
