/*
 * Input field that replaces its typeface with an Open Sans file from the assets when it is built.
 * Each of the three constructors calls applyFont after the superclass has applied the style
 * attributes.
 */
package com.taldafen.daniele.passbookfree.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

public class OpenSansTextInputEditText extends TextInputEditText {
    public OpenSansTextInputEditText(Context context) {
        super(context);
        applyFont();
    }

    public OpenSansTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public OpenSansTextInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * The current typeface's style chooses the file, with bold checked before italic, so
     * bold-italic gets the bold file; a null typeface or a plain style gets the regular file.
     */
    void applyFont() {
        Typeface tf = null;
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


}
