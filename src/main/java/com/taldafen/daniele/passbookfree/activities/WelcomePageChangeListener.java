/*
 * Updates the welcome screen's buttons for the selected page. It hides back on the first page and
 * shows it elsewhere, and labels next as start on the last page.
 */
package com.taldafen.daniele.passbookfree.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldafen.daniele.passbookfree.R;

class WelcomePageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        
        // INVISIBLE rather than GONE keeps the space the back button takes in the layout.
        if(position == 0)
            activity.findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
        else if(position > 0)
            activity.findViewById(R.id.back_button).setVisibility(View.VISIBLE);

        // With getCount() returning 3, page 2 shows the start label, and pages 0 and 1 show next.
        if (position == activity.pagerAdapter.getCount() - 1)
            ((android.support.v7.widget.AppCompatButton) activity.findViewById(R.id.next_button)).setText(activity.getString(R.string.start));
        else if (position < activity.pagerAdapter.getCount() - 1)
            ((android.support.v7.widget.AppCompatButton) activity.findViewById(R.id.next_button)).setText(activity.getString(R.string.next));
    }
}
