/*
 * Handles a tap on the self-destruction preference, and the stored attempt limit decides which
 * dialog opens. With no limit set, a number picker offers 1 to 10 allowed wrong keys and passes
 * the picker to MaxAttemptsConfirmListener. With a limit set, a key-entry dialog opens, and its OK
 * button is wired to MasterKeyVerifyListener once the dialog is showing.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.DialogInterface;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.NumberPicker;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

/**
 * While self-destruction is off, asks how many wrong master keys are allowed; while it is on, asks
 * for the master key, which MasterKeyVerifyListener checks before turning it off.
 */
class SelfDestructionClickListener implements Preference.OnPreferenceClickListener {

    /**
     * Package-visible because the dialog listeners are given this object rather than the fragment.
     */
    final SettingsFragment fragment;

    SelfDestructionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A limit of 0 means the feature is off, which is why the picker below never offers 0.
        if (AppSettings.getMaxAttemptsNumber(fragment.getActivity()) == 0) {
            View container = View.inflate(fragment.getActivity(), R.layout.layout_dialog_numberpicker, null);
            ((AppCompatTextView) container.findViewById(R.id.textView)).setText(fragment.getString(R.string.self_destruction_message));
            final NumberPicker picker = (NumberPicker) container.findViewById(R.id.numberPicker);
            picker.setMinValue(1);
            picker.setMaxValue(10);

            // The OK listener holds the picker itself, so it sees whatever value is showing when
            // tapped; "No" only closes the dialog.
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.self_destruction_title)
                    .setView(container)
                    .setPositiveButton(R.string.ok, new MaxAttemptsConfirmListener(this, picker))
                    .setNegativeButton(R.string.no, null)
                    .show();
        } else {
            View view = View.inflate(fragment.getActivity(), R.layout.layout_masterkey_request, null);
            // The listener can only be attached after show(), because the button exists from then
            // on; set directly on the button, it replaces the dialog's own handler, which would
            // close the dialog on every tap.
            AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.no, null)
                    .show();
            // MasterKeyVerifyListener dismisses the dialog itself, and only after a correct key.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MasterKeyVerifyListener(this, view, dialog));
        }
        // Returning false leaves the click unconsumed, so the preference's default handling still
        // runs.
        return false;
    }
}
