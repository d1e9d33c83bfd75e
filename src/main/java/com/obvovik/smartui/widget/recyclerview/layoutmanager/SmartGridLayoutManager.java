/*
 * A GridLayoutManager subclass whose constructors hand their arguments on to GridLayoutManager
 * constructors. It adds no layout behaviour of its own.
 */
package com.obvovik.smartui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class SmartGridLayoutManager extends GridLayoutManager {
    /**
     * Used when the manager is declared from XML, where GridLayoutManager reads the span count and
     * orientation from the attributes.
     */
    public SmartGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public SmartGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SmartGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public SmartGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, boolean isScrollEnabled) {
        super(context, spanCount, orientation, reverseLayout);
    }


}
