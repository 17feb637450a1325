/*
 * Keeps an ongoing, low-priority notification shown while the service runs, and tapping it opens
 * ChooseDataActivity. onStartCommand registers a StopServiceReceiver for the "exitApplication"
 * broadcast and posts the notification. That receiver calls stopSelf, and onDestroy then removes
 * the notification and unregisters the receiver.
 */
package com.taldafen.daniele.passbookfree.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.activities.ChooseDataActivity;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

public class BackgroundIntentService extends Service {

    NotificationManager notificationManager;
    /**
     * Holds a back reference to this service so an "exitApplication" broadcast can stop it.
     */
    private BroadcastReceiver exitReceiver = new StopServiceReceiver(this);

    public BackgroundIntentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Relies on the manager and receiver set up in onStartCommand, so it expects that method
        // to have run.
        notificationManager.cancel(AppUtils.BACKGROUND_NOTIFICATION_ID);
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        registerReceiver(exitReceiver,new IntentFilter("exitApplication"));

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(getApplicationContext(), ChooseDataActivity.class);
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // setOngoing(true) together with setAutoCancel(false) keeps the notification from
            // being swiped away or dismissed by a tap; onDestroy removes it through the same
            // BACKGROUND_NOTIFICATION_ID.
            Notification backgroundNotification= new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.ic_stat_ic_notification)
                    .setContentTitle(getString(R.string.background_notification_title))
                    .setContentText(getString(R.string.background_notification_message))
                    .setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(true)
                    .setContentIntent(pendingNotificationIntent)
                    .build();
            notificationManager.notify(AppUtils.BACKGROUND_NOTIFICATION_ID,backgroundNotification);
        // The system does not recreate the service after killing it; BootReceiver starts it again
        // when its setting is on.
        return START_NOT_STICKY;
    }
}
