/*
 * Runs the cloud backup flows against a LocalDriveServer that is started fresh for each test; its
 * address reaches CloudStorage through the drive.rootUrl property, which is read on every call.
 * The tests cover Google login restoring a backup, finding none, or failing, plus the accounts
 * permission answer. They also cover sync uploading or downloading by comparing modification
 * times, and disconnecting, which deletes the backup and forgets the account. Helpers build state
 * through TestApp and the app's own CloudStorage, and await turns a callback into a blocking
 * result.
 */
package com.taldafen.daniele.passbookfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceFragment;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.stub.LocalDriveServer;
import com.taldafen.daniele.passbookfree.activities.LoginActivity;
import com.taldafen.daniele.passbookfree.activities.MainActivity;
import com.taldafen.daniele.passbookfree.activities.SettingsActivity;
import com.taldafen.daniele.passbookfree.callbacks.Callback;
import com.taldafen.daniele.passbookfree.cloud.CloudStorage;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private static final String KEY = "secret1", ACCOUNT = "me@example.com";
    private final Context context = TestApp.context();
    private LocalDriveServer server;

    @Before
    public void startDrive() throws Exception {
        server = LocalDriveServer.start();
        // Must be set before any CloudStorage call, since each call builds its Drive client from
        // this property.
        System.setProperty("drive.rootUrl", server.rootUrl());
    }

    @After
    public void stopDrive() {
        server.stop();
        // Cleared so a later test that starts no server does not reach a stopped one.
        System.clearProperty("drive.rootUrl");
    }

    @Test
    public void loginWithGoogleRestoresTheBackup() throws Exception {
        uploadDatabaseWith("Mail");
        // The local database and preferences are wiped after the upload, so only a restore can
        // bring Mail back.
        context.deleteDatabase("safekeysDb");
        AppSettings.clearPreferences(context);

        Activity login = pickAccount(true);
        TestApp.waitFor(login::isFinishing);
        assertTrue(AppSettings.isSetupCompleted(context));
        // The stored key hash matching KEY's shows that setup came from the restored database.
        assertEquals(AppUtils.hash(KEY), PasswordStore.loadSetup(context).getMasterKey());
        // Login finishes and hands on to the main screen.
        Activity main = TestApp.next(login);
        assertTrue(main instanceof MainActivity);
        assertTrue(entriesShown(main).contains("Mail"));
    }

    @Test
    public void loginWithGoogleWithoutBackupOrDrive() throws Exception {
        java.io.File other = java.io.File.createTempFile("safekeysDb", null);
        // The backup is uploaded under another account name, so the picked ACCOUNT is expected to
        // find none.
        CloudTest.<Void>await(done -> CloudStorage.uploadBackup(context, credential().setSelectedAccountName("you@example.com"), null, other, done));
        Activity login = pickAccount(true);
        TestApp.waitFor(() -> context.getString(R.string.no_backup_found).equals(TestApp.toast()));
        // Login stays open after a missing backup.
        assertFalse(login.isFinishing());

        // With the server down, the next login attempt fails: nothing is started, an error toast
        // shows, and setup stays incomplete.
        server.stop();
        login.findViewById(R.id.loginWithGoogle).performClick();
        TestApp.idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        TestApp.waitFor(() -> TestApp.toast().startsWith("The following error occurred:"));
        assertFalse(AppSettings.isSetupCompleted(context));
    }

    @Test
    public void accountsPermissionAnswer() {
        Activity login = pickAccount(false);
        // Without the permission, tapping login asks for GET_ACCOUNTS under code 2001 instead of
        // opening the picker.
        assertEquals(2001, shadowOf(login).getLastRequestedPermission().requestCode);
        shadowOf(login).getNextStartedActivity(); // the permission request itself
        String[] permission = {Manifest.permission.GET_ACCOUNTS};
        // A denied answer starts nothing.
        login.onRequestPermissionsResult(2001, permission, new int[]{PackageManager.PERMISSION_DENIED});
        TestApp.idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // A granted answer goes straight on to the account picker, request 1000.
        login.onRequestPermissionsResult(2001, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1000, shadowOf(login).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void syncUploadsLocalDatabaseWhenDriveIsEmpty() throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry("Mail", false, KEY, "user", "me");
        AppSettings.setAccountName(context, ACCOUNT);
        Activity main = TestApp.launch();
        // Backdating the local file by 60000 ms keeps its time apart from "now". Drive is empty,
        // so the first sync uploads. The backup takes the file's own modified time, so the second
        // sync finds equal times and reports no update.
        context.getDatabasePath("safekeysDb").setLastModified(System.currentTimeMillis() - 60000);
        shadowOf(main).clickMenuItem(R.id.action_sync);
        TestApp.waitFor(() -> context.getString(R.string.upload_success).equals(TestApp.toast()));
        assertNotNull(findBackup());
        shadowOf(main).clickMenuItem(R.id.action_sync);
        TestApp.waitFor(() -> context.getString(R.string.no_update).equals(TestApp.toast()));
    }

    @Test
    public void syncWithoutAccountReportsError() throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry("Mail", false, KEY, "user", "me");
        // No account name was saved, so sync ends in the error toast.
        shadowOf(TestApp.launch()).clickMenuItem(R.id.action_sync);
        TestApp.waitFor(() -> String.valueOf(TestApp.toast()).startsWith("The following error occurred:"));
    }

    @Test
    public void startupCheckDownloadsNewerBackup() throws Exception {
        localMailOlderThanBackupOfBank();
        // With this flag on, launching alone checks and downloads, with no sync tap.
        AppSettings.setCheckUpdatesOnStartup(context, true);
        Activity main = TestApp.launch();
        TestApp.waitFor(() -> context.getString(R.string.download_success).equals(TestApp.toast()));
        assertTrue(entriesShown(main).contains("Bank"));
    }

    @Test
    public void syncDownloadsNewerBackupThenNoUpdate() throws Exception {
        localMailOlderThanBackupOfBank();
        Activity main = TestApp.launch();
        assertTrue(entriesShown(main).contains("Mail"));

        shadowOf(main).clickMenuItem(R.id.action_sync);
        TestApp.waitFor(() -> context.getString(R.string.download_success).equals(TestApp.toast()));
        List<String> shown = entriesShown(main);
        assertTrue(shown.contains("Bank"));
        // Mail is gone because the downloaded database replaces the local one rather than merging
        // with it.
        assertFalse(shown.contains("Mail"));

        shadowOf(main).clickMenuItem(R.id.action_check_update);
        // A second check right after the download finds nothing newer.
        TestApp.waitFor(() -> context.getString(R.string.no_update).equals(TestApp.toast()));
    }

    @Test
    public void disconnectWithoutBackupForgetsAccount() {
        // An account is saved, but nothing is uploaded, so disconnect has no backup to delete and
        // must still clear the account.
        AppSettings.setAccountName(context, ACCOUNT);
        Activity settings = TestApp.start(new Intent(context, SettingsActivity.class));
        android.preference.Preference account = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("account");
        // The listener is called directly rather than by clicking a preference view.
        account.getOnPreferenceClickListener().onPreferenceClick(account);
        TestApp.waitFor(() -> AppSettings.getAccountName(context) == null);
    }

    @Test
    public void disconnectDeletesBackupAndForgetsAccount() throws Exception {
        uploadDatabaseWith("Mail");
        Activity settings = TestApp.start(new Intent(context, SettingsActivity.class));
        android.preference.Preference account = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("account");
        // A saved account gives the preference the account title; after disconnect it shows the
        // disconnected title.
        assertEquals(context.getString(R.string.cloud_account_title), account.getTitle());

        account.getOnPreferenceClickListener().onPreferenceClick(account);
        TestApp.waitFor(() -> AppSettings.getAccountName(context) == null);
        assertNull(findBackup());
        assertEquals(context.getString(R.string.cloud_disconnect_title), account.getTitle());
    }

    /** Opens the login screen and taps "login with Google"; with the permission it picks ACCOUNT. */
    private Activity pickAccount(boolean permitted) {
        // Without this grant, login requests the permission instead of opening the picker, and the
        // method returns right after the tap.
        if (permitted) shadowOf((Application) context).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Activity login = TestApp.start(new Intent(context, LoginActivity.class));
        login.findViewById(R.id.loginWithGoogle).performClick();
        TestApp.idle();
        if (!permitted) return login;
        IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity(); // the same picker, kept in the started list too
        assertEquals(1000, picker.requestCode);
        // Answers the picker as the user choosing ACCOUNT.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        TestApp.idle();
        return login;
    }

    private static List<String> entriesShown(Activity main) {
        // Three seconds of main-looper time let delayed work fill the list before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return TestApp.texts(main.findViewById(R.id.recyclerView));
    }

    /** A database made by the app, uploaded through the app's own CloudStorage; the account is saved. */
    private void uploadDatabaseWith(String title) throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry(title, false, KEY, "user", "me");
        AppSettings.setAccountName(context, ACCOUNT);
        // A null file id makes uploadBackup create the backup file rather than update one.
        CloudTest.<Void>await(done -> CloudStorage.uploadBackup(context, credential(), null, context.getDatabasePath("safekeysDb"), done));
    }

    /** A backup of Bank on Drive, and a local database of Mail that is older. */
    private void localMailOlderThanBackupOfBank() throws Exception {
        uploadDatabaseWith("Bank");
        context.deleteDatabase("safekeysDb");
        TestApp.setUp(KEY);
        TestApp.addEntry("Mail", false, KEY, "user", "me");
        context.getDatabasePath("safekeysDb").setLastModified(System.currentTimeMillis() - 60000);
    }

    private File findBackup() {
        // Looks the backup up by the same name the app gives it, safekeysDb.
        return await(done -> CloudStorage.findBackup(context, credential(), "safekeysDb", done));
    }

    private static GoogleAccountCredential credential() {
        return GoogleAccountCredential.usingOAuth2(TestApp.context(),
                Arrays.asList(LoginActivity.SCOPES)).setSelectedAccountName(ACCOUNT);
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<Callback<T>> call) {
        // Wrapping the result in an array tells a null success value such as Void apart from "not
        // arrived yet"; an array of two marks an error.
        AtomicReference<Object[]> result = new AtomicReference<>();
        call.accept(new Callback<T>() {
            public void onSuccess(T value) { result.set(new Object[]{value}); }
            public void onError(Exception e) { result.set(new Object[]{null, e}); }
        });
        TestApp.waitFor(() -> result.get() != null);
        // A failed call is rethrown as an AssertionError, so the test fails with the cause
        // attached.
        if (result.get().length > 1) throw new AssertionError((Exception) result.get()[1]);
        return (T) result.get()[0];
    }
}
