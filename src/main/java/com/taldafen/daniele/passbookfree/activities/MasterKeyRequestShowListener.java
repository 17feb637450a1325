/*
 * Shows the master key dialog that guards the data reset and wires its OK button to
 * MasterKeyRequestClickListener.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.DialogInterface;
import android.preference.Preference;
import android.view.View;

import com.taldafen.daniele.passbookfree.R;

class MasterKeyRequestShowListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment prefFragment;

    MasterKeyRequestShowListener(SettingsFragment prefFragment) {
        this.prefFragment = prefFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        View view = View.inflate(prefFragment.getActivity(), R.layout.layout_masterkey_request, null);

        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(prefFragment.getActivity())
                .setView(view).setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.no, null).show();
        // getButton only returns the button once show() has run. Putting a listener on the button
        // view replaces the dialog's own handler, so OK no longer closes the dialog and a wrong
        // key leaves it open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MasterKeyRequestClickListener(this, view, dialog));

        return false;
    }
}
