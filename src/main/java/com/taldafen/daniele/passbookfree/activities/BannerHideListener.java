package com.taldafen.daniele.passbookfree.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * AdListener implementation to hide the
 * banner when it fails to load
 */
class BannerHideListener extends AdListener {
    final AdsInitListener owner;

    BannerHideListener(AdsInitListener listener) {
        this.owner=listener;
    }

    /**
     * This override takes an error code and hides the owner's banner; GONE also frees its layout
     * space.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        owner.activity.adView.setVisibility(View.GONE);
    }
}
