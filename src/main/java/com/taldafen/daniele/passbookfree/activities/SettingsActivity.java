/*
 * Hosts SettingsFragment and closes itself when the "exitApplication" broadcast arrives, which
 * SettingsFragment.deleteAllData sends.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**<p>This class's purpose is to show the settings, held by SettingsFragment.</p>
 */
public class SettingsActivity extends AppCompatActivity {

    private BroadcastReceiver exitReceiver = new ExitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerReceiver(exitReceiver, new IntentFilter("exitApplication"));
        // On re-creation the fragment manager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }
}
