/*
 * Checks the defaults of CustomFontEditText. Built from code, it takes the app text colour, the
 * global edit-text background and the font from FontOverride. Built from attributes, it keeps a
 * given colour, background and text style, and falls back to the defaults only when they are
 * absent.
 */
package com.brirelin.mobile.ecoaccesscct2c.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.brirelin.mobile.ecoaccesscct2c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomFontEditTextTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fromCodeTakesFontDefaultColourAndBackground() {
        CustomFontEditText field = new CustomFontEditText(context);
        assertEquals(context.getColor(R.color.txt_color_edittext_connexion), field.getCurrentTextColor());
        assertEquals(R.drawable.custom_edittext_global, shadowOf(field.getBackground()).getCreatedFromResId());
        // The typeface's family name is the asset path, showing the font came from
        // FontOverride.FONT_PATH.
        assertEquals(FontOverride.FONT_PATH, shadowOf(field.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void fromLayoutKeepsGivenColourAndBackground() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@android:color/white")
                .addAttribute(android.R.attr.background, "@android:color/black")
                .addAttribute(android.R.attr.textStyle, "bold")
                .build();
        CustomFontEditText field = new CustomFontEditText(context, attrs);
        assertEquals(Color.WHITE, field.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) field.getBackground()).getColor());
        // The bold textStyle attribute must survive the switch to the custom font.
        assertEquals(Typeface.BOLD, field.getTypeface().getStyle());

        // An empty attribute set must still give the default colour and some background.
        CustomFontEditText plain = new CustomFontEditText(context, Robolectric.buildAttributeSet().build());
        assertEquals(context.getColor(R.color.txt_color_edittext_connexion), plain.getCurrentTextColor());
        assertNotNull(plain.getBackground());
    }
}
