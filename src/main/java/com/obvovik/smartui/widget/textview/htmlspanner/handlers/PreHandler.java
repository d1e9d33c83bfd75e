package com.obvovik.smartui.widget.textview.htmlspanner.handlers;

import android.text.SpannableStringBuilder;

import com.obvovik.smartui.widget.textview.htmlspanner.SpanStack;
import com.obvovik.smartui.widget.textview.htmlspanner.TagNodeHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.TextUtil;
import com.obvovik.smartui.widget.textview.htmlspanner.spans.FontFamilySpan;

import org.htmlcleaner.TagNode;

/**
 * &lt;pre&gt;: its text on lines of its own, in the monospace font, with spaces and line breaks
 * kept. Tags inside it are not rendered, only their text.
 */
public class PreHandler extends TagNodeHandler {

    @Override
    public boolean rendersContent() {
        // The spanner leaves the children to this handler; node.getText() below supplies their
        // text.
        return true;
    }

    @Override
    public void beforeChildren(TagNode node, SpannableStringBuilder builder, SpanStack spanStack) {
        appendNewLine(builder);
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
        // The monospace span starts at the text appended here, not at start.
        int textStart = builder.length();
        // The raw text still holds entities, so they are replaced here before it is shown.
        builder.append(TextUtil.replaceHtmlEntities(node.getText().toString(), true));
        appendNewLine(builder);
        // The span includes the closing line break.
        spanStack.pushSpan(new FontFamilySpan(getSpanner().getFontResolver().getMonoSpaceFont()), textStart, builder.length());
    }
}
