package com.obvovik.smartui.widget.layout;

import com.obvovik.smartui.R;

/**
 * The SmartLayout shape attributes in the order ShapeHelper reads them.
 */
final class SmartLayoutAttrs {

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

    private SmartLayoutAttrs() {
    }
}
