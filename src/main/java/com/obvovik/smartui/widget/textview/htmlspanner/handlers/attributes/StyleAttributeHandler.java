/*
 * Applies an element's inline style attribute to the style the wrapped handler computes.
 * Declarations are applied one at a time, so each one overrides whatever that style already holds
 * for the same property.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers.attributes;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.css.CSSCompiler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.StyledTextHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;

/**
 * The style attribute ("color: red; font-weight: bold"), over the element's other styling.
 * Ignored when the spanner doesn't allow styling.
 */
public class StyleAttributeHandler extends WrappingStyleHandler {

    public StyleAttributeHandler(StyledTextHandler wrappedHandler) {
        super(wrappedHandler);
    }

    @Override
    public Style getStyle(TagNode node, SpanStack spanStack) {
        Style style = super.getStyle(node, spanStack);
        String css = node.getAttributeByName("style");
        if (css == null || !getSpanner().isAllowStyling()) {
            return style;
        }
        // Each part is split at its first colon, so "color: red; font-weight: bold" passes "color"
        // with " red" and " font-weight" with " bold". Empty parts and parts with nothing before
        // the colon are skipped. A value that contains a colon keeps everything after the first
        // colon.
        for (String declaration : css.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                style = CSSCompiler.applyProperty(style, declaration.substring(0, colon),
                        declaration.substring(colon + 1), getSpanner());
            }
        }
        return style;
    }
}
