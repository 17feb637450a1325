/*
 * Opens the master key dialog for one entry card. MasterKeyConfirmListener handles the check.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.taldafen.daniele.passbookfree.R;

class MasterKeyPromptListener implements View.OnClickListener {
    final EntryAdapter adapter;
    final EntryViewHolder holder;

    MasterKeyPromptListener(EntryAdapter adapter, EntryViewHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // Ask for master key
        View dialogLayout = View.inflate(adapter.context, R.layout.layout_masterkey_request, null);
        final AlertDialog dialog = new AlertDialog.Builder(adapter.context)
                .setView(dialogLayout)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.no, null)
                .show();

        // The OK listener is set after show(), because getButton returns the button only once the
        // dialog exists. Replacing the listener keeps the dialog open on a wrong or empty key,
        // while the No button still dismisses by default.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MasterKeyConfirmListener(this, dialogLayout, dialog));
    }
}
