package com.taldafen.daniele.passbookfree.fragments;

import com.google.android.gms.ads.a_2;

class InterstitialListener extends a_2 {
    final InterstitialLoader loader;

    InterstitialListener(InterstitialLoader loader){
        this.loader=loader;
    }

    @Override
    public void a() {
        super.a();
        // Goes through the fragment field, which must still be non-null when this fires.
        loader.fragment.interstitialAd.a();
    }
}
