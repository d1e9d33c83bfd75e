/*
 * Swaps the paint's typeface for the family's typeface, both when text is measured and when it is
 * drawn, so line widths match what is painted. The bold and italic bits of the current typeface
 * are carried over, so bold from an enclosing span survives the change of family.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.obvovik.smartui.widget.textview.htmlspanner.FontFamily;

/**
 * Switches the text to a font family and keeps the bold and italic already in force.
 */
public class FontFamilySpan extends MetricAffectingSpan {

    private final FontFamily fontFamily;

    public FontFamilySpan(FontFamily fontFamily) {
        this.fontFamily = fontFamily;
    }

    public FontFamily getFontFamily() {
        return fontFamily;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        Typeface old = paint.getTypeface();
        // A paint without a typeface counts as normal style. Typeface.create applies the given
        // bold and italic combination to the new family.
        int style = old == null ? Typeface.NORMAL : old.getStyle();
        paint.setTypeface(Typeface.create(fontFamily.getTypeface(), style));
    }
}
