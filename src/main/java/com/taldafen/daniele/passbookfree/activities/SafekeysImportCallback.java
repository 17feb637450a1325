package com.taldafen.daniele.passbookfree.activities;

import android.content.Intent;

import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.taldafen.daniele.passbookfree.R;

import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**<p>Copies the records of the old database into the current storage, then restarts the activity.</p>
 */
class SafekeysImportCallback implements RetrievalCallback<HashMap> {

    final SafekeysListCallback parent;

    SafekeysImportCallback(SafekeysListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void retrievedResults(List<NoSQLEntity<HashMap>> data) {

        // A "color" key, in any letter case, becomes the entry color. Every other key goes into
        // the tags JSON. A record without one gets the colour of a new entry.
        for (NoSQLEntity<HashMap> record : data) {
            JSONObject temp = new JSONObject();
            String color = String.valueOf(parent.activity.getResources().getColor(R.color.md_cyan_500));

            for (Iterator iterator = record.getData().entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (((String) entry.getKey()).equalsIgnoreCase("color"))
                    color = (String) entry.getValue();
                else {
                    try {
                        temp.put((String) entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Imported entries get timestamp 0, no icon and are not favorites.
            PasswordStore.insertEntry(parent.activity, new PasswordEntry(0.0, null, record.getId(), color, temp, false));
        }

        // deletes the old database.
        if (new File(parent.activity.getApplicationInfo().dataDir + File.separator + "databases" + File.separator + "simplenosql.db").delete()) {
            AppSettings.setSetupCompleted(parent.activity, true);
            parent.dialog.dismiss();
        }

        // restarts the activity.
        parent.activity.startActivity(parent.activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // NEW_TASK with CLEAR_TASK clears the back stack, so the relaunched activity starts fresh.
        parent.activity.finish();
    }
}
