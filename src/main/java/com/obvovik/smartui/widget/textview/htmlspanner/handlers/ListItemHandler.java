/*
 * Renders a list item as a line of its own. beforeChildren starts a fresh line and writes the
 * marker before the item's text, and handleTagNode ends the line after that text. In an ordered
 * list, the number comes from counting the parent's li children.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import android.text.SpannableStringBuilder;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

/**
 * &lt;li&gt;: a line of its own, led by its number in an &lt;ol&gt; ("2. ") and by a bullet
 * anywhere else.
 */
public class ListItemHandler extends TagNodeHandler {

    @Override
    public void beforeChildren(TagNode node, SpannableStringBuilder builder, SpanStack spanStack) {
        appendNewLine(builder);
        TagNode parent = node.getParent();
        if (parent != null && "ol".equals(parent.getName())) {
            // Only li children are counted, up to and including this node, so other tags among
            // them don't shift the numbering. For example, with children li, p, li and this node
            // last, the count is 2 and the text is "2. ". Numbering always starts at 1.
            int number = 0;
            for (TagNode sibling : parent.getChildTagList()) {
                if ("li".equals(sibling.getName())) {
                    number++;
                }
                if (sibling == node) {
                    break;
                }
            }
            builder.append(String.valueOf(number)).append(". ");
        } else {
            builder.append("\u2022 ");
        }
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        appendNewLine(builder);
    }
}
