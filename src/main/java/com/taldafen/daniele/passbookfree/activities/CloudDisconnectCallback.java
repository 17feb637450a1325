/*
 * Finishes the cloud disconnect once the remote file deletion reports back. On success it forgets
 * the saved account name and tells the user. It then turns the account preference into a plain
 * disconnected entry and marks the settings activity result as OK. On failure it hands the error
 * to the fragment.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.Activity;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.Callback;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

class CloudDisconnectCallback implements Callback<Void> {

    final DriveFileCallback owner;

    CloudDisconnectCallback(DriveFileCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {
        // Both outcomes dismiss the progress dialog opened in CloudDisconnectClickListener.
        owner.progress.dismiss();
        // owner.owner is the CloudDisconnectClickListener, which gives access to the settings
        // fragment.
        owner.owner.prefFragment.handleError(e);
    }

    @Override
    public void onSuccess(Void aVoid) {

        owner.progress.dismiss();
        AppSettings.removeAccountName(owner.owner.prefFragment.getActivity());
        Toast.makeText(owner.owner.prefFragment.getActivity(), owner.owner.prefFragment.getString(R.string.cloud_disconnected), Toast.LENGTH_SHORT).show();

        owner.owner.prefFragment.accountPref.setTitle(owner.owner.prefFragment.getString(R.string.cloud_disconnect_title));
        owner.owner.prefFragment.accountPref.setSummary(owner.owner.prefFragment.getString(R.string.cloud_disconnect_summary));
        // Removing the click listener stops a second tap from starting another disconnect once no
        // account name is saved.
        owner.owner.prefFragment.accountPref.setOnPreferenceClickListener(null);

        owner.owner.prefFragment.getActivity().setResult(Activity.RESULT_OK);
    }
}
