/*
 * Runs on the OK button of NewDataActivity's master-key dialog, using the title and field values
 * read before the dialog opened. After checking the key, it inserts a PasswordEntry built from the
 * activity's icon, colour and favorite state, then closes the activity with RESULT_OK. The
 * wrong-attempt counter lives on NewDataActivity.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Stores the new entry encrypted with the typed key when it matches the stored hash. Wrong keys
 * count toward self-destruction.
 */
class MasterKeySaveListener implements View.OnClickListener {

    final NewDataActivity activity;
    final View view;
    final AlertDialog dialog;
    /**
     * Title and fields were checked by NewDataActivity before this listener was built.
     */
    final String title;
    final JSONObject fields;

    MasterKeySaveListener(NewDataActivity activity, View view, AlertDialog dialog, String title, JSONObject fields) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
        this.title = title;
        this.fields = fields;
    }

    @Override
    public void onClick(View v) {
        String masterKey = ((EditText) view.findViewById(R.id.editText)).getText().toString();
        // An empty key returns early without counting as a wrong attempt.
        if (masterKey.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.empty_entered_masterkey), Toast.LENGTH_SHORT).show();
            return;
        }

        MasterKeyRecord record = PasswordStore.loadSetup(activity);
        // A missing stored hash counts as a wrong key, the same as a mismatch.
        if (record.getMasterKey() == null || !AppUtils.hash(masterKey).equals(record.getMasterKey())) {
            activity.wrongAttempts++;

            // With a limit of 5, the 4th wrong key warns and the 5th deletes all data. A limit of 0
            // disables both.
            if (AppSettings.getMaxAttemptsNumber(activity) > 0 && activity.wrongAttempts == AppSettings.getMaxAttemptsNumber(activity) - 1) {
                Toast.makeText(activity, activity.getString(R.string.last_warnign_selfdestruction), Toast.LENGTH_LONG).show();
            } else if (AppSettings.getMaxAttemptsNumber(activity) > 0 && activity.wrongAttempts == AppSettings.getMaxAttemptsNumber(activity)) {
                Toast.makeText(activity, activity.getString(R.string.deleting_data), Toast.LENGTH_SHORT).show();
                // Wipes the settings and the database file; NewDataActivity registers a receiver
                // for the exitApplication broadcast sent next.
                AppSettings.clearPreferences(activity);
                activity.deleteDatabase("safekeysDb");
                activity.sendBroadcast(new Intent("exitApplication"));
            } else {
                Toast.makeText(activity, activity.getString(R.string.wrong_masterkey), Toast.LENGTH_SHORT).show();
            }
            // The dialog stays open after a wrong key so another can be typed.
            return;
        }

        try {
            // The current time in milliseconds is the first constructor argument, and the colour
            // int is stored as its String.valueOf text. The plain key goes to the store for
            // encryption.
            PasswordStore.insertEncryptedEntry(activity, new PasswordEntry(new Date().getTime(), activity.iconPath, title,
                    String.valueOf(activity.primaryColor), fields, activity.favorite), masterKey);
            // The dialog and activity close only after a successful insert; on an exception both
            // stay open.
            dialog.dismiss();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
