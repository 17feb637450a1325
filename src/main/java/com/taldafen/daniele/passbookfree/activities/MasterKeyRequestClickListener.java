/*
 * Checks the master key typed into the request dialog before a full data reset. A match clears the
 * failed-attempt counter kept on the settings fragment and asks for a final confirmation. A miss
 * raises that counter. When a maximum number of attempts is set, the code warns one try before the
 * limit and deletes all data when the limit is reached.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

class MasterKeyRequestClickListener implements View.OnClickListener {

    final MasterKeyRequestShowListener owner;
    final View view;
    /**
     * The dialog stays open on a wrong key because this listener replaced its positive button
     * handler, and it is closed only after a match.
     */
    final android.support.v7.app.AlertDialog dialog;

    MasterKeyRequestClickListener(MasterKeyRequestShowListener owner, View view, android.support.v7.app.AlertDialog dialog) {
        this.owner = owner;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Empty input only shows a toast and does not count as a failed attempt.
        if (((EditText) view.findViewById(R.id.editText)).getText().toString().isEmpty()) {

            Toast.makeText(owner.prefFragment.getActivity(), owner.prefFragment.getString(R.string.empty_entered_masterkey), Toast.LENGTH_SHORT).show();

        } else if (!((android.support.v7.widget.AppCompatEditText) view.findViewById(R.id.editText)).getText().toString().isEmpty()) {

            MasterKeyRecord key = PasswordStore.loadSetup(owner.prefFragment.getActivity());

            try {
                // A missing setup or an empty stored key is reported as a wrong key through the
                // catch below, leaving the counter unchanged.
                if (key == null || key.getMasterKey() == null || key.getMasterKey().isEmpty())
                    throw new Exception(owner.prefFragment.getString(R.string.wrong_masterkey));

                // The stored key is compared with AppUtils.hash of the typed text, not with the
                // text itself.
                if (AppUtils.hash(((android.support.v7.widget.AppCompatEditText) view.findViewById(R.id.editText)).getText().toString()).equals(key.getMasterKey())) {
                    owner.prefFragment.counter = 0;
                    new AlertDialog.Builder(owner.prefFragment.getActivity())
                            .setTitle(owner.prefFragment.getString(R.string.data_delete_dialog_title))
                            .setMessage(owner.prefFragment.getString(R.string.data_delete_dialog_summary))
                            .setPositiveButton(owner.prefFragment.getString(R.string.ok), new RebootAfterResetListener(this))
                            .setNegativeButton(owner.prefFragment.getString(R.string.no), null)
                            .show();
                    dialog.dismiss();

                } else {
                    ++owner.prefFragment.counter;

                    // With a maximum of 3, the second miss gives the last warning and the third
                    // deletes all data. The first miss, or any miss past 3, shows only the
                    // wrong-key toast. A maximum of 0 turns off both branches.
                    if (AppSettings.getMaxAttemptsNumber(owner.prefFragment.getActivity()) > 0 && owner.prefFragment.counter == AppSettings.getMaxAttemptsNumber(owner.prefFragment.getActivity()) - 1)
                        Toast.makeText(owner.prefFragment.getActivity(), owner.prefFragment.getString(R.string.last_warnign_selfdestruction), Toast.LENGTH_LONG).show();

                    else if (AppSettings.getMaxAttemptsNumber(owner.prefFragment.getActivity()) > 0 && owner.prefFragment.counter == AppSettings.getMaxAttemptsNumber(owner.prefFragment.getActivity())) {
                        Toast.makeText(owner.prefFragment.getActivity(), owner.prefFragment.getString(R.string.deleting_data), Toast.LENGTH_SHORT).show();
                        owner.prefFragment.deleteAllData();
                    } else
                        Toast.makeText(owner.prefFragment.getActivity(), owner.prefFragment.getString(R.string.wrong_masterkey), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(owner.prefFragment.getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
