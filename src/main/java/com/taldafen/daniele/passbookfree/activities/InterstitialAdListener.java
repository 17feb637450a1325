package com.taldafen.daniele.passbookfree.activities;

import com.google.android.gms.ads.a_2;

class InterstitialAdListener extends a_2 {

    final InterstitialLoadCallback owner;

    InterstitialAdListener(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    /**
     * Keeps the superclass handling of a() and runs it before adView.a(), which shows the loaded
     * interstitial.
     */
    @Override
    public void a() {
        super.a();

        owner.activity.adView.a();
    }
}
