/*
 * Shows the release notes in a dialog, one paragraph for each listed version.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.app.AlertDialog;
import android.preference.Preference;

import com.taldafen.daniele.passbookfree.R;

class ReleaseNotesClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment prefFragment;

    ReleaseNotesClickListener(SettingsFragment prefFragment) {
        this.prefFragment = prefFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // The three version texts are joined newest first, separated by blank lines. OK has no
        // listener and only closes the dialog.
        new AlertDialog.Builder(prefFragment.getActivity())
                .setTitle(prefFragment.getString(R.string.news_this_version))
                .setMessage(prefFragment.getString(R.string.version1_2) + "\n\n" +
                        prefFragment.getString(R.string.version1_1) + "\n\n" +
                        prefFragment.getString(R.string.version1_0))
                .setPositiveButton(prefFragment.getString(R.string.ok), null)
                .show();

        // Returning false leaves the preference's default click handling to run.
        return false;
    }
}
