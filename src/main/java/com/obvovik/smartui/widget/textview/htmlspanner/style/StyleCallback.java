/*
 * Sets the spans for one element's Style. A handler creates it with the element's resolved style
 * and text range and pushes it on the span stack. applySpan later receives the spanner and the
 * output builder and sets one Android span per property over that fixed range. Because the range
 * is captured at construction, it has to still match the text when applySpan runs. Font sizes in
 * em or percent stay relative to the text size, while margins and borders are converted against a
 * fixed em width.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.style;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.obvovik.smartui.widget.textview.htmlspanner.HtmlSpanner;
import com.obvovik.smartui.widget.textview.htmlspanner.SpanCallback;
import com.obvovik.smartui.widget.textview.htmlspanner.spans.BorderSpan;
import com.obvovik.smartui.widget.textview.htmlspanner.spans.FontFamilySpan;

/**
 * Sets the spans that show a Style over one range. Properties the style leaves null get no span,
 * so the surrounding text's look shows through.
 */
public class StyleCallback implements SpanCallback {

    private final Style style;
    private final int start;
    private final int end;

    public StyleCallback(Style style, int start, int end) {
        this.style = style;
        this.start = start;
        this.end = end;
    }

    @Override
    public void applySpan(HtmlSpanner htmlSpanner, SpannableStringBuilder output) {
        if (style.getFontFamily() != null) {
            setSpan(output, new FontFamilySpan(style.getFontFamily()));
        }
        // Bold and italic get separate StyleSpans over the same range, so a style with both sets
        // two spans.
        if (style.getFontWeight() == Style.FontWeight.BOLD) {
            setSpan(output, new StyleSpan(Typeface.BOLD));
        }
        if (style.getFontStyle() == Style.FontStyle.ITALIC) {
            setSpan(output, new StyleSpan(Typeface.ITALIC));
        }
        // A font size of 18px becomes an 18 dp AbsoluteSizeSpan. Both 1.5em and 150% become
        // RelativeSizeSpan(1.5) of the surrounding size.
        StyleValue fontSize = style.getFontSize();
        if (fontSize != null) {
            switch (fontSize.getUnit()) {
                case PX:
                    // CSS pixels are density independent, like dp.
                    setSpan(output, new AbsoluteSizeSpan(Math.round(fontSize.getValue()), true));
                    break;
                case EM:
                    setSpan(output, new RelativeSizeSpan(fontSize.getValue()));
                    break;
                case PERCENTAGE:
                    setSpan(output, new RelativeSizeSpan(fontSize.getValue() / 100f));
                    break;
            }
        }
        // Text and background colours are set only when the spanner asks for colours from styles.
        // The border colour below is passed to BorderSpan either way.
        if (htmlSpanner.isUseColoursFromStyle()) {
            if (style.getColor() != null) {
                setSpan(output, new ForegroundColorSpan(style.getColor()));
            }
            if (style.getBackgroundColor() != null) {
                setSpan(output, new BackgroundColorSpan(style.getBackgroundColor()));
            }
        }
        if (style.getTextDecoration() == Style.TextDecoration.UNDERLINE) {
            setSpan(output, new UnderlineSpan());
        } else if (style.getTextDecoration() == Style.TextDecoration.LINE_THROUGH) {
            setSpan(output, new StrikethroughSpan());
        }
        // Any non-null alignment sets a span, so LEFT still sets one, with ALIGN_NORMAL.
        if (style.getTextAlignment() != null) {
            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
            if (style.getTextAlignment() == Style.TextAlignment.CENTER) {
                alignment = Layout.Alignment.ALIGN_CENTER;
            } else if (style.getTextAlignment() == Style.TextAlignment.RIGHT) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            setSpan(output, new AlignmentSpan.Standard(alignment));
        }
        // A margin-left of 2em becomes a leading margin of twice HORIZONTAL_EM_WIDTH pixels,
        // applied to every line of the range, including the first.
        if (style.getMarginLeft() != null) {
            setSpan(output, new LeadingMarginSpan.Standard(toPixels(style.getMarginLeft())));
        }
        // The width is converted the same way as the margin. A null border colour lets BorderSpan
        // draw in the paint's current colour.
        if (style.getBorderWidth() != null) {
            setSpan(output, new BorderSpan(toPixels(style.getBorderWidth()), style.getBorderColor()));
        }
    }

    /**
     * Exclusive at both ends, so text inserted later at either edge of the range does not take the
     * span.
     */
    private void setSpan(SpannableStringBuilder output, Object span) {
        output.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A horizontal length in pixels: an em is HtmlSpanner.HORIZONTAL_EM_WIDTH, a percentage is
     * taken of an em.
     */
    private static int toPixels(StyleValue value) {
        // With PX the value is only rounded, so 1.6 becomes 2. 50% gives half of
        // HORIZONTAL_EM_WIDTH.
        switch (value.getUnit()) {
            case EM:
                return Math.round(value.getValue() * HtmlSpanner.HORIZONTAL_EM_WIDTH);
            case PERCENTAGE:
                return Math.round(value.getValue() * HtmlSpanner.HORIZONTAL_EM_WIDTH / 100f);
            default:
                return Math.round(value.getValue());
        }
    }
}
