/*
 * An EditText that sets a typeface obtained from FontOverride in every constructor, then applies a
 * default text color and background drawable. The constructors without an AttributeSet apply both
 * defaults unconditionally. Those with one pass it to FontOverride and keep any textColor or
 * background the layout declares in the android namespace.
 */
package com.brirelin.mobile.ecoaccesscct2c.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brirelin.mobile.ecoaccesscct2c.R;

public class CustomFontEditText extends EditText {
    /**
     * Namespace URI used to read android:textColor and android:background from the raw
     * AttributeSet.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CustomFontEditText(Context context) {

        super(context);
        // Style 0 is passed when no style is given, and the typeface is set before the color and
        // background defaults.
        Typeface customFont = FontOverride.applyCustomFont(context,0);
        this.setTypeface(customFont);
        addStyleEditText();
    }

    /**
     * The style int goes only to FontOverride to pick the font; it is not passed to super, so the
     * EditText's own default style is unchanged.
     */
    public CustomFontEditText(Context context, int style) {

        super(context);
        Typeface customFont = FontOverride.applyCustomFont(context,style);
        this.setTypeface(customFont);
        addStyleEditText();
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        Typeface customFont = FontOverride.applyCustomFont(context,attrs);
        this.setTypeface(customFont);
        addStyleEditText(attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {

        // Here defStyle does reach the superclass, unlike the int style of the two-argument
        // constructor.
        super(context, attrs, defStyle);
        Typeface customFont = FontOverride.applyCustomFont(context,attrs);
        this.setTypeface(customFont);
        addStyleEditText(attrs);
    }

    /**
     * Unconditional defaults for views built in code, where there are no layout attributes to
     * respect.
     */
    private void addStyleEditText() {
        this.setTextColor(getResources().getColor(R.color.txt_color_edittext_connexion));
        Drawable drawableBackground = getContext().getResources().getDrawable(R.drawable.custom_edittext_global);
        this.setBackgroundDrawable(drawableBackground);

    }

    // Applies the default text color and background only when the layout does not set them
    private void addStyleEditText(AttributeSet attrs) {

        // null means the layout gives no textColor, as a reference or a literal, so the default
        // color applies.
        String textColor = attrs.getAttributeValue(ANDROID_SCHEMA,"textColor");
        if (textColor == null){
            this.setTextColor(getResources().getColor(R.color.txt_color_edittext_connexion));
        }

        // Same check for background, so a layout-supplied drawable or color is never replaced.
        String background = attrs.getAttributeValue(ANDROID_SCHEMA,"background");
        if (background == null){
            Drawable drawableBackground = getContext().getResources().getDrawable(R.drawable.custom_edittext_global);
            this.setBackgroundDrawable(drawableBackground);
        }

    }

}
