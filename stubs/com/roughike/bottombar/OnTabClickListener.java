// Stand-in for the BottomBar library's tab listener.
package com.roughike.bottombar;

public interface OnTabClickListener {
    /** A tab was selected. */
    void onTabSelected(int position);

    /** The already-selected tab was tapped again. */
    void onTabReSelected(int position);
}
