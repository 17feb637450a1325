// Stand-in for the Google Mobile Ads SDK's ad listener: the app subclasses it; both callbacks do nothing here.
package com.google.android.gms.ads;

public class AdListener {
    /** An ad was loaded. */
    public void onAdLoaded() {
    }

    /** An ad failed to load with the given error code (3 = no fill). */
    public void onAdFailedToLoad(int errorCode) {
    }
}
