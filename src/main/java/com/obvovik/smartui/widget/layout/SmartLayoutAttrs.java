/*
 * applyShape is the step shared by the Smart* layouts. It reads the SmartLayout styleable for a
 * view, passes that array with SHAPE_ATTRS to ShapeHelper, and recycles the array in finally, so
 * it is released even if ShapeHelper throws.
 */
package com.obvovik.smartui.widget.layout;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.obvovik.smartui.R;
import com.obvovik.smartui.helper.ShapeHelper;

/**
 * The SmartLayout shape attributes in the order ShapeHelper reads them, and their use.
 */
final class SmartLayoutAttrs {

    /**
     * Entries are styleable indices, not attribute ids, so they are valid only against an array
     * obtained from R.styleable.SmartLayout, as applyShape does.
     */
    static final int[] SHAPE_ATTRS = {
            R.styleable.SmartLayout_smart_useSystemBackground,
            R.styleable.SmartLayout_smart_radius,
            R.styleable.SmartLayout_smart_leftTopRadius,
            R.styleable.SmartLayout_smart_rightTopRadius,
            R.styleable.SmartLayout_smart_leftBottomRadius,
            R.styleable.SmartLayout_smart_rightBottomRadius,
            R.styleable.SmartLayout_smart_backgroundColor,
            R.styleable.SmartLayout_smart_startColor,
            R.styleable.SmartLayout_smart_centerColor,
            R.styleable.SmartLayout_smart_endColor,
            R.styleable.SmartLayout_smart_orientation,
            R.styleable.SmartLayout_smart_storkColor,
            R.styleable.SmartLayout_smart_storkWidth
    };

    /** Gives {@code view} the shape background its SmartLayout attributes describe. */
    static void applyShape(View view, AttributeSet attrs) {
        // No default style attribute or resource is given, so values come from the XML attributes,
        // any style reference and the theme.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.SmartLayout);
        try {
            ShapeHelper.createShapeSetView(view, typedArray, SHAPE_ATTRS);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Not instantiable; the class only holds the shared array and helper.
     */
    private SmartLayoutAttrs() {
    }
}
