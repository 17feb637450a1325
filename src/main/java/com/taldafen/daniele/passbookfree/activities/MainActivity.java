package com.taldafen.daniele.passbookfree.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.colintmiller.simplenosql.NoSQL;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.roughike.bottombar.BottomBar;
import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.cloud.CloudStorage;
import com.taldafen.daniele.passbookfree.fragments.HomeFragment;
import com.taldafen.daniele.passbookfree.services.BackgroundIntentService;
import com.taldafen.daniele.passbookfree.storage.AppSettings;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

import java.io.File;
import java.util.Arrays;

/**<p>The launcher: it sends a new install to the welcome slides, imports the old app's database, and
 * shows the generator, the entries and the statistics behind a bottom bar.</p>
 */
public class MainActivity extends AppCompatActivity {

    // the entries page, scrolled to the top when its tab is tapped again.
    public Refreshable entriesPage;
    // the statistics page, filled each time its tab is shown.
    public PageListener statsPage;
    // the entries fragment, reloaded after a download.
    HomeFragment homeFragment;
    ViewPager viewPager;
    AdView adView;
    AdRequest adRequest;
    // true for a short time after the first back press.
    boolean backPressedOnce = false;
    private BroadcastReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppSettings.isSetupCompleted(this)) {
            File oldDatabase = new File(getApplicationInfo().dataDir + File.separator + "databases" + File.separator + "simplenosql.db");
            if (oldDatabase.exists()) {
                // imports the old app's master key, then its data; SafekeysImportCallback restarts this activity.
                ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.importing_data), true, false);
                NoSQL.with(this).using(String.class).bucketId("safekeys_setup").retrieve(new SafekeysListCallback(this, dialog));
            } else {
                startActivity(new Intent(this, WelcomeActivity.class));
                finish();
            }
            return;
        }

        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        // a swipe selects the page's tab, as a tap on it does.
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setOnTabClickListener(new BottomBarTabListener(this));
        // opens on the entries.
        bottomBar.selectTabAtPosition(1);

        adView = (AdView) findViewById(R.id.adView);
        AppUtils.runTask(this, new AdsInitListener(this));

        exitReceiver = new ExitReceiver(this);
        registerReceiver(exitReceiver, new IntentFilter("exitApplication"));

        if (AppSettings.isRunInBackground(this)) {
            startService(new Intent(this, BackgroundIntentService.class));
        }

        if (AppSettings.isCheckUpdatesOnStartup(this) && AppSettings.getAccountName(this) != null) {
            checkForUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        // a second press within two seconds leaves.
        backPressedOnce = true;
        Toast.makeText(this, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new ClearFlagRunnable(this), 2000L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sync:
                ProgressDialog syncDialog = ProgressDialog.show(this, null, getString(R.string.wait), true, false);
                CloudStorage.findBackup(this, getCredential(), "safekeysDb", new SyncCallback(this, syncDialog));
                return true;

            case R.id.action_check_update:
                checkForUpdate();
                return true;

            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**Looks for a Drive backup newer than the local database.
     */
    private void checkForUpdate() {
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.looking_for_update), true, false);
        CloudStorage.findBackup(this, getCredential(), "safekeysDb", new UpdateCheckCallback(this, dialog));
    }

    /**Credential of the saved Drive account.
     */
    private GoogleAccountCredential getCredential() {
        return GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(LoginActivity.SCOPES))
                .setBackOff(new ExponentialBackOff())
                .setSelectedAccountName(AppSettings.getAccountName(this));
    }

    /**Downloads the remote database into the local file.
     * @param file the local database file.
     * @param fileId the remote file's id.
     */
    void importDatabase(File file, String fileId) {
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.downloading), true, false);
        CloudStorage.downloadBackup(this, getCredential(), fileId, new DownloadCallback(this, file, dialog));
    }

    /**Uploads the local database, creating the remote file when fileId is null.
     * @param fileId the remote file's id, or null.
     * @param dbPath the local databases folder.
     */
    void uploadDatabase(String fileId, String dbPath) {
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.uploading), true, false);
        CloudStorage.uploadBackup(this, getCredential(), fileId, new File(dbPath + "safekeysDb"), new UploadCallback(this, dialog));
    }

    void showError(Exception exception) {
        LoginActivity.reportError(this, exception);
    }
}
