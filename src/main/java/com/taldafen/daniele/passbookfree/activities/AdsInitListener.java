package com.taldafen.daniele.passbookfree.activities;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.callbacks.TaskListener;

class AdsInitListener implements TaskListener {

    final MainActivity activity;

    AdsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        com.google.android.gms.ads.k.a(activity.getApplicationContext(),
                activity.getString(R.string.admob_app_id));

        if (activity.adRequest == null) {
            activity.adRequest = new com.google.android.gms.ads.f().a();
        }

        activity.adView.setAdListener(new BannerHideListener(this));
        activity.adView.setAdListener(new BannerShowListener(this));

        activity.adView.a(activity.adRequest);
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onFinished() {
        activity.adRequest = null;
    }

}
