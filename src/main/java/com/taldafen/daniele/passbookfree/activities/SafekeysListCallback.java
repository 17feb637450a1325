package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;

import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import java.util.HashMap;
import java.util.List;

/**<p>Receives the master key from the old database and starts importing its data.</p>
 */
class SafekeysListCallback implements com.a.a.m<String> {

    final MainActivity activity;
    final ProgressDialog dialog;                                // shows progresses.

    SafekeysListCallback(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * data.get(0) requires a non-empty list; only the first item is used.
     */
    @Override
    public void a(List<com.a.a.h<String>> data) {

        // retrieves Safekeys' master key and saves it in the internal storage.
        MasterKeyRecord masterKeyRecord = new MasterKeyRecord(data.get(0).c());
        // The setup is saved before the import request is issued.
        PasswordStore.saveSetup(activity, masterKeyRecord);

        // imports Safekeys' data into the current storage.
        com.a.a.g.a(activity).a(HashMap.class).b("safekeys_data").a(new SafekeysImportCallback(this));
    }
}
