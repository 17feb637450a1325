package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import java.util.HashMap;
import java.util.List;

/**<p>Receives the master key from the old database and starts importing its data.</p>
 */
class SafekeysListCallback implements RetrievalCallback<String> {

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
    public void retrievedResults(List<NoSQLEntity<String>> data) {

        // retrieves Safekeys' master key and saves it in the internal storage.
        MasterKeyRecord masterKeyRecord = new MasterKeyRecord(data.get(0).getData());
        // The setup is saved before the import request is issued.
        PasswordStore.saveSetup(activity, masterKeyRecord);

        // imports Safekeys' data into the current storage.
        NoSQL.with(activity).using(HashMap.class).bucketId("safekeys_data").retrieve(new SafekeysImportCallback(this));
    }
}
