package com.taldafen.daniele.passbookfree.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * Check box that always draws with a bundled Open Sans face. It keeps bold or italic from the
 * typeface already set by the style, else falls back to regular.
 */
public class OpenSansCheckBox extends AppCompatCheckBox {
    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public OpenSansCheckBox(Context context) {
        super(context);
        // Runs after super so that any textStyle from XML or the theme is already applied and can
        // be read.
        applyFont();
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p/>
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public OpenSansCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for the
     *                 view. Can be 0 to not look for defaults.
     */
    public OpenSansCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Bold is checked before italic, so a bold italic style gets the bold file. A null typeface
     * gets regular. Each call loads the asset again, and createFromAsset throws if the file is
     * missing from assets.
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

        // Replaces the typeface outright, so the style flags read above are not passed on.
        this.setTypeface(tf);
    }
}
