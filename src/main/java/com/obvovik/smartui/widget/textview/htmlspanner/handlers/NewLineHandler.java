/*
 * Adds count newline characters after an element's content, then hands the element to another
 * handler. Every call is forwarded, so the wrapped handler gets the same spanner and the same
 * beforeChildren step as when it is used directly. The only change it sees is an end that includes
 * the added breaks.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import android.text.SpannableStringBuilder;

import com.obvovik.smartui.widget.textview.htmlspanner.HtmlSpanner;
import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

/**
 * Adds a number of line breaks (&lt;br&gt;), then lets the wrapped handler style the element.
 */
public class NewLineHandler extends TagNodeHandler {

    private final int count;
    private final TagNodeHandler wrappedHandler;

    public NewLineHandler(int count, TagNodeHandler wrappedHandler) {
        this.count = count;
        this.wrappedHandler = wrappedHandler;
    }

    @Override
    public void setSpanner(HtmlSpanner spanner) {
        super.setSpanner(spanner);
        // Passes the spanner on, so the wrapped handler has one when it looks up styling or fonts.
        wrappedHandler.setSpanner(spanner);
    }

    @Override
    public void beforeChildren(TagNode node, SpannableStringBuilder builder, SpanStack spanStack) {
        wrappedHandler.beforeChildren(node, builder, spanStack);
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        for (int i = 0; i < count; i++) {
            builder.append('\n');
        }
        // The end passed on is the builder length after the breaks, not the original end. With
        // count 2 and content ending at 10, the wrapped handler gets 12.
        wrappedHandler.handleTagNode(node, builder, start, builder.length(), spanStack);
    }
}
