/*
 * Receives the result of looking up a Drive backup file for LoginActivity. The progress dialog is
 * dismissed first in every case. A found file starts a local database restore, a null result shows
 * a no-backup toast, and an error goes to the activity's error handler.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.Callback;
import com.taldafen.daniele.passbookfree.storage.MasterKeyRecord;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import java.io.File;

class BackupLoadCallback implements Callback<com.google.api.services.drive.model.File> {
    final LoginActivity activity;
    final ProgressDialog progressDialog;

    BackupLoadCallback(LoginActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(com.google.api.services.drive.model.File result) {
        progressDialog.dismiss();
        if (result != null) {
            // The target is the app's private databases folder, where Android keeps SQLite
            // database files.
            String dataPath = activity.getApplicationInfo().dataDir + "/databases/";
            File file = new File(dataPath, "safekeysDb");
            // A MasterKeyRecord holding the text LOADING... is saved before updateLocalDatabase is
            // asked to replace safekeysDb with the Drive file of this id.
            PasswordStore.saveSetup(activity, new MasterKeyRecord("LOADING..."));
            activity.updateLocalDatabase(file, result.getId());
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_backup_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception e) {
        progressDialog.dismiss();
        activity.handleError(e);
    }
}
