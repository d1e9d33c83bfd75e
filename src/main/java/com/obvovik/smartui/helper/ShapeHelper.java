/*
 * Builds a rounded, gradient-filled, stroked background from styled attributes and installs it on
 * a view as a state list with pressed, disabled and normal looks. createShapeSetView reads the
 * values through a caller-supplied array of attribute indices, picks the gradient direction with
 * getOrientation and builds each look with createDrawable. The pressed look passes every colour
 * through ColorUtil.formatPressedColor.
 */
package com.obvovik.smartui.helper;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.obvovik.smartui.util.ColorUtil;

public class ShapeHelper {


    /**
     * Flat gray for the disabled look; only non-zero colours are replaced, so transparent parts
     * stay transparent.
     */
    private static final int ENABLED_FALSE_COLOR = Color.parseColor("#cccccc");

    /**
     * attrSet needs at least thirteen indices in the order read below: hide flag, radius, four
     * corner radii, base, start, center and end colours, orientation, stroke colour, stroke width.
     * Any exception is caught and ignored, and because the background is set last, the view then
     * keeps its old one.
     */
    public static void createShapeSetView(View view, TypedArray typedArray, int[] attrSet) {
        if (view == null) return;
        try {
            boolean hideBg = typedArray.getBoolean(attrSet[0], false);
            // No drawable is built and the current background stays.
            if (hideBg) return;
            //shapes
            float cornerRadius = typedArray.getDimension(attrSet[1], 0);
            // Each corner falls back to the shared radius, so setting only the radius to 8dp
            // rounds all four corners alike.
            float topLeftRadius = typedArray.getDimension(attrSet[2], cornerRadius);
            float topRightRadius = typedArray.getDimension(attrSet[3], cornerRadius);
            float bottomLeftRadius = typedArray.getDimension(attrSet[4], cornerRadius);
            float bottomRightRadius = typedArray.getDimension(attrSet[5], cornerRadius);
            //shader
            int shaderColor = typedArray.getColor(attrSet[6], 0);
            // Colours cascade: start defaults to base, center to start, end to center, so a base
            // colour alone gives three equal stops, which is a solid fill.
            int shaderStartColor = typedArray.getColor(attrSet[7], shaderColor);
            int shaderCenterColor = typedArray.getColor(attrSet[8], shaderStartColor);
            int shaderEndColor = typedArray.getColor(attrSet[9], shaderCenterColor);
            int shaderOrientation = typedArray.getInt(attrSet[10], 1);
            //stroke
            int strokeColor = typedArray.getColor(attrSet[11], 0);
            int strokeWidth = typedArray.getDimensionPixelSize(attrSet[12], 0);
            //drawable
            GradientDrawable.Orientation orientation = getOrientation(shaderOrientation);
            StateListDrawable listDrawable = new StateListDrawable();
            // setCornerRadii takes an x and a y radius per corner, clockwise from top-left, so
            // each value appears twice and bottom-left comes last.
            float[] corners = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            Drawable normalDrawable = createDrawable(orientation, shaderStartColor, shaderCenterColor, shaderEndColor, corners, strokeWidth, strokeColor);
            Drawable pressedDrawable = createDrawable(orientation,
                    ColorUtil.formatPressedColor(shaderStartColor),
                    ColorUtil.formatPressedColor(shaderCenterColor),
                    ColorUtil.formatPressedColor(shaderEndColor),
                    corners, strokeWidth, ColorUtil.formatPressedColor(strokeColor));
            Drawable disabledDrawable = createDrawable(orientation,
                    shaderStartColor == 0 ? 0 : ENABLED_FALSE_COLOR,
                    shaderCenterColor == 0 ? 0 : ENABLED_FALSE_COLOR,
                    shaderEndColor == 0 ? 0 : ENABLED_FALSE_COLOR,
                    corners, strokeWidth, strokeColor == 0 ? 0 : ENABLED_FALSE_COLOR);
            // The first matching entry wins: pressed, then not enabled, then not pressed as the
            // catch-all normal look; moving that catch-all earlier would hide the gray look on
            // disabled views.
            listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            listDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            listDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
            view.setBackgroundDrawable(listDrawable);
        } catch (Exception e) {
        }
    }

    private static Drawable createDrawable(GradientDrawable.Orientation orientation, int shaderStartColor, int shaderCenterColor, int shaderEndColor, float[] corners, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable(orientation,
                new int[]{shaderStartColor, shaderCenterColor, shaderEndColor});
        drawable.setCornerRadii(corners);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * 0, 1 and any unlisted value, including the attribute default 1, give TOP_BOTTOM; 2 to 8 pick
     * the other seven directions.
     */
    private static GradientDrawable.Orientation getOrientation(int shaderOrientation) {
        GradientDrawable.Orientation orientation;
        switch (shaderOrientation) {
            case 0:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 2:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 3:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 4:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 5:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 6:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 7:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 8:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            default:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
        }
        return orientation;
    }
}
