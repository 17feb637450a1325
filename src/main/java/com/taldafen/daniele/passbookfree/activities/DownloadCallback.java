package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**<p>This class's purpose is to write the downloaded remote database file to the local file.</p>
 */
class DownloadCallback implements Callback<ByteArrayOutputStream> {

    final MainActivity activity;
    final File file;
    final ProgressDialog dialog;                                // shows progresses.

    DownloadCallback(MainActivity activity, File file, ProgressDialog dialog) {
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ByteArrayOutputStream output) {

        // The dialog stays up while the bytes are written and is dismissed only afterwards, on
        // both paths.
        try {
            // writes the file.
            com.google.common.io.Files.write(output.toByteArray(), file);
            // dismisses the progress dialog.
            dialog.dismiss();

            // displays a success Toast.
            Toast.makeText(activity, activity.getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            // reloads the local data store.
            if (activity.homeFragment != null) activity.homeFragment.loadEntries();

        } catch (IOException e) {
            // A write failure reports the exception and also shows the download-error toast.
            activity.showError(e);
            // dismisses the progress dialog.
            dialog.dismiss();

            Toast.makeText(activity, activity.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception exception) {
        // dismisses the progress dialog.
        dialog.dismiss();

        activity.showError(exception);
    }
}
