package com.taldafen.daniele.passbookfree.activities;

import android.support.v4.view.ViewPager;

import com.roughike.bottombar.BottomBar;
import com.taldafen.daniele.passbookfree.R;

/**<p>This class's purpose is to keep the bottom bar on the page that the pager shows.</p>
 */
class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ((BottomBar) activity.findViewById(R.id.bottomBar)).selectTabAtPosition(position);
    }
}
