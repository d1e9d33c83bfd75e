package com.obvovik.smartui.widget.textview.htmlspanner;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.obvovik.smartui.widget.textview.htmlspanner.css.CompiledRule;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the spans of one conversion, and the CSS rules in force for it. Handlers run when an
 * element ends, so inner elements push their spans before the outer ones; applySpans sets them
 * outer first, so where two spans disagree (a typeface, a size) the inner one wins.
 */
public class SpanStack {

    private final List<SpanCallback> callbacks = new ArrayList<>();
    private final List<CompiledRule> rules = new ArrayList<>();

    public void pushSpan(SpanCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Empty ranges are dropped.
     */
    public void pushSpan(final Object span, final int start, final int end) {
        // An empty range would show nothing, and Android rejects a zero-length span with
        // SPAN_EXCLUSIVE_EXCLUSIVE flags.
        if (end > start) {
            callbacks.add((spanner, builder) -> builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
        }
    }

    public void registerCompiledRule(CompiledRule rule) {
        rules.add(rule);
    }

    /**
     * The base style with every matching rule applied, in the order the rules were registered,
     * so a later rule overrides an earlier one.
     */
    public Style getStyle(TagNode node, Style baseStyle) {
        // With no rules registered, the base style comes back unchanged.
        Style style = baseStyle;
        for (CompiledRule rule : rules) {
            if (rule.matches(node)) {
                style = rule.applyStyle(style);
            }
        }
        return style;
    }

    public void applySpans(HtmlSpanner spanner, SpannableStringBuilder builder) {
        // Walks backwards: the outermost element pushed last, so it is set first, and the inner
        // spans set after it take precedence.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            callbacks.get(i).applySpan(spanner, builder);
        }
    }
}
