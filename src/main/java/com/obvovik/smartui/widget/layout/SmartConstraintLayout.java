package com.obvovik.smartui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvovik.smartui.R;
import com.obvovik.smartui.helper.ShapeHelper;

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
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartLayout);
        try {
            ShapeHelper.createShapeSetView(this, typedArray, SmartLayoutAttrs.SHAPE_ATTRS);
        } finally {
            typedArray.recycle();
        }
    }
}
