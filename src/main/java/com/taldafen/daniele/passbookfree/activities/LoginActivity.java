/*
 * Signs the user in and checks the Drive app-data folder for a database backup. checkForUpdates
 * first makes sure an account is chosen and saved, then searches for the backup; its callback can
 * lead to updateLocalDatabase, which downloads it. The shared credential field must be set before
 * checkForUpdates runs. Results of the account picker (1000), Drive authorization (1001), Play
 * Services (1002) and the 2001 permission request come back through the two result handlers, and
 * several of them call checkForUpdates again.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.widget.Toast;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.cloud.CloudStorage;
import com.taldafen.daniele.passbookfree.utils.AppUtils;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

import java.io.File;

public class LoginActivity extends AppCompatActivity {
    /**
     * The only scope listed; it limits Drive access to the app's own app-data folder.
     */
    public final static String[] SCOPES = {"https://www.googleapis.com/auth/drive.appdata"};
    com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential;


    void updateLocalDatabase(File file, String fileId) {

        // The dialog is indeterminate and cannot be cancelled, and it is passed to
        // BackupWriteCallback together with the target file, so the result handler receives both.
        ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.updating_local_database), true, false);
        CloudStorage.downloadBackup(this, credential, fileId, new BackupWriteCallback(this, file, progressDialog));
    }

    void handleError(Exception exception) {
        reportError(this, exception);
    }

    /**
     * Reports a Drive or sign-in error on the given screen; MainActivity and SettingsFragment
     * report theirs here too.
     */
    static void reportError(Activity activity, Exception exception) {
        // Every error is logged before it is sorted by type.
        Log.e("Exception", exception.toString());
        // GooglePlayServicesAvailabilityIOException is sent to showPlayServicesError.
        // UserRecoverableAuthIOException starts its intent under request 1001, and an OK result
        // there retries checkForUpdates.
        if (exception instanceof com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException) {
            AppUtils.showPlayServicesError(activity, ((com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException) exception).getConnectionStatusCode());
        } else if (exception instanceof com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
            activity.startActivityForResult(((com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) exception).getIntent(), 1001);
        } else {
            // Any other exception is shown to the user as its message in a long toast.
            Toast.makeText(activity, "The following error occurred:\n" + exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void setUpListeners() {
        AppCompatCheckBox checkBox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        findViewById(R.id.button).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.loginWithGoogle).setOnClickListener(new DriveSignInListener(this));
    }

    private void pickAccount() {
        // Request code 1000 matches the account-picking branch of onActivityResult.
        startActivityForResult(credential.newChooseAccountIntent(), 1000);
    }

    final void checkForUpdates() {
        String email = AppSettings.getAccountName(this);
        // With no saved account name, or when credential.getSelectedAccountName() is null, the account must be picked
        // first. The pick result re-enters this method.
        if (email == null || credential.getSelectedAccountName() == null) {
            pickAccount();
        } else {
            ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.looking_for_update), true, false);
            // Searches for a backup named "safekeysDb", the same name DatabaseHelper gives the
            // local database.
            CloudStorage.findBackup(this, credential, "safekeysDb", new BackupLoadCallback(this, progressDialog));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                //Pick account
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        // The account is set on the credential and saved before the retry, so
                        // checkForUpdates sees both values as non-null and does not open the
                        // picker again.
                        credential.setSelectedAccountName(accountName);
                        AppSettings.setAccountName(this, accountName);
                        checkForUpdates();
                    }
                }
                break;
            case 1001:
                // Update DB
                if (resultCode == RESULT_OK) {
                    checkForUpdates();
                }
                break;
            case 1002:
                // An unsuccessful Play Services result only shows a notice; nothing is retried.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, getString(R.string.playServices_required), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_login);
        setUpListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2001:
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForUpdates();
                }
                break;
            default:
                break;
        }
    }
}
