/*
 * Callback for a billing purchase started from SettingsFragment. Only the false case acts, with a
 * short toast in the fragment's activity; true does nothing here.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.taldafen.daniele.passbookfree.R;

/**
 * Answers the remove-ads purchase: an unpaid one is told to the user.
 */
class PurchaseResultListener implements BillingClient.PurchaseListener {

    final SettingsFragment prefFragment;

    PurchaseResultListener(SettingsFragment prefFragment) {
        this.prefFragment = prefFragment;
    }

    @Override
    public void onPurchaseResult(boolean purchased) {
        if (!purchased)
            Toast.makeText(prefFragment.getActivity(), prefFragment.getString(R.string.purchase_unpaid), Toast.LENGTH_SHORT).show();
    }
}
