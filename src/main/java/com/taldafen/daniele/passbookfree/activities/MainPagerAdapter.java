package com.taldafen.daniele.passbookfree.activities;

import android.support.v4.app.Fragment;

import com.taldafen.daniele.passbookfree.fragments.BuildCodeFragment;
import com.taldafen.daniele.passbookfree.fragments.HomeFragment;
import com.taldafen.daniele.passbookfree.fragments.StatsFragment;

/**<p>This adapter allows the pager in MainActivity to show differents fragments and states.</p>
 */
public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final MainActivity activity;                                // parent activity.

    public MainPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    /**Returns the fragment corresponding to the page in the ContentView.
     * @param position the page in the ContentView.
     * @return the fragment corresponding to the page in the ContentView.
     */
    @Override
    public Fragment getItem(int position) {
        // returns the fragment corresponding to the page in the ContentView.
        switch (position) {
            case 0:
                return BuildCodeFragment.newInstance();
            case 1:
                if (activity.homeFragment == null)
                    activity.homeFragment = HomeFragment.newInstance();
                return activity.homeFragment;
            case 2:
                return StatsFragment.newInstance();
            default:
                if (activity.homeFragment == null)
                    activity.homeFragment = HomeFragment.newInstance();
                return activity.homeFragment;
        }
    }

    /**Returns the number of pages in the ContentView.
     * @return the number of pages in the ContentView.
     */
    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }
}
