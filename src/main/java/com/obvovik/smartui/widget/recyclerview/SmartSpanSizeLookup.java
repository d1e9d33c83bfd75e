package com.obvovik.smartui.widget.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span size lookup for SmartGridLayoutManager; subclasses give each position's span in
 * getSpanSize.
 */
public abstract class SmartSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
}
