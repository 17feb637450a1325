/*
 * Advances the welcome pager one page. On the last page it opens LoginActivity instead and
 * finishes this activity, so going back from login does not return here.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.content.Intent;
import android.view.View;

class WelcomeNextClickListener implements View.OnClickListener
{
    final WelcomeActivity activity;

    WelcomeNextClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With 3 pages, pages 0 and 1 move forward and page 2 starts the login.
        if (activity.viewPager.getCurrentItem() < activity.pagerAdapter.getCount() - 1)
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
        else if (activity.viewPager.getCurrentItem() == activity.pagerAdapter.getCount() - 1) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}
