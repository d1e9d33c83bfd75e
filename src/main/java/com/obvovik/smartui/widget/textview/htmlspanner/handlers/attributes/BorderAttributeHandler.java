/*
 * Takes a border attribute and sets it as a pixel border width on the style computed by the
 * wrapped handler. The border colour is left as that style already has it.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers.attributes;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.StyledTextHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;
import com.obvovik.smartui.widget.textview.htmlspanner.style.StyleValue;

import org.htmlcleaner.TagNode;

/**
 * The border attribute: a border that many pixels wide; 0 or a value that isn't a number
 * leaves none.
 */
public class BorderAttributeHandler extends WrappingStyleHandler {

    public BorderAttributeHandler(StyledTextHandler wrappedHandler) {
        super(wrappedHandler);
    }

    @Override
    public Style getStyle(TagNode node, SpanStack spanStack) {
        Style style = super.getStyle(node, spanStack);
        String border = node.getAttributeByName("border");
        // The trimmed value must be all digits and above zero. So " 3 " gives a 3 px width, while
        // "2px", "-1", "1.5" and "0" leave the style unchanged.
        if (border != null && border.trim().matches("\\d+") && Integer.parseInt(border.trim()) > 0) {
            return style.setBorderWidth(new StyleValue(Integer.parseInt(border.trim()), StyleValue.Unit.PX));
        }
        return style;
    }
}
