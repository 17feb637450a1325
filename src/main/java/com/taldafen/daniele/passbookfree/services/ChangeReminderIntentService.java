/*
 * Posts a reminder notification for each stored password entry last modified more than 90 days
 * ago. It runs on the IntentService worker thread and is started by BootReceiver's daily alarm.
 * Each run loads every entry from PasswordStore and compares each entry's timestamp with the
 * current time. A JSONException is printed and ends the pass.
 */
package com.taldafen.daniele.passbookfree.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.activities.MainActivity;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ChangeReminderIntentService extends IntentService{


    public ChangeReminderIntentService() {
        super("ChangeReminderIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            List<PasswordEntry> passwordEntries= PasswordStore.loadEntries(this);
            for (PasswordEntry entry: passwordEntries){
                Date currentDate=new Date();
                // remind about entries not changed for 90 days
                if (currentDate.getTime()-entry.getLastModified()> (AlarmManager.INTERVAL_DAY*90)){
                    // All reminders share request code 0 with FLAG_UPDATE_CURRENT, so they all
                    // open MainActivity through one PendingIntent.
                    PendingIntent pendingReminderIntent= PendingIntent.getActivity(this,0,new Intent(this, MainActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification warningNotification= new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_stat_ic_notification)
                            .setContentTitle(getString(R.string.change_password_reminder_title))
                            .setContentText(getString(R.string.change_password_reminder_part1_message)+" "+entry.getTitle()+" "+getString(R.string.change_password_reminder_part2_message))
                            .setAutoCancel(true)
                            .setContentIntent(pendingReminderIntent)
                            .build();
                    NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    // The entry id is the notification id, so a later reminder for the same entry
                    // replaces the earlier one instead of adding another.
                    manager.notify(entry.getEntryId(),warningNotification);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
