// Stand-in for the Google Mobile Ads SDK's interstitial ad: no ad service is reached, so every
// load ends as a real no-fill would: listener.onAdFailedToLoad(3), posted on the main looper.
// Show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id: no ad service here, so it is not kept. */
    public void setAdUnitId(String unitId) {
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports no fill (error 3) to the listener on the main looper. */
    public void loadAd(AdRequest request) {
        final AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdFailedToLoad(3));
        }
    }

    /** Shows the ad: none is ever loaded, so nothing is shown. */
    public void show() {
    }
}
