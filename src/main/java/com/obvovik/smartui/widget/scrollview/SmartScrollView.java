/*
 * A NestedScrollView that forwards every scroll position change to one optional listener set
 * through setScrollChangeListener, passing itself plus the new and old horizontal and vertical
 * offsets.
 */
package com.obvovik.smartui.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class SmartScrollView extends NestedScrollView {
    private OnScrollChangeListener scrollChangeListener;

    public SmartScrollView(@NonNull Context context) {
        super(context);
    }

    public SmartScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own scroll handling is done before the listener sees
        // the new offsets; with no listener set, the change is ignored.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null)
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
    }

    public void setScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }
}
