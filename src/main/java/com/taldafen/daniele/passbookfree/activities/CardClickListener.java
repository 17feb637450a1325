/*
 * Handles a tap on a password card. Without a stored master key, it shows a dialog asking for one
 * and gives the OK button to CardMasterKeyConfirmListener. With a key, it decrypts the card's
 * entry and has the adapter fill the card with the entry's tags. Any failure shows an Error toast
 * and finishes the hosting context, which must be a ChooseDataActivity.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

class CardClickListener implements View.OnClickListener {
    final DataCardAdapter adapter;
    final int position;
    final CardViewHolder holder;

    CardClickListener(DataCardAdapter adapter, int position, CardViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        try {
            if (AppSettings.getMasterKey(adapter.context) == null) {

                View dialogView = View.inflate(adapter.context, R.layout.layout_masterkey_request, null);
                final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(adapter.context)
                        .setView(dialogView)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.no, null)
                        .show();

                // The listener is attached after show(), because getButton returns the button only
                // once the dialog exists. Overriding the click this way also keeps OK from closing
                // the dialog by itself.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CardMasterKeyConfirmListener(this, dialogView, alertDialog));

            } else {
                PasswordEntry pe = PasswordStore.loadDecryptedEntry(adapter.context,
                        adapter.cards.get(position).getEntryId(),
                        AppSettings.getMasterKey(adapter.context));

                adapter.populateDetails(holder, pe.getTags(), AppSettings.getMasterKey(adapter.context));
            }
        } catch (Exception e) {
            Toast.makeText(adapter.context, "Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            ((ChooseDataActivity) adapter.context).finish();
        }

    }
}
