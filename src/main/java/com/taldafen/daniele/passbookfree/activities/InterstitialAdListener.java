package com.taldafen.daniele.passbookfree.activities;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final InterstitialLoadCallback owner;

    InterstitialAdListener(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    /**
     * Keeps the superclass handling of onAdLoaded() and runs it before show(), which shows the
     * loaded interstitial.
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        owner.activity.interstitialAd.show();
    }
}
