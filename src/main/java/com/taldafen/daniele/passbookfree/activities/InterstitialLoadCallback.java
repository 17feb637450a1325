package com.taldafen.daniele.passbookfree.activities;

import com.google.android.gms.ads.d_2;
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
        activity.adView = new com.google.android.gms.ads.j(activity);
        activity.adView.a(activity.getString(R.string.admob_interstitial));
        activity.adView.a(new InterstitialAdListener(this));
        if (activity.interstitialAd == null) {
            activity.interstitialAd = new com.google.android.gms.ads.f().b(d_2.a).a();
        }

        activity.adView.a(activity.interstitialAd);
    }

    @Override
    public void onFinished() {
        activity.interstitialAd = null;
    }

    @Override
    public void onError(Exception e) {
        // Errors are ignored
    }
}
