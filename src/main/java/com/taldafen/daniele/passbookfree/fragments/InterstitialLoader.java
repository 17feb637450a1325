/*
 * Task steps run by AppUtils.runTask from HomeFragment.loadInterstitial. onStarted creates an
 * interstitial and starts loading it, and its listener shows it once loaded. onFinished clears the
 * fragment's ad fields.
 */
package com.taldafen.daniele.passbookfree.fragments;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.TaskListener;

class InterstitialLoader implements TaskListener {
    final HomeFragment fragment;

    InterstitialLoader(HomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onStarted() {
        fragment.interstitialAd = new InterstitialAd(fragment.getActivity());
        fragment.interstitialAd.setAdUnitId(fragment.getString(R.string.admob_interstitial));
        fragment.interstitialAd.setAdListener(new InterstitialListener(this));
        // An existing request on the fragment is reused. Otherwise a new one is built with the
        // emulator registered as a test device.
        if (fragment.adRequest == null) {
            fragment.adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        }

        fragment.interstitialAd.loadAd(fragment.adRequest);
    }

    @Override
    public void onFinished() {
        // Both fields are dropped, so the next tap builds a new ad and a new request.
        fragment.interstitialAd = null;
        fragment.adRequest = null;
    }

    @Override
    public void onError(Exception e) {
        // Errors are ignored
    }

}
