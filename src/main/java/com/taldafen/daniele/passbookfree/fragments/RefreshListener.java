/*
 * Reloads the home list on a swipe-to-refresh. loadEntries stops the spinner after loading or on a
 * parse error.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final HomeFragment fragment;

    RefreshListener(HomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadEntries();
    }
}
