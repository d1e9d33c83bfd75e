package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;

/**
 * &lt;tt&gt; and &lt;code&gt;: the font resolver's monospace font.
 */
public class MonoSpaceHandler extends StyledTextHandler {

    @Override
    public Style getStyle() {
        // Built on each call from the base style and the spanner's current font resolver.
        return super.getStyle().setFontFamily(getSpanner().getFontResolver().getMonoSpaceFont());
    }
}
