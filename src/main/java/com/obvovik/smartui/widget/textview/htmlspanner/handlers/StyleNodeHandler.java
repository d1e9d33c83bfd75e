/*
 * Reads a style element's text as a stylesheet. Each parsed rule is compiled and registered on the
 * span stack, where styles for the elements that follow are looked up. rendersContent reports true
 * and nothing is appended, so the CSS text itself doesn't reach the output.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import android.text.SpannableStringBuilder;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.TagNodeHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.css.CSSCompiler;
import com.osbcp.cssparser.CSSParser;
import com.osbcp.cssparser.Rule;

import org.htmlcleaner.TagNode;

/**
 * &lt;style&gt;: its rules apply to the elements that come after it. Its text is never shown.
 */
public class StyleNodeHandler extends TagNodeHandler {

    @Override
    public boolean rendersContent() {
        return true;
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        // With styling switched off, no rule is registered, so later elements keep their handlers'
        // own styles.
        if (!getSpanner().isAllowStyling()) {
            return;
        }
        for (Rule rule : CSSParser.parse(node.getText().toString())) {
            spanStack.registerCompiledRule(CSSCompiler.compile(rule, getSpanner()));
        }
    }
}
