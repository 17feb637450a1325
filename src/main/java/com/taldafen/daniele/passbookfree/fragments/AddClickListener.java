/*
 * Opens the new-entry screen from the home list's add button, starting an interstitial ad load
 * first.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.content.Intent;
import android.view.View;

import com.taldafen.daniele.passbookfree.activities.NewDataActivity;

class AddClickListener implements View.OnClickListener{
    final HomeFragment fragment;

    AddClickListener(HomeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadInterstitial();
        // NEW_DATA_REQUEST lets HomeFragment.onActivityResult reload the list when this screen
        // returns an OK result.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), NewDataActivity.class), HomeFragment.NEW_DATA_REQUEST);
    }
}
