/*
 * Keeps MainActivity's ViewPager in step with the bottom bar: selecting a tab scrolls, with
 * animation, to the page of the same index.
 */
package com.taldafen.daniele.passbookfree.activities;

import com.roughike.bottombar.OnTabClickListener;

class BottomBarTabListener implements OnTabClickListener {
    final MainActivity activity;

    BottomBarTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tabId) {

        this.activity.viewPager.setCurrentItem(tabId, true);

        // Tab 2 is the stats page and tab 1 the entries page. Each call is skipped while the
        // activity's page field is still null.
        if (tabId == 2 && activity.statsPage != null) {
            activity.statsPage.onPageShown();
        }

    }

    @Override
    public void onTabReSelected(int tabId) {

        if (tabId == 1 && activity.entriesPage != null) {
            activity.entriesPage.refresh();
        } else if (tabId == 2 && activity.statsPage != null) {
            activity.statsPage.onPageShown();
        }

    }
}
