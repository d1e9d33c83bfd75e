/*
 * Draws an image clipped to a rounded rectangle with its own radius for each corner, then draws a
 * stroke with the same corners on top. initAttr reads the corner radii, the circle and square
 * flags and the stroke from attributes. In circle or square mode, onMeasure gives the height the
 * width's spec. In circle mode it also sets all four radii to half the measured width, overriding
 * any value set before.
 */
package com.obvovik.smartui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvovik.smartui.R;

/**
 * filePath com.obvovik.smartui.widget.imageview.SmartImageView.java
 * desc 支持圆角,圆形,描边
 */
public class SmartImageView extends AppCompatImageView {

    private float leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius;
    private boolean isCircle;
    private boolean isSquare;
    private int storkWidth;
    private int storkColor;

    public SmartImageView(Context context) {
        this(context, null);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs,defStyleAttr);
    }



    private void initAttr(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SmartImageView, defStyleAttr, 0);
        try {
            isCircle = typedArray.getBoolean(R.styleable.SmartImageView_smart_isCircle, false);
            isSquare = typedArray.getBoolean(R.styleable.SmartImageView_smart_isSquare, false);
            // In circle mode the corner attributes are skipped, because onMeasure sets the radii.
            // Each corner falls back to smart_imageRadius, which defaults to 0, a square corner.
            if (!isCircle){
                float radius = typedArray.getDimension(R.styleable.SmartImageView_smart_imageRadius, 0);
                leftTopRadius = typedArray.getDimension(R.styleable.SmartImageView_smart_imageLeftTopRadius, radius);
                leftBottomRadius = typedArray.getDimension(R.styleable.SmartImageView_smart_imageLeftBottomRadius, radius);
                rightTopRadius = typedArray.getDimension(R.styleable.SmartImageView_smart_imageRightTopRadius, radius);
                rightBottomRadius = typedArray.getDimension(R.styleable.SmartImageView_smart_imageRightBottomRadius, radius);
            }
            if (isCircle||isSquare){
                // CENTER_CROP fills the forced square and crops the longer side.
                setScaleType(ScaleType.CENTER_CROP);
            }
            storkWidth = typedArray.getDimensionPixelOffset(R.styleable.SmartImageView_smart_imageStorkWidth, 0);
            // A color of 0 is fully transparent, so without smart_imageStorkColor the stroke does
            // not show.
            storkColor = typedArray.getColor(R.styleable.SmartImageView_smart_imageStorkColor, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec measures the height under the same constraint
        // as the width. For example, an exact width of 200 px gives 200 × 200.
        super.onMeasure(widthMeasureSpec, isCircle||isSquare?widthMeasureSpec:heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        if (isCircle){
            // This is integer division, so a measured width of 201 gives a radius of 100.
            leftTopRadius = rightTopRadius = leftBottomRadius = rightBottomRadius = (measuredWidth / 2);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Scaling red, green and blue by 0.9 with alpha at 1 darkens the image by a tenth while it
        // is pressed. This filter replaces any filter set earlier with setColorFilter.
        float value = pressed ? 0.9f : 1f;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(value, value, value, 1f);
        this.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radii go in x and y pairs per corner, in the order Path.addRoundRect expects:
        // top-left, top-right, bottom-right, bottom-left. The clip is set before super.onDraw so
        // the image is clipped. The clip stays in force for the stroke drawn afterwards on top.
        Path clipPath = new Path();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        float[] radius = new float[8];
        radius[0] = radius[1] = leftTopRadius;
        radius[2] = radius[3] = rightTopRadius;
        radius[4] = radius[5] = rightBottomRadius;
        radius[6] = radius[7] = leftBottomRadius;
        clipPath.addRoundRect(rectF, radius, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setBounds(0, 0, getWidth(), getHeight());
        gradientDrawable.setStroke(storkWidth, storkColor);
        float[] borderCornerRadius = new float[8];
        borderCornerRadius[0] = borderCornerRadius[1] = leftTopRadius;
        borderCornerRadius[2] = borderCornerRadius[3] = rightTopRadius;
        borderCornerRadius[4] = borderCornerRadius[5] = rightBottomRadius;
        borderCornerRadius[6] = borderCornerRadius[7] = leftBottomRadius;
        gradientDrawable.setCornerRadii(borderCornerRadius);
        gradientDrawable.draw(canvas);
    }

    /**
     * These setters only trigger a redraw. In circle mode the next measure replaces these values
     * with half the width.
     */
    public void setRadius(float radius) {
        leftTopRadius = radius;
        rightTopRadius = radius;
        leftBottomRadius = radius;
        rightBottomRadius = radius;
        invalidate();
    }

    public void setLeftTopRadius(float leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        invalidate();
    }

    public void setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        invalidate();
    }

    public void setLeftBottomRadius(float leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        invalidate();
    }

    public void setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        invalidate();
    }
}
