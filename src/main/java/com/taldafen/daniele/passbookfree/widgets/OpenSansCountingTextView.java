/*
 * Text view in the Open Sans font that counts from one integer to another. animateRange builds a
 * ValueAnimator over the two values using this view's interpolator and duration. IntegerEvaluator
 * computes each intermediate integer, and CountingUpdateListener writes it into the text through
 * the format string. Starting a new count cancels the one already running, so only the latest
 * animation updates the text.
 */
package com.taldafen.daniele.passbookfree.widgets;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * <p/>
 * Counting animation text view
 */
public class OpenSansCountingTextView extends AppCompatTextView {

    /**
     * The running or most recently started animation, kept so it can be cancelled when a new one
     * begins.
     */
    private ValueAnimator animator;

    /**
     * Recorded by animateRange for the getters; the animator itself is built directly from the
     * arguments.
     */
    private int startValue = 0;
    private int endValue = 0;
    private int duration = 1200;
    private TimeInterpolator interpolator;

    /**
     * Must accept a single integer argument, since each frame passes one Integer to String.format;
     * "%d" renders 7 as "7".
     */
    private String format = "%d";

    public OpenSansCountingTextView(final Context context) {
        super(context);
        applyFont();

        readAttributes(null, 0);
    }

    public OpenSansCountingTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont();

        if (isInEditMode()) {
            setText(getText());
        }

        readAttributes(attrs, 0);
    }

    public OpenSansCountingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyFont();

        if (isInEditMode()) {
            setText(getText());
        }

        readAttributes(attrs, defStyle);
    }

    /**
     * Resets the duration to 1200 ms and installs an AccelerateDecelerateInterpolator. Every
     * constructor calls it last, so these values replace the field defaults.
     */
    private void readAttributes(final AttributeSet attrs, final int defStyle) {
        final int androidDefaultDuration = 1200;
        duration = androidDefaultDuration;

        interpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * Picks the Open Sans asset by the style of the typeface already set. Bold is checked before
     * italic, so bold-italic text gets the bold file; no typeface or a plain style gets the
     * regular file.
     */
    void applyFont() {
        Typeface tf;
        if (this.getTypeface() != null && this.getTypeface().isBold()) {
            tf = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/open_sans/openSans_bold.ttf");
        } else if (this.getTypeface() != null && this.getTypeface().isItalic()) {
            tf = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/open_sans/openSans_italic.ttf");
        } else {
            tf = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/open_sans/openSans_regular.ttf");
        }
        this.setTypeface(tf);
    }

    /**
     * Start the animation sequence.
     *
     * @param endValue the end value
     */
    public void animateTo(final Integer endValue) {
        // Always counts from 0; for example, animateTo(250) runs from 0 to 250.
        animateRange(0, endValue);
    }

    /**
     * Start the animation sequence.
     *
     * @param startValue the start value
     * @param endValue   the end value
     */
    public void animateRange(final Integer startValue, final Integer endValue) {
        setStartValue(startValue);
        setEndValue(endValue);

        final ValueAnimator tmpAnimator = ValueAnimator.ofInt(startValue, endValue);
        // The interpolator and duration are read at this point, so later setter calls affect only
        // the next animation.
        tmpAnimator.setInterpolator(getInterpolator());
        tmpAnimator.addUpdateListener(new CountingUpdateListener(this));

        tmpAnimator.setEvaluator(new IntegerEvaluator(this));
        tmpAnimator.setDuration(getDuration());

        // The old animator is cancelled before the reference is replaced, so two animations never
        // write the text at the same time.
        if (animator != null) {
            animator.cancel();
        }
        animator = tmpAnimator;

        animator.start();
    }

    public int getDuration() {
        return duration;
    }

    public int getEndValue() {
        return endValue;
    }

    public String getFormat() {
        return format;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public int getStartValue() {
        return startValue;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setEndValue(final int endValue) {
        this.endValue = endValue;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    public void setInterpolator(final TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setStartValue(final int startValue) {
        this.startValue = startValue;
    }
}
