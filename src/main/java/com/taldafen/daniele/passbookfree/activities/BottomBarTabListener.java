package com.taldafen.daniele.passbookfree.activities;

import com.roughike.bottombar.o;

class BottomBarTabListener implements o {
    final MainActivity activity;

    BottomBarTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int tabId) {

        this.activity.viewPager.setCurrentItem(tabId, true);

        if (tabId == 2 && activity.driveHelper != null) {
            activity.driveHelper.onPageShown();
        }

    }

    @Override
    public void b(int tabId) {

        if (tabId == 1 && activity.accountHelper != null) {
            activity.accountHelper.refresh();
        } else if (tabId == 2 && activity.driveHelper != null) {
            activity.driveHelper.onPageShown();
        }

    }
}
