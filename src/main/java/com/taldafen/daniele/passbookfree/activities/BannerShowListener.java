package com.taldafen.daniele.passbookfree.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * AdListener implementation to make visible the
 * banner only when it is correctly loaded
 */
class BannerShowListener extends AdListener {
    final AdsInitListener owner;

    BannerShowListener(AdsInitListener listener) {
        this.owner=listener;
    }

    /**
     * This no-argument override shows the owner's banner; until it runs, the banner keeps its
     * previous visibility.
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        owner.activity.adView.setVisibility(View.VISIBLE);
    }

}
