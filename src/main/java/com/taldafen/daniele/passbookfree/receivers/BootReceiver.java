/*
 * Rebuilds the app's scheduled work from AppSettings whenever this broadcast arrives. It first
 * drops the master key. It then arms a repeating clipboard-clearing alarm when a timeout is set,
 * starts the persistent background service when that option is on, and arms a daily password-age
 * reminder when reminders are on. The wear listener service is started in every case.
 */
package com.taldafen.daniele.passbookfree.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.taldafen.daniele.passbookfree.services.BackgroundIntentService;
import com.taldafen.daniele.passbookfree.services.ChangeReminderIntentService;
import com.taldafen.daniele.passbookfree.services.ClearClipboardService;
import com.taldafen.daniele.passbookfree.services.WearListenerService;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs before any setting is checked, so the master key is removed whatever the other
        // options say.
        AppSettings.removeMasterKey(context);

        // The timeout is counted in minutes; zero or less arms no clipboard alarm.
        if ((AppSettings.getClearClipboardTimeout(context))>0) {
            Log.i("Alarm status","Going");
            AlarmManager alarmManager  = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent clipboardClearIntent = new Intent(context,ClearClipboardService.class);
            // FLAG_CANCEL_CURRENT cancels any PendingIntent an earlier broadcast made for this
            // service, so the old alarm does not keep firing beside the new one.
            PendingIntent pendingClipboardClearIntent = PendingIntent.getService(context, 0, clipboardClearIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Minutes become milliseconds for both the first delay and the period: a timeout of 5
            // gives 5 * 1000 * 60 = 300000 ms. ELAPSED_REALTIME counts from boot and does not wake
            // a sleeping device.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime() + AppSettings.getClearClipboardTimeout(context)*1000*60,AppSettings.getClearClipboardTimeout(context)*1000*60,pendingClipboardClearIntent);
        }


        if (AppSettings.isRunInBackground(context)) {
            Intent backgroundServiceIntent = new Intent(context, BackgroundIntentService.class);
            context.startService(backgroundServiceIntent);
        }

        if (AppSettings.isReminderNotification(context)) {

            AlarmManager alarmManager  = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent reminderIntent = new Intent(context,ChangeReminderIntentService.class);
            PendingIntent pendingReminderIntent = PendingIntent.getService(context, 0, reminderIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Only the hour changes, so a broadcast at 09:25:10 gives a first trigger at 13:25:10
            // today, then roughly once a day.
            calendar.set(Calendar.HOUR_OF_DAY, 13);

            alarmManager.setInexactRepeating(AlarmManager.RTC,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,pendingReminderIntent);
        }

        Intent wearListenerService = new Intent(context, WearListenerService.class);
        context.startService(wearListenerService);

    }
}
