/*
 * Checks the master key typed into the self-destruction dialog. A match resets the failed-attempt
 * counter, sets the stored maximum attempts to 0 and closes the dialog. A miss raises the counter
 * and follows the same last-warning and delete-all-data steps as the reset dialog.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

class MasterKeyVerifyListener implements View.OnClickListener {

    final SelfDestructionClickListener owner;
    final View view;
    final android.support.v7.app.AlertDialog dialog;

    MasterKeyVerifyListener(SelfDestructionClickListener owner, View view, android.support.v7.app.AlertDialog dialog) {
        this.owner = owner;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The input field is made visible on every tap. When the text is empty nothing else
        // happens, and the tap is not counted as an attempt.
        view.findViewById(R.id.textInputLayout).setVisibility(View.VISIBLE);

        if (!((EditText) view.findViewById(R.id.editText)).getText().toString().isEmpty()) {

            MasterKeyRecord key = PasswordStore.loadSetup(owner.fragment.getActivity());

            try {
                // A missing setup or an empty stored key ends in the catch as a wrong-key message,
                // leaving the counter unchanged.
                if (key == null || key.getMasterKey() == null || key.getMasterKey().isEmpty())
                    throw new Exception(owner.fragment.getString(R.string.wrong_masterkey));

                if (AppUtils.hash(((EditText) view.findViewById(R.id.editText)).getText().toString()).equals(key.getMasterKey())) {
                    owner.fragment.counter = 0;
                    // A maximum of 0 makes both limit checks below false, so later misses only
                    // show the wrong-key toast.
                    AppSettings.setMaxAttemptsNumber(owner.fragment.getActivity(), 0);

                    dialog.dismiss();
                } else {
                    ++owner.fragment.counter;

                    // With a maximum of 5, the fourth miss shows the last warning and the fifth
                    // deletes all data.
                    if (AppSettings.getMaxAttemptsNumber(owner.fragment.getActivity()) > 0 && owner.fragment.counter == AppSettings.getMaxAttemptsNumber(owner.fragment.getActivity()) - 1)
                        Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(R.string.last_warnign_selfdestruction), Toast.LENGTH_LONG).show();

                    else if (AppSettings.getMaxAttemptsNumber(owner.fragment.getActivity()) > 0 && owner.fragment.counter == AppSettings.getMaxAttemptsNumber(owner.fragment.getActivity())) {
                        Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(R.string.deleting_data), Toast.LENGTH_SHORT).show();
                        owner.fragment.deleteAllData();
                    } else
                        Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(R.string.wrong_masterkey), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(owner.fragment.getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


}
