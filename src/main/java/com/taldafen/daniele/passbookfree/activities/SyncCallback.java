package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.Callback;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;

import java.io.File;

/**<p>This class's purpose is to check if/which database needs to be updated, the local one or the remote one.</p>
 */
class SyncCallback implements Callback<com.google.api.services.drive.model.File> {

    final MainActivity activity;
    final ProgressDialog dialog;                                // shows progresses.

    SyncCallback(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(com.google.api.services.drive.model.File value) {
        // checks which one is more recent between the remote and local app's db file.
        // if the local file is more recent upload it;
        // if the remote file is more recent updates the local one;
        // downloads the remote file.

        // dismisses the progress dialog.
        dialog.dismiss();

        try {
            // gets the local db file.
            String dbPath = activity.getApplicationInfo().dataDir + File.separator + "databases" + File.separator;
            final File file = new File(dbPath + "safekeysDb");
            // The entry count is read once, before branching, and used by both the remote and
            // no-remote paths.
            int localEntries = PasswordStore.countEntries(activity);

            if (value != null) {
                // With a remote file and no local one, the remote file is downloaded.
                if (!file.exists()) {
                    // downloads the remote file.
                    activity.importDatabase(file, value.getId());

                } else {
                    // convert in seconds both local and remote files' lastModification.
                    long remoteLastChangeInSeconds = value.getModifiedTime().getValue() / 1000;
                    long localLastChangeInSeconds = file.lastModified() / 1000;
                    // Whole-second difference; a positive value means the remote file is newer.
                    long differenceInSeconds = remoteLastChangeInSeconds - localLastChangeInSeconds;

                    // An empty local store is always overwritten by the remote file, even when the
                    // remote is older. Equal times with a non-empty store fall through to the
                    // no-update toast.
                    if (differenceInSeconds > 0 || localEntries == 0)
                        // imports the remote file to the local folder.
                        activity.importDatabase(file, value.getId());
                    else if (localEntries > 0 && differenceInSeconds < 0)
                        // synchronizes the local with the remote database.
                        activity.uploadDatabase(value.getId(), dbPath);
                    else Toast.makeText(activity, activity.getString(R.string.no_update), Toast.LENGTH_SHORT).show();
                }

                // checks if the local db file exists and if is not empty.
            } else if (file.exists() && localEntries > 0)
                activity.uploadDatabase(null, dbPath);

            else Toast.makeText(activity, activity.getString(R.string.no_update), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // The dialog is already dismissed, so a failure here only shows the exception text.
            e.printStackTrace();
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception exception) {
        // dismisses the progress dialog.
        dialog.dismiss();

        activity.showError(exception);
    }
}
