/*
 * Completes the switch from the placeholder back to the list once the placeholder has slid away.
 * It hides the placeholder, fills the list with the loaded entries and slides the list up into
 * view.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.taldafen.daniele.passbookfree.R;

import java.util.ArrayList;

class ListAnimListener implements Animation.AnimationListener {
    final HomeFragment fragment;
    final ArrayList entries;

    ListAnimListener(HomeFragment fragment, ArrayList entries){
        this.fragment=fragment;
        this.entries=entries;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.rootView.findViewById(R.id.placeholder).setVisibility(View.GONE);
        fragment.recyclerView.setAdapter(new EntryAdapter(entries, fragment.getContext()));
        // Starts one screen height below and moves to its place over 300 ms. The list is made
        // visible before the animation starts.
        Animation anim= new TranslateAnimation(0, 0, fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight(), 0);
        anim.setDuration(300);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.recyclerView.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
