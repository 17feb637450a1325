/*
 * Starts disconnecting the cloud account. It builds an OAuth2 credential for the saved account,
 * shows a blocking progress dialog and looks up the remote database file. DriveFileCallback then
 * deletes that file and CloudDisconnectCallback finishes up. The dialog closes on either
 * callback's error or when the deletion succeeds.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.preference.Preference;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.cloud.CloudStorage;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

import java.util.Arrays;

class CloudDisconnectClickListener implements Preference.OnPreferenceClickListener {

    /**
     * This fragment supplies the activity, strings and error handling that both callbacks use.
     */
    final SettingsFragment prefFragment;

    CloudDisconnectClickListener(SettingsFragment prefFragment) {
        this.prefFragment = prefFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // The credential uses LoginActivity.SCOPES and the account name saved in AppSettings.
        com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(
                prefFragment.getActivity(), Arrays.asList(LoginActivity.SCOPES))
                .setBackOff(new com.google.api.client.util.ExponentialBackOff())
                .setSelectedAccountName(AppSettings.getAccountName(prefFragment.getActivity()));

        // The dialog is indeterminate and not cancelable, so the user cannot act on settings until
        // a callback dismisses it.
        final ProgressDialog progress = ProgressDialog.show(prefFragment.getActivity(), null, prefFragment.getString(R.string.wait), true, false);

        // Look up the remote database file, then delete it
        CloudStorage.findBackup(prefFragment.getActivity(), credential, "safekeysDb", new DriveFileCallback(this, credential, progress));

        return false;
    }
}
