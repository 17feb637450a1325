package com.taldafen.daniele.passbookfree.fragments;

import com.google.android.gms.ads.d_2;
import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.TaskListener;

class InterstitialLoader implements TaskListener {
    final HomeFragment fragment;

    InterstitialLoader(HomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onStarted() {
        // A new ad object is made on each run, with InterstitialListener attached before the
        // request is passed.
        fragment.interstitialAd = new com.google.android.gms.ads.j(fragment.getActivity());
        fragment.interstitialAd.a(fragment.getString(R.string.admob_interstitial));
        fragment.interstitialAd.a(new InterstitialListener(this));
        // The request is built once and reused until onFinished clears it together with the ad.
        if (fragment.adRequest == null) {
            fragment.adRequest = new com.google.android.gms.ads.f().b(d_2.a).a();
        }

        fragment.interstitialAd.a(fragment.adRequest);
    }

    @Override
    public void onFinished() {
        fragment.interstitialAd = null;
        fragment.adRequest = null;
    }

    @Override
    public void onError(Exception e) {
        // Errors are ignored
    }

}
