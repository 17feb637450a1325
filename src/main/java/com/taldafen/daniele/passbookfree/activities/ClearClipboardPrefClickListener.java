/*
 * Opens a dialog with a 0 to 60 minute picker for the clipboard-clearing timeout. The message
 * above the picker follows it through ClearClipboardValueChangeListener. Only OK passes the picked
 * value to ClearClipboardConfirmListener, which saves it and schedules the alarm.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;
import android.widget.NumberPicker;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

class ClearClipboardPrefClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment prefFragment;

    ClearClipboardPrefClickListener(SettingsFragment prefFragment) {
        this.prefFragment = prefFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        View container = View.inflate(prefFragment.getActivity(), R.layout.layout_dialog_numberpicker, null);

        android.support.v7.widget.AppCompatTextView messageView = (android.support.v7.widget.AppCompatTextView) container.findViewById(R.id.textView);

        NumberPicker picker = (NumberPicker) container.findViewById(R.id.numberPicker);
        // The range 0 to 60 bounds the stored timeout, and 0 means no clearing.
        picker.setMinValue(0);
        picker.setMaxValue(60);
        // Starting at the saved timeout means reopening the dialog shows the current setting.
        picker.setValue(AppSettings.getClearClipboardTimeout(prefFragment.getActivity()));

        // The listener only reacts to later changes, so the starting message below is built by
        // hand in the same format. For example, 15 reads as the set label, then 15, then the
        // minutes label.
        picker.setOnValueChangedListener(new ClearClipboardValueChangeListener(this, messageView));

        // Init message view
        if (AppSettings.getClearClipboardTimeout(prefFragment.getActivity()) == 0) {
            messageView.setText(prefFragment.getString(R.string.clear_clipboard_dialog_time_not_set));
        } else {
            messageView.setText(String.format("%s %d %s", prefFragment.getString(R.string.clear_clipboard_dialog_time_set), AppSettings.getClearClipboardTimeout(prefFragment.getActivity()), prefFragment.getString(R.string.minutes)));
        }

        // The negative button has no listener, so cancelling only closes the dialog and leaves the
        // stored timeout unchanged.
        new AlertDialog.Builder(prefFragment.getActivity())
                .setTitle(prefFragment.getString(R.string.clear_clipboard_title))
                .setMessage(prefFragment.getString(R.string.clear_clipboard_dialog_message))
                .setView(container)
                .setPositiveButton(prefFragment.getString(R.string.ok), new ClearClipboardConfirmListener(this, picker))
                .setNegativeButton(prefFragment.getString(android.R.string.no), null)
                .show();

        return false;
    }
}
