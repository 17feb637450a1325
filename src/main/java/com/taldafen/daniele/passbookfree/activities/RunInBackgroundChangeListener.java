/*
 * Switches BackgroundIntentService with the preference: a true value starts the service and false
 * stops it. Returning true lets the preference save the change, and MainActivity reads the same
 * setting at launch to start the service.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.Intent;
import android.preference.Preference;

import com.taldafen.daniele.passbookfree.services.BackgroundIntentService;

/**
 * Starts or stops the background notification's service as the preference is switched.
 */
class RunInBackgroundChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment prefFragment;

    RunInBackgroundChangeListener(SettingsFragment prefFragment) {
        this.prefFragment = prefFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        Intent service = new Intent(prefFragment.getActivity(), BackgroundIntentService.class);
        if ((Boolean) value) prefFragment.getActivity().startService(service);
        else prefFragment.getActivity().stopService(service);
        return true;
    }
}
