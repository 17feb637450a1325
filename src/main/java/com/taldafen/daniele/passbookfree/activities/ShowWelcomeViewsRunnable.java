/*
 * Reveals the welcome screen's page container, page indicator and next button when run. The back
 * button is left to WelcomePageChangeListener, which hides it on the first page.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.view.View;

import com.taldafen.daniele.passbookfree.R;

class ShowWelcomeViewsRunnable implements Runnable
{
    final WelcomeActivity activity;

    ShowWelcomeViewsRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.container).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.next_button).setVisibility(View.VISIBLE);
    }
}
