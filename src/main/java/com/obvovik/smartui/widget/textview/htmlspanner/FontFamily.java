package com.obvovik.smartui.widget.textview.htmlspanner;

import android.graphics.Typeface;

/**
 * A font by its CSS name. Bold and italic come from the typeface in force where it is applied,
 * so one FontFamily serves every weight and slant.
 */
public class FontFamily {

    private final String name;
    /**
     * The regular face; where the family is applied, bold and italic are taken from the style in
     * force, not from this.
     */
    private final Typeface typeface;

    public FontFamily(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
