/*
 * Compiles parsed CSS for the spanner: compile turns each rule's selectors into word arrays and
 * hands them, with the rule's declarations, to a CompiledRule, which later calls applyProperty for
 * each declaration. applyProperty maps one property onto a Style setter, reading colours through
 * parseColor and lengths through StyleValue.parse, and returns the style unchanged where either
 * gives null. Every method is static and keeps no state.
 */
package com.obvovik.smartui.widget.textview.htmlspanner.css;

import android.graphics.Color;

import com.obvovik.smartui.widget.textview.htmlspanner.HtmlSpanner;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;
import com.obvovik.smartui.widget.textview.htmlspanner.style.StyleValue;
import com.osbcp.cssparser.Rule;
import com.osbcp.cssparser.Selector;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns parsed CSS into what the spanner applies: rules into CompiledRules, and single
 * declarations (from a rule or a style attribute) into Style changes.
 */
public final class CSSCompiler {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private CSSCompiler() {
    }

    /**
     * Each selector is split into its parts ("ul li.note" into "ul" and "li.note"); a child
     * combinator is read as a descendant one.
     */
    public static CompiledRule compile(Rule rule, HtmlSpanner spanner) {
        List<String[]> selectors = new ArrayList<>();
        for (Selector selector : rule.getSelectors()) {
            // For example "ul > li.note" becomes "ul   li.note" and splits into {"ul", "li.note"};
            // the trim keeps a leading space from producing an empty first part.
            selectors.add(selector.toString().replace('>', ' ').trim().split("\\s+"));
        }
        return new CompiledRule(spanner, selectors, rule.getPropertyValues());
    }

    /**
     * Returns the style with one CSS declaration applied. Unknown properties and values it cannot
     * read leave the style as it was.
     */
    public static Style applyProperty(Style style, String property, String value, HtmlSpanner spanner) {
        // Lowercasing lets keywords and colour names match in any case, and removing the important
        // marker means such a declaration is applied in plain rule order like any other.
        String text = value.replace("!important", "").trim().toLowerCase();
        Integer color;
        StyleValue length;
        switch (property.trim().toLowerCase()) {
            case "color":
                color = parseColor(text);
                return color == null ? style : style.setColor(color);
            case "background-color":
                color = parseColor(text);
                return color == null ? style : style.setBackgroundColor(color);
            case "font-weight":
                // Numeric weights count as bold from 600 up, so "700" is bold and "500" normal;
                // any other word, such as "lighter", sets normal rather than leaving the weight
                // unchanged.
                if (text.equals("bold") || text.equals("bolder") || (text.matches("\\d+") && Integer.parseInt(text) >= 600)) {
                    return style.setFontWeight(Style.FontWeight.BOLD);
                }
                return style.setFontWeight(Style.FontWeight.NORMAL);
            case "font-style":
                if (text.equals("italic") || text.equals("oblique")) {
                    return style.setFontStyle(Style.FontStyle.ITALIC);
                }
                return style.setFontStyle(Style.FontStyle.NORMAL);
            case "font-family":
                // Only the first name of a list is used: "Georgia, serif" asks the spanner for
                // "georgia".
                return style.setFontFamily(spanner.getFont(text.split(",")[0]));
            case "font-size":
                length = StyleValue.parse(text);
                return length == null ? style : style.setFontSize(length);
            case "text-align":
                if (text.equals("center")) {
                    return style.setTextAlignment(Style.TextAlignment.CENTER);
                } else if (text.equals("right")) {
                    return style.setTextAlignment(Style.TextAlignment.RIGHT);
                }
                return style.setTextAlignment(Style.TextAlignment.LEFT);
            case "text-decoration":
                // When both appear, as in "underline line-through", underline wins because it is
                // tested first.
                if (text.contains("underline")) {
                    return style.setTextDecoration(Style.TextDecoration.UNDERLINE);
                } else if (text.contains("line-through")) {
                    return style.setTextDecoration(Style.TextDecoration.LINE_THROUGH);
                }
                return style.setTextDecoration(Style.TextDecoration.NONE);
            case "display":
                if (text.equals("block")) {
                    return style.setDisplayStyle(Style.DisplayStyle.BLOCK);
                } else if (text.equals("inline")) {
                    return style.setDisplayStyle(Style.DisplayStyle.INLINE);
                }
                // Values other than block and inline, such as none, keep the current display.
                return style;
            case "margin-left":
                length = StyleValue.parse(text);
                return length == null ? style : style.setMarginLeft(length);
            case "margin-bottom":
                length = StyleValue.parse(text);
                return length == null ? style : style.setMarginBottom(length);
            case "border-width":
                length = StyleValue.parse(text);
                return length == null ? style : style.setBorderWidth(length);
            case "border-color":
                color = parseColor(text);
                return color == null ? style : style.setBorderColor(color);
            default:
                return style;
        }
    }

    /**
     * Reads "#rgb", "#rrggbb", "#aarrggbb", a colour name Android knows, "rgb(r, g, b)" or
     * "rgba(r, g, b, a)"; null for anything else.
     */
    public static Integer parseColor(String value) {
        String text = value.trim().toLowerCase();
        try {
            // For "rgba(0, 0, 0, 0.5)" the text between the brackets splits into four parts and
            // the alpha becomes round(0.5 * 255) = 128; with three parts the colour is opaque.
            if (text.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            // Short hex is doubled digit by digit, "#abc" becoming "#aabbcc", before
            // Color.parseColor reads it.
            if (text.matches("#[0-9a-f]{3}")) {
                text = "#" + text.charAt(1) + text.charAt(1) + text.charAt(2) + text.charAt(2) + text.charAt(3) + text.charAt(3);
            }
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            // Malformed input ends here, for example "rgb(1, 2)" indexing a third part that is
            // missing, or a name Color.parseColor rejects.
            return null;
        }
    }
}
