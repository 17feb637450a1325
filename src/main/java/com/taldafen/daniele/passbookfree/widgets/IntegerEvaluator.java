/*
 * Interpolates linearly between two integers and rounds the result. For example, start 0, end 100
 * and fraction 0.333 give 0 + 100 * 0.333 = 33.3, which rounds to 33. evaluate only delegates to
 * interpolate.
 */
package com.taldafen.daniele.passbookfree.widgets;

import android.animation.TypeEvaluator;

class IntegerEvaluator implements TypeEvaluator<Integer> {
    final OpenSansCountingTextView view;

    IntegerEvaluator(OpenSansCountingTextView view) {
        this.view = view;
    }

    public Integer interpolate(final float fraction, final Integer startValue, final Integer endValue) {
        final int startInt = startValue;
        final int endInt = endValue;

        return Math.round(startInt + (endInt - startInt) * fraction);
    }

    @Override
    public Integer evaluate(final float fraction, final Integer startValue, final Integer endValue) {
        return interpolate(fraction, startValue, endValue);
    }

}
