/*
 * Base for the attribute decorators. Every rendering call goes to one wrapped StyledTextHandler,
 * and the style starts from that handler's getStyle, so wrappers can be stacked with each one
 * adding its change. The inherited three-argument beforeChildren and five-argument handleTagNode
 * compute the style once through the outermost getStyle. They pass it inward, so the innermost
 * handler renders with the combined result.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers.attributes;

import android.text.SpannableStringBuilder;

import com.obvovik.smartui.widget.textview.htmlspanner.HtmlSpanner;
import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.StyledTextHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;

/**
 * Base of the attribute handlers: the wrapped handler renders the element, and a subclass
 * changes the style it renders with by overriding getStyle(TagNode, SpanStack).
 */
public abstract class WrappingStyleHandler extends StyledTextHandler {

    /**
     * The handler that does the rendering. It may itself be another wrapper.
     */
    private final StyledTextHandler wrappedHandler;

    public WrappingStyleHandler(StyledTextHandler wrappedHandler) {
        this.wrappedHandler = wrappedHandler;
    }

    @Override
    public void setSpanner(HtmlSpanner spanner) {
        super.setSpanner(spanner);
        // Passes the spanner inward, so the wrapped handler's styling checks and font lookups have
        // one.
        wrappedHandler.setSpanner(spanner);
    }

    @Override
    public Style getStyle(TagNode node, SpanStack spanStack) {
        // Starts from the wrapped handler's style, not from this object's own Style. Subclasses
        // call super and then apply their change.
        return wrappedHandler.getStyle(node, spanStack);
    }

    @Override
    public boolean rendersContent() {
        // Reports the wrapped handler's answer, so wrapping leaves this behaviour as the wrapped
        // handler has it.
        return wrappedHandler.rendersContent();
    }

    @Override
    public void beforeChildren(TagNode node, SpannableStringBuilder builder, SpanStack spanStack, Style useStyle) {
        wrappedHandler.beforeChildren(node, builder, spanStack, useStyle);
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style useStyle, SpanStack spanStack) {
        wrappedHandler.handleTagNode(node, builder, start, end, useStyle, spanStack);
    }
}
