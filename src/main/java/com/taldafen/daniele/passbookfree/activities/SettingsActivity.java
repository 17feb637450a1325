package com.taldafen.daniele.passbookfree.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**<p>This class's purpose is to show the settings, held by SettingsFragment.</p>
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
