// Stands in for the osbcp css-parser library (com.osbcp.cssparser), which is not served: a small
// parser written from what HtmlSpanner and its handlers call.
package com.osbcp.cssparser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a style sheet into rules: "a, b.c { name: value; ... }". Comments are dropped and
 * at-rules (@media, @font-face ...) are skipped with their whole block.
 */
public final class CSSParser {

    private CSSParser() {
    }

    public static List<Rule> parse(String css) {
        String text = css.replaceAll("(?s)/\\*.*?\\*/", "");
        List<Rule> rules = new ArrayList<>();
        int pos = 0;
        while (true) {
            int open = text.indexOf('{', pos);
            if (open < 0) {
                break;
            }
            String head = text.substring(pos, open).trim();
            int close = closingBrace(text, open);
            String body = text.substring(open + 1, Math.max(open + 1, close - 1));
            pos = close;
            if (head.startsWith("@") || head.isEmpty()) {
                continue;
            }
            List<Selector> selectors = new ArrayList<>();
            for (String selector : head.split(",")) {
                if (!selector.trim().isEmpty()) {
                    selectors.add(new Selector(selector.trim()));
                }
            }
            List<PropertyValue> values = new ArrayList<>();
            for (String declaration : body.split(";")) {
                int colon = declaration.indexOf(':');
                if (colon > 0) {
                    values.add(new PropertyValue(declaration.substring(0, colon).trim(),
                            declaration.substring(colon + 1).trim()));
                }
            }
            rules.add(new Rule(selectors, values));
        }
        return rules;
    }

    /**
     * The index just past the brace that closes the one at open, or the text's length when the
     * block is left open.
     */
    private static int closingBrace(String text, int open) {
        int depth = 0;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            }
        }
        return text.length() + 1;
    }
}
