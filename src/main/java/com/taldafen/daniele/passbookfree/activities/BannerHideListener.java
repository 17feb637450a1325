package com.taldafen.daniele.passbookfree.activities;

import android.view.View;

import com.google.android.gms.ads.a_2;

/**
 * AdListener implementation to hide the
 * banner when it fails to load
 */
class BannerHideListener extends a_2 {
    final AdsInitListener owner;

    BannerHideListener(AdsInitListener listener) {
        this.owner=listener;
    }

    /**
     * This override takes an error code and hides the owner's banner; GONE also frees its layout
     * space.
     */
    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        owner.activity.adView.setVisibility(View.GONE);
    }
}
