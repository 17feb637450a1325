/*
 * Runs when the user accepts the policy. It hashes the typed master key, saves the hash as the
 * master-key record, marks setup completed and replaces LoginActivity with MainActivity. A modal,
 * non-cancelable progress dialog covers the work and is dismissed on both paths. Any exception is
 * shown as a long toast and leaves the user on the login screen.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;
import com.taldafen.daniele.passbookfree.widgets.OpenSansTextInputEditText;

class PolicyAcceptListener implements DialogInterface.OnClickListener {
    final LoginClickListener parent;

    PolicyAcceptListener(LoginClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog pd = ProgressDialog.show(parent.activity, null, parent.activity.getString(R.string.wait), true, false, null);
        String masterKey = ((OpenSansTextInputEditText) parent.activity.findViewById(R.id.editText)).getText().toString();
        try {
            String hash = AppUtils.hash(masterKey);

            // An empty hash counts as a failure, so no record is saved and setup stays incomplete.
            if (hash.isEmpty()) {
                throw new Exception(parent.activity.getString(R.string.error_encrypting_masterkey));
            }

            // The record is saved before the completed flag is set. If saving throws, the flag
            // stays unset.
            PasswordStore.saveSetup(parent.activity, new MasterKeyRecord(hash));
            AppSettings.setSetupCompleted(parent.activity, true);
            pd.dismiss();
            parent.activity.startActivity(new Intent(parent.activity, MainActivity.class));
            parent.activity.finish();
        } catch (Exception e) {
            pd.dismiss();
            Toast.makeText(parent.activity, e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
