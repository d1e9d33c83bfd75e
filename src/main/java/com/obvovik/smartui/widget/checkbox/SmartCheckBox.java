/*
 * A checkbox that reads its shape attributes (corner radii, fill or gradient colours, orientation,
 * stroke) from XML and hands them to ShapeHelper to style itself. The two shorter constructors
 * chain into the three-argument one, so init runs once per instance, after the parent has set up
 * the view.
 */
package com.obvovik.smartui.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.obvovik.smartui.R;
import com.obvovik.smartui.helper.ShapeHelper;

public class SmartCheckBox extends AppCompatCheckBox {


    public SmartCheckBox(Context context) {
        this(context, null);
    }

    public SmartCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartCheckBox);
        try {
            // These styleable indices are passed with the typed array so that ShapeHelper can look
            // up the SmartCheckBox attributes.
            int[] styles = new int[]{
                    R.styleable.SmartCheckBox_smart_useSystemBackground,
                    R.styleable.SmartCheckBox_smart_radius,
                    R.styleable.SmartCheckBox_smart_leftTopRadius,
                    R.styleable.SmartCheckBox_smart_rightTopRadius,
                    R.styleable.SmartCheckBox_smart_leftBottomRadius,
                    R.styleable.SmartCheckBox_smart_rightBottomRadius,
                    R.styleable.SmartCheckBox_smart_backgroundColor,
                    R.styleable.SmartCheckBox_smart_startColor,
                    R.styleable.SmartCheckBox_smart_centerColor,
                    R.styleable.SmartCheckBox_smart_endColor,
                    R.styleable.SmartCheckBox_smart_orientation,
                    R.styleable.SmartCheckBox_smart_storkColor,
                    R.styleable.SmartCheckBox_smart_storkWidth
            };
            ShapeHelper.createShapeSetView(this, typedArray, styles);
        } finally {
            // Recycled in finally so the typed array is given back even if the helper throws, and
            // it must not be read after this.
            typedArray.recycle();
        }
        setOnClickListener(v -> {

        });
    }
}
