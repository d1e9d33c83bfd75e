/*
 * A LinearLayoutManager subclass whose constructors pass orientation and reverse settings to
 * LinearLayoutManager. A boolean shortcut picks the orientation.
 */
package com.obvovik.smartui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SmartLinearLayoutManager extends LinearLayoutManager {
    public SmartLinearLayoutManager(Context context) {
        this(context,true);
    }

    /**
     * true maps to VERTICAL and false to HORIZONTAL; this constructor never reverses the layout.
     */
    public SmartLinearLayoutManager(Context context, boolean isVertical) {
        super(context, isVertical ? VERTICAL : HORIZONTAL, false);
    }

    public SmartLinearLayoutManager(Context context, int orientation, boolean reverseLayout, boolean isScrollEnabled) {
        super(context, orientation, reverseLayout);

    }

    public SmartLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
