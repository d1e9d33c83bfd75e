/*
 * The one- and two-argument constructors chain to the three-argument one, so the shape background
 * is applied exactly once, whether the view is built in code or inflated.
 */
package com.obvovik.smartui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout with the smart_* shape background (SmartLayout styleable).
 */
public class SmartConstraintLayout extends ConstraintLayout {

    public SmartConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmartConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is not passed on, so the shape comes from the XML attributes and the theme.
        // A null attrs gives only defaults.
        SmartLayoutAttrs.applyShape(this, attrs);
    }
}
