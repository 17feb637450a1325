/*
 * Starts the remove-ads purchase in the settings fragment when its preference is tapped.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.preference.Preference;

class ActionPrefClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment prefFragment;

    ActionPrefClickListener(SettingsFragment prefFragment) {
        this.prefFragment = prefFragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        prefFragment.purchaseRemoveAds();
        // Returning false reports the click as not handled, so the preference's own default click
        // handling still runs.
        return false;
    }
}
