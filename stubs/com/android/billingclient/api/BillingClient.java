// Stand-in for Google Play billing, for the remove-ads purchase: no store is reachable here, so
// every purchase answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient {
    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    public BillingClient(Context context) {
    }

    /** Starts a purchase of productId: always answers not purchased. */
    public void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(false);
    }
}
