/*
 * Receives the result of the remote database lookup and deletes the file that was found. It passes
 * the same credential and progress dialog on, so CloudDisconnectCallback can finish the
 * disconnect.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;

import com.taldafen.daniele.passbookfree.callbacks.Callback;
import com.taldafen.daniele.passbookfree.cloud.CloudStorage;

class DriveFileCallback implements Callback<com.google.api.services.drive.model.File> {

    final CloudDisconnectClickListener owner;
    final com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential;
    final ProgressDialog progress;

    DriveFileCallback(CloudDisconnectClickListener owner, com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential, ProgressDialog progress) {
        this.owner = owner;
        this.credential = credential;
        this.progress = progress;
    }

    @Override
    public void onSuccess(com.google.api.services.drive.model.File file) {
        // When the lookup returns no file, deleteFile is still called, with a null id.
        String fileId = null;
        if (file != null)
            fileId = file.getId();

        CloudStorage.deleteFile(owner.prefFragment.getActivity(), credential, fileId, new CloudDisconnectCallback(this));
    }

    @Override
    public void onError(Exception ex) {
        // On success the dialog stays open until the deletion callback closes it, so only this
        // error path dismisses it here.
        progress.dismiss();
        owner.prefFragment.handleError(ex);
    }
}
