package com.taldafen.daniele.passbookfree.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.android.billingclient.api.BillingClient;
import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.storage.AppSettings;

/**<p>This class's purpose is to show the app settings; each preference hangs on its own listener.</p>
 */
public class SettingsFragment extends PreferenceFragment {

    // the cloud account preference, cleared by CloudDisconnectCallback.
    Preference accountPref;
    // wrong master keys typed in the settings' dialogs, counted toward self-destruction.
    int counter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        accountPref = findPreference("account");
        // without an account the preference keeps the disconnected title and summary.
        if (AppSettings.getAccountName(getActivity()) != null) {
            accountPref.setTitle(getString(R.string.cloud_account_title));
            accountPref.setSummary(AppSettings.getAccountName(getActivity()));
            accountPref.setOnPreferenceClickListener(new CloudDisconnectClickListener(this));
        }

        findPreference("clearClipboard").setOnPreferenceClickListener(new ClearClipboardPrefClickListener(this));
        findPreference("selfDestruction").setOnPreferenceClickListener(new SelfDestructionClickListener(this));
        findPreference("releaseNotes").setOnPreferenceClickListener(new ReleaseNotesClickListener(this));
        findPreference("reset").setOnPreferenceClickListener(new MasterKeyRequestShowListener(this));
        findPreference("removeAds").setOnPreferenceClickListener(new ActionPrefClickListener(this));

        // run in background and reminders take effect at once, as BootReceiver applies them at boot.
        findPreference("runInBackground").setOnPreferenceChangeListener(new RunInBackgroundChangeListener(this));
        findPreference("reminderNotification").setOnPreferenceChangeListener(new ReminderChangeListener(this));
    }

    /**Starts the remove-ads purchase.
     */
    void purchaseRemoveAds() {
        new BillingClient(getActivity()).launchPurchase(getActivity(), "remove_ads", new PurchaseResultListener(this));
    }

    void handleError(Exception exception) {
        LoginActivity.reportError(getActivity(), exception);
    }

    /**Deletes the preferences and the database, then closes the app.
     */
    void deleteAllData() {
        AppSettings.clearPreferences(getActivity());
        getActivity().deleteDatabase("safekeysDb");
        getActivity().sendBroadcast(new Intent("exitApplication"));
    }

    /**Deletes all data and starts the app again at its launcher.
     */
    void resetApp() {
        deleteAllData();
        startActivity(new Intent(getActivity(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
