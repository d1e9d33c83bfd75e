/*
 * Marks a sub element's range with two spans pushed on the span stack. One lowers the baseline.
 * The other scales the text to 0.8 of its surrounding size, so 20 px text shows at 16 px.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

/**
 * &lt;sub&gt;: smaller text, lowered below the baseline.
 */
public class SubScriptHandler extends TagNodeHandler {

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        spanStack.pushSpan(new SubscriptSpan(), start, end);
        spanStack.pushSpan(new RelativeSizeSpan(0.8f), start, end);
    }
}
