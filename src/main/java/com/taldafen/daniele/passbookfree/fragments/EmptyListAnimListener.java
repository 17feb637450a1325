/*
 * Completes the switch to the empty state once the list has slid off screen. It hides the list,
 * swaps in an adapter over the empty entries, then shows the placeholder.
 */
package com.taldafen.daniele.passbookfree.fragments;

import android.view.View;
import android.view.animation.Animation;

import com.taldafen.daniele.passbookfree.R;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

import java.util.ArrayList;

class EmptyListAnimListener implements Animation.AnimationListener {
    final HomeFragment fragment;
    /**
     * The entries just loaded, which are empty when HomeFragment starts this animation.
     */
    final ArrayList entries;

    EmptyListAnimListener(HomeFragment fragment, ArrayList entries){
        this.fragment=fragment;
        this.entries=entries;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.recyclerView.setAdapter(new EntryAdapter(entries, fragment.getContext()));
        fragment.rootView.findViewById(R.id.placeholder).setVisibility(View.VISIBLE);
        // The placeholder slides up from one screen height below to its own place over 300 ms.
        AppUtils.animateTranslation(fragment.rootView.findViewById(R.id.placeholder), 0, 0, fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight(), 0, 300, false);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
