/*
 * Builds the app typeface from the font file under assets in a requested style, given either
 * directly or read from a view's textStyle attribute.
 */
package com.brirelin.mobile.ecoaccesscct2c.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Police de l'application, lue dans les assets, dans le style demandé.
 */
public class FontOverride {
    public static final String FONT_PATH = "fonts/DejaVuSans.ttf";

    public static Typeface applyCustomFont(Context context, int style) {
        // A new Typeface is loaded from the asset on every call; nothing is cached.
        return Typeface.create(Typeface.createFromAsset(context.getAssets(), FONT_PATH), style);
    }

    // Le style vient de l'attribut android:textStyle de la vue, NORMAL s'il est absent
    public static Typeface applyCustomFont(Context context, AttributeSet attrs) {
        int style = attrs.getAttributeIntValue(CustomFontEditText.ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        return applyCustomFont(context, style);
    }
}
