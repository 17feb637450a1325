package com.taldafen.daniele.passbookfree.activities;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.taldafen.daniele.passbookfree.storage.AppSettings;

/**
 * Saves the chosen number of wrong master keys after which all data is deleted.
 */
class MaxAttemptsConfirmListener implements DialogInterface.OnClickListener {

    final SelfDestructionClickListener owner;
    final NumberPicker picker;

    MaxAttemptsConfirmListener(SelfDestructionClickListener owner, NumberPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppSettings.setMaxAttemptsNumber(owner.fragment.getActivity(), picker.getValue());
    }
}
