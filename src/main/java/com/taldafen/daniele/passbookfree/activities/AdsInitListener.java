/*
 * Task listener that, when started, initializes mobile ads for MainActivity, builds the activity's
 * shared AdRequest if none is stored, attaches banner listeners to its ad view and loads the
 * banner. Errors are ignored.
 */
package com.taldafen.daniele.passbookfree.activities;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.TaskListener;

class AdsInitListener implements TaskListener {

    final MainActivity activity;

    AdsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        MobileAds.initialize(activity.getApplicationContext(),
                activity.getString(R.string.admob_app_id));

        if (activity.adRequest == null) {
            activity.adRequest = new AdRequest.Builder().build();
        }

        activity.adView.setAdListener(new BannerHideListener(this));
        activity.adView.setAdListener(new BannerShowListener(this));

        activity.adView.loadAd(activity.adRequest);
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onFinished() {
        // Clearing the stored request makes the null check in onStarted build a fresh one on the
        // next start.
        activity.adRequest = null;
    }

}
