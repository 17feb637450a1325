// Stand-in for the Google Mobile Ads SDK's banner view: an empty view; every load ends as a real
// no-fill would: listener.onAdFailedToLoad(3), posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the last listener set. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads a banner: reports no fill (error 3) to the listener on the main looper. */
    public void loadAd(AdRequest request) {
        final AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdFailedToLoad(3));
        }
    }
}
