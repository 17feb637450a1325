package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.Callback;

/**<p>This class's purpose is to report the result of uploading the local database file.</p>
 */
class UploadCallback implements Callback<Void> {

    final MainActivity activity;
    final ProgressDialog dialog;                                // shows progresses.

    UploadCallback(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Both outcomes dismiss the dialog before the toast. The error path shows a fixed message, not
     * the exception text.
     */
    @Override
    public void onError(Exception exception) {
        // dismisses the progress dialog.
        dialog.dismiss();

        Toast.makeText(activity, activity.getString(R.string.upload_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Void value) {
        // dismisses the progress dialog.
        dialog.dismiss();

        Toast.makeText(activity, activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
    }
}
