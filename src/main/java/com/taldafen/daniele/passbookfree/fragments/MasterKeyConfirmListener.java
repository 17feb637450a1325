/*
 * Checks the master key typed into an entry's prompt. A match opens that entry for editing. A
 * mismatch counts toward the limit from AppSettings, and reaching the limit clears the settings,
 * deletes the database and broadcasts an exit.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.activities.UpdateDataActivity;
import com.taldafen.daniele.passbookfree.utils.AppUtils;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

class MasterKeyConfirmListener implements View.OnClickListener{
    final MasterKeyPromptListener prompt;
    final View dialogView;
    final AlertDialog dialog;

    MasterKeyConfirmListener(MasterKeyPromptListener prompt, View dialogView, AlertDialog dialog){
        this.prompt=prompt;
        this.dialogView=dialogView;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty field only shows a toast. The dialog stays open because this listener replaces
        // the positive button's default dismiss.
        if (((EditText) dialogView.findViewById(R.id.editText)).getText().toString().isEmpty()) {
            Toast.makeText(prompt.adapter.context, prompt.adapter.context.getString(R.string.empty_entered_masterkey), Toast.LENGTH_SHORT).show();
        } else {
            try {
                MasterKeyRecord record = PasswordStore.loadSetup(prompt.adapter.context);
                // A missing record or stored key is thrown as an exception, so the catch below
                // shows it as an error toast.
                if (record == null || record.getMasterKey() == null || record.getMasterKey().isEmpty()) {
                    throw new Exception(prompt.adapter.context.getString(R.string.wrong_masterkey));
                } else if (AppUtils.hash(((EditText) dialogView.findViewById(R.id.editText)).getText().toString()).equals(record.getMasterKey())) {

                    // The attempt counter lives on HomeFragment.instance, so it is shared by every
                    // entry's prompt, and any correct key resets it.
                    HomeFragment.instance.wrongAttempts = 0;

                    String masterKey = ((EditText) dialogView.findViewById(R.id.editText)).getText().toString();
                    // The typed key goes to UpdateDataActivity as entered, along with the id of
                    // the entry now at the holder's adapter position. UPDATE_DATA_REQUEST makes
                    // HomeFragment reload when the screen returns an OK result.
                    HomeFragment.instance.startActivityForResult(new Intent(prompt.adapter.context, UpdateDataActivity.class)
                            .putExtra(AppUtils.INTENT_EXTRA_MASTER_KEY, masterKey)
                            .putExtra(AppUtils.INTENT_EXTRA_RECORD_ID, prompt.adapter.entries.get(prompt.holder.getAdapterPosition()).getEntryId()), HomeFragment.UPDATE_DATA_REQUEST);
                    dialog.dismiss();
                } else {
                    HomeFragment.instance.wrongAttempts += 1;

                    // Only a positive limit enables this. With a limit of 3, the first wrong key
                    // gives the usual toast, the second gives the last warning and the third
                    // triggers the wipe. Counts past the limit fall back to the usual toast, and a
                    // limit of 0 or less never wipes.
                    if (AppSettings.getMaxAttemptsNumber(prompt.adapter.context) > 0 && HomeFragment.instance.wrongAttempts == AppSettings.getMaxAttemptsNumber(prompt.adapter.context) - 1) {
                        Toast.makeText(prompt.adapter.context, prompt.adapter.context.getString(R.string.last_warnign_selfdestruction), Toast.LENGTH_LONG).show();
                    } else if (AppSettings.getMaxAttemptsNumber(prompt.adapter.context) > 0 && HomeFragment.instance.wrongAttempts == AppSettings.getMaxAttemptsNumber(prompt.adapter.context)) {
                        Toast.makeText(prompt.adapter.context, prompt.adapter.context.getString(R.string.deleting_data), Toast.LENGTH_SHORT).show();

                        // The wipe runs in this click handler before the exit broadcast is sent,
                        // and the dialog is not dismissed.
                        AppSettings.clearPreferences(prompt.adapter.context);
                        prompt.adapter.context.deleteDatabase("safekeysDb");
                        prompt.adapter.context.sendBroadcast(new Intent("exitApplication"));

                    } else {

                        Toast.makeText(prompt.adapter.context, prompt.adapter.context.getString(R.string.wrong_masterkey), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(prompt.adapter.context, "The following error occur:\n" + e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
