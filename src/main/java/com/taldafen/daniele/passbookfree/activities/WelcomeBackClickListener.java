/*
 * Moves the welcome pager back one page with a smooth scroll and does nothing on the first page.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.view.View;

class WelcomeBackClickListener implements View.OnClickListener
{
    final WelcomeActivity activity;

    WelcomeBackClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.viewPager.getCurrentItem() > 0)
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1 , true);
    }
}
