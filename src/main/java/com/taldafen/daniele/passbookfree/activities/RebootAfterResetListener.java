/*
 * Runs when the user confirms the reset dialog opened after a correct master key. It announces the
 * restart, then asks the settings fragment to reset the app.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;

class RebootAfterResetListener implements DialogInterface.OnClickListener {

    final MasterKeyRequestClickListener owner;

    RebootAfterResetListener(MasterKeyRequestClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Toast.makeText(owner.owner.prefFragment.getActivity(), owner.owner.prefFragment.getString(R.string.rebooting_app), Toast.LENGTH_SHORT).show();
        owner.owner.prefFragment.resetApp();
    }
}
