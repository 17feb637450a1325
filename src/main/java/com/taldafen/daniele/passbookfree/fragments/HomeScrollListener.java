/*
 * Hides the home screen's add button after a downward scroll of more than 20 pixels and brings it
 * back after an upward scroll of the same size, sliding it half a screen height.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final HomeFragment fragment;

    HomeScrollListener(HomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The check runs before this call's dy is added, so the switch happens on the callback
        // after the threshold is passed. For example, with the button shown, dy 15 then 10 gives
        // offset 25, and the next scroll event hides the button and resets the offset to 0.
        if (fragment.scrollOffset > fragment.scrollThreshold && fragment.addFabVisible) {
            // Rendiamo invisibile il fab

            AppUtils.animateTranslation(fragment.rootView.findViewById(R.id.add_fab), 0, 0, 0, fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2, 300, false);
            fragment.rootView.findViewById(R.id.add_fab).setVisibility(View.GONE);

            fragment.addFabVisible = false;
            fragment.scrollOffset = 0;
        } else if (fragment.scrollOffset < -fragment.scrollThreshold && !fragment.addFabVisible) {
            fragment.rootView.findViewById(R.id.add_fab).setVisibility(View.VISIBLE);
            AppUtils.animateTranslation(fragment.rootView.findViewById(R.id.add_fab), 0, 0, fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2, 0, 300, false);
            fragment.addFabVisible = true;
            fragment.scrollOffset = 0;
        }

        // Only scrolls toward a state change count: down while the button is shown, up while it is
        // hidden.
        if (fragment.addFabVisible && dy > 0 || !fragment.addFabVisible && dy < 0) {
            fragment.scrollOffset += dy;
        }
    }
}
