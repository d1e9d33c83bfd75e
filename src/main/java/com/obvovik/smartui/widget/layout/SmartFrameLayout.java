/*
 * Every constructor funnels into the last one, which is the single place that reads the
 * SmartLayout attributes and sets the shape background.
 */
package com.obvovik.smartui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * FrameLayout with the smart_* shape background (SmartLayout styleable).
 */
public class SmartFrameLayout extends FrameLayout {

    public SmartFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmartFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs for code-built views too. With attrs null, the TypedArray holds only default
        // values.
        SmartLayoutAttrs.applyShape(this, attrs);
    }
}
