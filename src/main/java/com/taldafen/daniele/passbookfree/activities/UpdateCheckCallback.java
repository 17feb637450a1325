package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.Callback;

import java.io.File;

/**<p>This class's purpose is to check if there is a new update for the app database file.</p>
 */
class UpdateCheckCallback implements Callback<com.google.api.services.drive.model.File> {

    final MainActivity activity;
    final ProgressDialog dialog;                                // shows progresses.

    UpdateCheckCallback(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(com.google.api.services.drive.model.File value) {

        // dismisses the progress dialog.
        dialog.dismiss();

        // gets the local and the remote db file.
        String dbPath = activity.getApplicationInfo().dataDir + File.separator + "databases" + File.separator;
        // The local database is the "safekeysDb" file under the app's databases directory.
        final File file = new File(dbPath + "safekeysDb");

        // No remote value or no local file means nothing to compare, so only the no-update toast
        // is shown.
        if (value != null && file.exists()) {
            // Both times are cut to whole seconds, so remote 1999 ms and local 1500 ms both give 1
            // and count as equal. Only a strictly newer remote triggers the import.
            long remoteLastChangeInSeconds = value.getModifiedTime().getValue() / 1000;
            final long localLastChangeInSeconds = file.lastModified() / 1000;

            // checks which is the most recent between the local and remote file.
            // if the local needs update downloads it;
            if (remoteLastChangeInSeconds - localLastChangeInSeconds > 0) {
                activity.importDatabase(file, value.getId());
            }
            else Toast.makeText(activity, activity.getString(R.string.no_update), Toast.LENGTH_SHORT).show();

        } else Toast.makeText(activity, activity.getString(R.string.no_update), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception exception) {
        // dismisses the progress dialog.
        dialog.dismiss();

        activity.showError(exception);
    }
}
