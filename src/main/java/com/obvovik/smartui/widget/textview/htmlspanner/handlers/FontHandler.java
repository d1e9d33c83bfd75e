/*
 * Builds the style for a font element by laying its face, color and size attributes over the style
 * from StyledTextHandler; attributes that are missing or unreadable leave that style as it was.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.css.CSSCompiler;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;
import com.obvovik.smartui.widget.textview.htmlspanner.style.StyleValue;

import org.htmlcleaner.TagNode;

/**
 * &lt;font face color size&gt;. size is 1 to 7 (3 is normal), or relative to 3 with a sign.
 */
public class FontHandler extends StyledTextHandler {

    /**
     * Scale factors in em for sizes 1 to 7, indexed by size minus one.
     */
    private static final float[] SIZES = {0.6f, 0.8f, 1.0f, 1.2f, 1.5f, 2.0f, 3.0f};

    @Override
    public Style getStyle(TagNode node, SpanStack spanStack) {
        Style style = super.getStyle(node, spanStack);
        String face = node.getAttributeByName("face");
        if (face != null) {
            style = style.setFontFamily(getSpanner().getFont(face.split(",")[0]));
        }
        String color = node.getAttributeByName("color");
        Integer parsed = color == null ? null : CSSCompiler.parseColor(color);
        if (parsed != null) {
            style = style.setColor(parsed);
        }
        String size = node.getAttributeByName("size");
        if (size != null && size.trim().matches("[+-]?\\d+")) {
            String text = size.trim();
            int value = Integer.parseInt(text.replace("+", ""));
            // A signed size is relative to 3: "+2" becomes 5 (1.5em), "-1" becomes 2 (0.8em).
            if (text.startsWith("+") || text.startsWith("-")) {
                value += 3;
            }
            // Clamping keeps the index in range, so "9" gives 3.0em and "-5" gives 0.6em.
            value = Math.max(1, Math.min(7, value));
            style = style.setFontSize(new StyleValue(SIZES[value - 1], StyleValue.Unit.EM));
        }
        return style;
    }
}
