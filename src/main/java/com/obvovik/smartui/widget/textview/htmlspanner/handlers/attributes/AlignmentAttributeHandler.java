/*
 * Wraps a styled handler and reads the element's align attribute. When the value is known, it
 * replaces the text alignment in the style the wrapped handler computes. That handler then renders
 * the element with the changed style.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers.attributes;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.StyledTextHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;

/**
 * The align attribute: left, center or right.
 */
public class AlignmentAttributeHandler extends WrappingStyleHandler {

    public AlignmentAttributeHandler(StyledTextHandler wrappedHandler) {
        super(wrappedHandler);
    }

    @Override
    public Style getStyle(TagNode node, SpanStack spanStack) {
        Style style = super.getStyle(node, spanStack);
        String align = node.getAttributeByName("align");
        // Matching ignores case, so "Center" and "CENTER" both centre the text. A missing
        // attribute or any other value, such as "justify", returns the wrapped style unchanged.
        if ("center".equalsIgnoreCase(align)) {
            return style.setTextAlignment(Style.TextAlignment.CENTER);
        } else if ("right".equalsIgnoreCase(align)) {
            return style.setTextAlignment(Style.TextAlignment.RIGHT);
        } else if ("left".equalsIgnoreCase(align)) {
            return style.setTextAlignment(Style.TextAlignment.LEFT);
        }
        return style;
    }
}
