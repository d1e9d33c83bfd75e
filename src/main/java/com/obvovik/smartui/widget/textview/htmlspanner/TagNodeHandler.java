package com.obvovik.smartui.widget.textview.htmlspanner;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

/**
 * Renders one kind of tag. HtmlSpanner calls beforeChildren, then walks the children unless
 * rendersContent is true, then calls handleTagNode with the range the element produced.
 */
public abstract class TagNodeHandler {

    private HtmlSpanner spanner;

    public void setSpanner(HtmlSpanner spanner) {
        this.spanner = spanner;
    }

    public HtmlSpanner getSpanner() {
        return spanner;
    }

    /**
     * Runs before the children are walked, so anything appended here comes before their content.
     * By default it does nothing.
     */
    public void beforeChildren(TagNode node, SpannableStringBuilder builder, SpanStack spanStack) {
    }

    /**
     * True when the handler writes the element's content itself, so its children are not walked.
     */
    public boolean rendersContent() {
        return false;
    }

    public abstract void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack);

    /**
     * Ends the current line, unless the text is empty or already ends with one.
     */
    protected void appendNewLine(SpannableStringBuilder builder) {
        int length = builder.length();
        // Checking the last character keeps adjacent blocks from stacking blank lines, and empty
        // text gets no leading newline.
        if (length > 0 && builder.charAt(length - 1) != '\n') {
            builder.append('\n');
        }
    }
}
