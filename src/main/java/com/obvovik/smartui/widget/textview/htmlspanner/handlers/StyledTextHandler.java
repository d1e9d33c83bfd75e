package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import android.text.SpannableStringBuilder;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.TagNodeHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.spans.VerticalMarginSpan;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;
import com.obvovik.smartui.widget.textview.htmlspanner.style.StyleCallback;
import com.obvovik.smartui.widget.textview.htmlspanner.style.StyleValue;

import org.htmlcleaner.TagNode;

/**
 * Shows an element in a Style: its own, with the matching &lt;style&gt; rules on top. A block
 * element starts and ends its own line and adds its bottom margin as a blank line.
 */
public class StyledTextHandler extends TagNodeHandler {

    /**
     * Never changed: Style setters return copies, so one instance can serve every element.
     */
    private final Style style;

    public StyledTextHandler() {
        this(new Style());
    }

    public StyledTextHandler(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * The style of this element. Wrapping handlers lay the element's attributes over it.
     */
    public Style getStyle(TagNode node, SpanStack spanStack) {
        // With styling off, only the handler's own style counts and no <style> rules are matched.
        return getSpanner().isAllowStyling() ? spanStack.getStyle(node, getStyle()) : getStyle();
    }

    @Override
    public void beforeChildren(TagNode node, SpannableStringBuilder builder, SpanStack spanStack) {
        beforeChildren(node, builder, spanStack, getStyle(node, spanStack));
    }

    public void beforeChildren(TagNode node, SpannableStringBuilder builder, SpanStack spanStack, Style useStyle) {
        // Only BLOCK breaks the line; a null display style counts as inline.
        if (useStyle.getDisplayStyle() == Style.DisplayStyle.BLOCK) {
            appendNewLine(builder);
        }
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        handleTagNode(node, builder, start, end, getStyle(node, spanStack), spanStack);
    }

    /**
     * Line breaks at the start of the range end the text before this element, so they are left
     * out: paragraph spans (alignment, indent) would otherwise reach back into that text. A
     * bottom margin is not added when a blank line already ends the text, so nested blocks
     * don't stack their margins.
     */
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style useStyle, SpanStack spanStack) {
        // Example: with "Intro\n\nText" and start on the first '\n', start moves to 'T'.
        while (start < end && builder.charAt(start) == '\n') {
            start++;
        }
        if (useStyle.getDisplayStyle() == Style.DisplayStyle.BLOCK) {
            // end now covers the closing line break, so the style reaches it too.
            appendNewLine(builder);
            end = builder.length();
            StyleValue margin = useStyle.getMarginBottom();
            // end > 1 keeps end - 2 in range. A '\n' there means a blank line already ends the
            // text.
            if (margin != null && end > 1 && builder.charAt(end - 2) != '\n') {
                builder.append('\n');
                // The margin span covers only the added line, so VerticalMarginSpan sizes just
                // that blank line.
                spanStack.pushSpan(new VerticalMarginSpan(margin), end, builder.length());
            }
        }
        // An element that produced only line breaks gets no style spans.
        if (end > start) {
            spanStack.pushSpan(new StyleCallback(useStyle, start, end));
        }
    }
}
