/*
 * A StaggeredGridLayoutManager subclass that forwards its constructor arguments.
 */
package com.obvovik.smartui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SmartStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public SmartStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * The programmatic superclass constructor takes no reverse flag, so the flag is applied
     * through setReverseLayout right after.
     */
    public SmartStaggeredGridLayoutManager(int spanCount, int orientation, boolean reverseLayout) {
        super(spanCount, orientation);
        setReverseLayout(reverseLayout);
    }
}
