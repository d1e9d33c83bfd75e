/*
 * Handles an anchor element once its children have been rendered, so start and end already bound
 * the link text. The href value goes unchanged into a URLSpan that is queued on the span stack.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

/**
 * &lt;a href&gt;: a link to href. Without href the text stays plain.
 */
public class LinkHandler extends TagNodeHandler {

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        String href = node.getAttributeByName("href");
        if (href != null) {
            // The span covers only the element's own range, from start to end.
            spanStack.pushSpan(new URLSpan(href), start, end);
        }
    }
}
