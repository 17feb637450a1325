/*
 * Starts Drive sign-in from LoginActivity. It builds an OAuth2 account credential for
 * LoginActivity.SCOPES with exponential back-off and the account name saved in AppSettings, and
 * stores it on the activity. It then runs checkForUpdates once GET_ACCOUNTS is held.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

import java.util.Arrays;

class DriveSignInListener implements View.OnClickListener {
    final LoginActivity activity;

    DriveSignInListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Initialize credentials.
        activity.credential = GoogleAccountCredential.usingOAuth2(
                activity.getApplicationContext(), Arrays.asList(LoginActivity.SCOPES))
                .setBackOff(new ExponentialBackOff())
                .setSelectedAccountName(AppSettings.getAccountName(activity));

        // From Android 6.0 on, this permission is granted at run time and must be checked. Earlier
        // versions grant it at install, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                activity.checkForUpdates();
            } else {
                // Request code 2001 identifies this request's answer in the activity's permission
                // result callback.
                activity.requestPermissions(new String[]{android.Manifest.permission.GET_ACCOUNTS},
                        2001);
            }
        } else {
            activity.checkForUpdates();
        }
    }
}
