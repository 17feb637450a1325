/*
 * On every frame of a counting animation, formats the animated integer with the view's format
 * string and sets the result as the text; with "%d", a value of 42 shows "42".
 */
package com.taldafen.daniele.passbookfree.widgets;

import android.animation.ValueAnimator;

class CountingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final OpenSansCountingTextView view;

    CountingUpdateListener(OpenSansCountingTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        view.setText(String.format(view.getFormat(), animation.getAnimatedValue()));
    }
}
