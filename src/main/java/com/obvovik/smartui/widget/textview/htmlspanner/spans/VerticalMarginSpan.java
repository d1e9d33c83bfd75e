package com.obvovik.smartui.widget.textview.htmlspanner.spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.obvovik.smartui.widget.textview.htmlspanner.style.StyleValue;

/**
 * Sets the height of the blank line that makes a block's bottom margin: an em is the line's own
 * height, a percentage is taken of it, pixels are taken as they are.
 */
public class VerticalMarginSpan implements LineHeightSpan {

    private final StyleValue margin;

    public VerticalMarginSpan(StyleValue margin) {
        this.margin = margin;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        // ascent is negative, so this is the full line height. With ascent -30 and descent 8 it is
        // 38: 1.5em gives 57, 50% gives 19, and 10px gives 10.
        int height = fm.descent - fm.ascent;
        switch (margin.getUnit()) {
            case EM:
                height = Math.round(height * margin.getValue());
                break;
            case PERCENTAGE:
                height = Math.round(height * margin.getValue() / 100f);
                break;
            default:
                height = Math.round(margin.getValue());
                break;
        }
        // The line keeps its ascent and gets the new height below it; top and bottom follow so no
        // extra space is added.
        fm.descent = fm.ascent + height;
        fm.top = fm.ascent;
        fm.bottom = fm.descent;
    }
}
