package com.obvovik.smartui.widget.textview.htmlspanner.css;

import com.obvovik.smartui.widget.textview.htmlspanner.HtmlSpanner;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;
import com.osbcp.cssparser.PropertyValue;

import org.htmlcleaner.TagNode;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A CSS rule ready to use: which elements it matches and what it changes in their style.
 */
public class CompiledRule {

    /**
     * Splits a compound part into pieces: "li.note#top" gives ("", "li"), (".", "note") and ("#",
     * "top").
     */
    private static final Pattern PART = Pattern.compile("([.#]?)([^.#]+)");

    private final HtmlSpanner spanner;
    private final List<String[]> selectors;
    private final List<PropertyValue> values;

    CompiledRule(HtmlSpanner spanner, List<String[]> selectors, List<PropertyValue> values) {
        this.spanner = spanner;
        this.selectors = selectors;
        this.values = values;
    }

    /**
     * True when any selector matches: its last part must match the node and each earlier part an
     * ancestor, in order going outward.
     */
    public boolean matches(TagNode node) {
        for (String[] parts : selectors) {
            if (matches(node, parts)) {
                return true;
            }
        }
        return false;
    }

    public Style applyStyle(Style style) {
        for (PropertyValue value : values) {
            style = CSSCompiler.applyProperty(style, value.getProperty(), value.getValue(), spanner);
        }
        return style;
    }

    private static boolean matches(TagNode node, String[] parts) {
        // The rightmost part must match the node itself, not an ancestor.
        if (!matchesPart(node, parts[parts.length - 1])) {
            return false;
        }
        TagNode ancestor = node.getParent();
        for (int i = parts.length - 2; i >= 0; i--) {
            // Ancestors that don't match are skipped, so a part may sit any number of levels out.
            // A match uses up that ancestor, so the next part must lie further out.
            while (ancestor != null && !matchesPart(ancestor, parts[i])) {
                ancestor = ancestor.getParent();
            }
            if (ancestor == null) {
                return false;
            }
            ancestor = ancestor.getParent();
        }
        return true;
    }

    /**
     * One compound selector: a tag name or "*", then any ".class" and "#id". Anything else (a
     * pseudo-class, an attribute selector) never matches.
     */
    private static boolean matchesPart(TagNode node, String part) {
        Matcher matcher = PART.matcher(part);
        while (matcher.find()) {
            String name = matcher.group(2);
            if (matcher.group(1).equals(".")) {
                String classes = node.getAttributeByName("class");
                // class is a whitespace-separated list; the name must equal one entry exactly.
                if (classes == null || !Arrays.asList(classes.trim().split("\\s+")).contains(name)) {
                    return false;
                }
            } else if (matcher.group(1).equals("#")) {
                if (!name.equals(node.getAttributeByName("id"))) {
                    return false;
                }
            } else if (!name.equals("*") && !name.equalsIgnoreCase(node.getName())) {
                return false;
            }
        }
        return true;
    }
}
