// Stand-in for the Google Mobile Ads SDK's ad listener: the app subclasses it; both callbacks do nothing here.
package com.google.android.gms.ads;

public class a_2 {
    /** An ad was loaded. */
    public void a() {
    }

    /** An ad failed to load with the given error code (3 = no fill). */
    public void a(int errorCode) {
    }
}
