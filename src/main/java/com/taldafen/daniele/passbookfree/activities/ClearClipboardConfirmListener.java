/*
 * Handles OK in the clear-clipboard dialog by saving the picked number of minutes, then scheduling
 * or cancelling a repeating alarm that starts ClearClipboardService. The saved timeout is read
 * back from AppSettings each time it is used.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.NumberPicker;

import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.services.ClearClipboardService;

class ClearClipboardConfirmListener implements DialogInterface.OnClickListener {

    final ClearClipboardPrefClickListener owner;
    final NumberPicker picker;

    ClearClipboardConfirmListener(ClearClipboardPrefClickListener owner, NumberPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        AppSettings.setClearClipboardTimeout(owner.prefFragment.getActivity(), picker.getValue());

        AlarmManager alarmMgr = (AlarmManager) owner.prefFragment.getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(owner.prefFragment.getActivity(), ClearClipboardService.class);
        // Setting an alarm for a matching intent replaces the earlier one, so changing the timeout
        // reschedules the alarm rather than adding a second one.
        PendingIntent alarmIntent = PendingIntent.getService(owner.prefFragment.getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Minutes become milliseconds, so a timeout of 5 gives a first run 300000 ms from now and
        // the same period after that. The picker's maximum of 60 gives 3600000, which fits in an
        // int. ELAPSED_REALTIME does not wake a sleeping device, and a timeout of 0 cancels the
        // alarm instead.
        if (AppSettings.getClearClipboardTimeout(owner.prefFragment.getActivity()) > 0)
            alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + AppSettings.getClearClipboardTimeout(owner.prefFragment.getActivity()) * 1000 * 60,
                    AppSettings.getClearClipboardTimeout(owner.prefFragment.getActivity()) * 1000 * 60, alarmIntent);
        else
            alarmMgr.cancel(alarmIntent);
    }
}
