/*
 * Reacts to the reminder switch in SettingsFragment by building a PendingIntent for
 * ChangeReminderIntentService, then either scheduling it daily or cancelling it. Returning true
 * lets the preference store the new value.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.taldafen.daniele.passbookfree.services.ChangeReminderIntentService;

import java.util.Calendar;

/**
 * Schedules the daily password change reminder at 13:00 when the preference is switched on, and
 * cancels it when it is switched off.
 */
class ReminderChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment prefFragment;

    ReminderChangeListener(SettingsFragment prefFragment) {
        this.prefFragment = prefFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        AlarmManager alarmManager = (AlarmManager) prefFragment.getActivity().getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 before it is
        // scheduled or cancelled.
        PendingIntent reminder = PendingIntent.getService(prefFragment.getActivity(), 0, new Intent(prefFragment.getActivity(), ChangeReminderIntentService.class), PendingIntent.FLAG_CANCEL_CURRENT);
        if ((Boolean) value) {
            Calendar calendar = Calendar.getInstance();
            // Only the hour changes; minutes and seconds keep the current values, so 09:41:07
            // gives 13:41:07 the same day.
            calendar.set(Calendar.HOUR_OF_DAY, 13);
            alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminder);
        } else alarmManager.cancel(reminder);
        return true;
    }
}
