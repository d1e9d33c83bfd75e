package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;
import com.obvovik.smartui.widget.textview.htmlspanner.style.StyleValue;

/**
 * &lt;h1&gt; to &lt;h6&gt;: a bold block, its font size and bottom margin in em.
 */
public class HeaderHandler extends StyledTextHandler {

    /**
     * Size and margin are in em, so a header scales with the text around it: 1.5 is one and a half
     * times that text.
     */
    public HeaderHandler(float size, float margin) {
        super(new Style()
                .setDisplayStyle(Style.DisplayStyle.BLOCK)
                .setFontWeight(Style.FontWeight.BOLD)
                .setFontSize(new StyleValue(size, StyleValue.Unit.EM))
                .setMarginBottom(new StyleValue(margin, StyleValue.Unit.EM)));
    }
}
