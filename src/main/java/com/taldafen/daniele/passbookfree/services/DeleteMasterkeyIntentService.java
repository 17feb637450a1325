/*
 * Clears the stored master key on the IntentService worker thread, first posting a notification
 * with vibration and a green light if a key is present. Any exception from that check or from the
 * notification is printed, and the removal still runs afterwards.
 */
package com.taldafen.daniele.passbookfree.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

import java.util.Random;

public class DeleteMasterkeyIntentService extends IntentService{

    public DeleteMasterkeyIntentService() {
        super("DeleteMasterkeyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            if ( AppSettings.getMasterKey(getApplicationContext())!=null) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The light pattern is green, 1000 ms on and 5000 ms off.
                Notification notification = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.masterkey_deleted))
                        .setVibrate(new long[]{1000})
                        .setLights(Color.GREEN, 1000, 5000)
                        .build();
                // A random id keeps each such notification from replacing an earlier one that is
                // still shown.
                notificationManager.notify(new Random().nextInt(), notification);
            }
        }catch (Exception e) {e.printStackTrace();}

        AppSettings.removeMasterKey(getApplicationContext());

    }
}
