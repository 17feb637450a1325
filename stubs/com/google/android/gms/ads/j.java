// Stand-in for the Google Mobile Ads SDK's interstitial ad: no ad service is reached, so every
// load ends as a real no-fill would: listener.a(3), posted on the main looper. Show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j {
    private a_2 listener;

    public j(Context context) {
    }

    /** Sets the ad unit id: no ad service here, so it is not kept. */
    public void a(String unitId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports no fill (error 3) to the listener on the main looper. */
    public void a(d_2 request) {
        final a_2 target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.a(3));
        }
    }

    /** Shows the ad: none is ever loaded, so nothing is shown. */
    public void a() {
    }
}
