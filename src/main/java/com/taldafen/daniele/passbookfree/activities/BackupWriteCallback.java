/*
 * Writes downloaded backup bytes to the given local file. Once the write succeeds, it marks setup
 * completed and replaces LoginActivity with MainActivity. A failed download (onError) and a failed
 * write (IOException) both dismiss the progress dialog and go to the activity's error handler.
 * Only the write failure also shows a toast.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.Callback;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

class BackupWriteCallback implements Callback<ByteArrayOutputStream> {
    final LoginActivity activity;
    final File file;
    final ProgressDialog progressDialog;

    BackupWriteCallback(LoginActivity activity, File file, ProgressDialog progressDialog) {
        this.activity = activity;
        this.file = file;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(ByteArrayOutputStream result) {
        try {
            // The whole stream is copied to a byte array and written with Guava, replacing any
            // earlier contents of the file. Setup is marked complete only after this succeeds.
            com.google.common.io.Files.write(result.toByteArray(), file);
            progressDialog.dismiss();
            AppSettings.setSetupCompleted(activity, true);
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } catch (IOException e) {
            activity.handleError(e);
            progressDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception e) {
        progressDialog.dismiss();
        activity.handleError(e);
    }
}
