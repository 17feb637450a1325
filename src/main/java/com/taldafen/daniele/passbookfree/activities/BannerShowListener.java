package com.taldafen.daniele.passbookfree.activities;

import android.view.View;

import com.google.android.gms.ads.a_2;

/**
 * AdListener implementation to make visible the
 * banner only when it is correctly loaded
 */
class BannerShowListener extends a_2 {
    final AdsInitListener owner;

    BannerShowListener(AdsInitListener listener) {
        this.owner=listener;
    }

    /**
     * This no-argument override shows the owner's banner; until it runs, the banner keeps its
     * previous visibility.
     */
    @Override
    public void a() {
        super.a();
        owner.activity.adView.setVisibility(View.VISIBLE);
    }

}
