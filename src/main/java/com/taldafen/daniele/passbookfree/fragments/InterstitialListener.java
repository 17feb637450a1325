/*
 * Shows the fragment's interstitial ad as soon as it finishes loading.
 */
package com.taldafen.daniele.passbookfree.fragments;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
    final InterstitialLoader loader;

    InterstitialListener(InterstitialLoader loader){
        this.loader=loader;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Reads the ad through the fragment field that InterstitialLoader sets.
        loader.fragment.interstitialAd.show();
    }
}
