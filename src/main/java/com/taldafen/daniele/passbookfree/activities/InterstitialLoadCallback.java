/*
 * Acts as a TaskListener whose start, finish and error callbacks build and load
 * ChooseDataActivity's interstitial, then clear its request. The ad and the request are both
 * stored on that activity.
 */
package com.taldafen.daniele.passbookfree.activities;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.TaskListener;

/**
 * Loads ChooseDataActivity's interstitial; InterstitialAdListener shows it once it is loaded.
 */
class InterstitialLoadCallback implements TaskListener {
    final ChooseDataActivity activity;

    InterstitialLoadCallback(ChooseDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        activity.interstitialAd = new InterstitialAd(activity);
        activity.interstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial));
        activity.interstitialAd.setAdListener(new InterstitialAdListener(this));
        // An existing request is reused; onFinished clears it, so the next start builds a fresh
        // one.
        if (activity.adRequest == null) {
            // Only the emulator is registered as a test device.
            activity.adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        }

        activity.interstitialAd.loadAd(activity.adRequest);
    }

    @Override
    public void onFinished() {
        activity.adRequest = null;
    }

    @Override
    public void onError(Exception e) {
        // Errors are ignored
    }
}
