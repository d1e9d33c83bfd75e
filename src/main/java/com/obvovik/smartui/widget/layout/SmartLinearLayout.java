/*
 * All three constructors end in the last one, so a layout inflated from XML and one built in code
 * get their shape background by the same path.
 */
package com.obvovik.smartui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * LinearLayout with the smart_* shape background (SmartLayout styleable).
 */
public class SmartLinearLayout extends LinearLayout {

    public SmartLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmartLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called with the raw attrs only. A style supplied through defStyleAttr is not consulted
        // for the shape.
        SmartLayoutAttrs.applyShape(this, attrs);
    }
}
