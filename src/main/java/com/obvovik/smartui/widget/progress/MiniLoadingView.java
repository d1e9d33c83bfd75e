/*
 * Draws a spinner of twelve spokes whose opacity rises around the circle, and turns the whole
 * wheel in 30-degree steps. start builds an endless one-second animator whose integer value from 0
 * to 11 picks the step, and each update redraws the view. stop cancels the animator and drops it.
 * Without start, the wheel stays still at step 0.
 */
package com.obvovik.smartui.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Small spinner: 12 spokes of rising opacity, turned one spoke further every 1/12 of a second
 * while started.
 */
public class MiniLoadingView extends View {

    private static final int LINE_COUNT = 12;
    /**
     * 360 / 12 = 30 degrees between spokes, and also the turn for each animation step.
     */
    private static final int DEGREE_PER_LINE = 360 / LINE_COUNT;
    private static final long DURATION = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSize;
    private int mAnimateValue = 0;
    private ValueAnimator mAnimator;

    public MiniLoadingView(Context context) {
        this(context, null);
    }

    public MiniLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 32 dp converted to pixels and rounded; at density 2, for example, this gives 64.
        mSize = (int) (32 * getResources().getDisplayMetrics().density + 0.5f);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        // Calling start again while it runs does nothing, because the animator is kept until stop.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
            mAnimator.setDuration(DURATION);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mAnimateValue = (int) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        }
    }

    public void stop() {
        if (mAnimator != null) {
            // The listener is removed first so no further update changes mAnimateValue or redraws;
            // the last step stays drawn.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for mSize in both directions, but keeps to an exact or smaller limit from the
        // parent.
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws in the largest centred square; a 100×60 view, for example, gives size 60, a spoke
        // width of 5 and a horizontal shift of 20.
        int size = Math.min(getWidth(), getHeight());
        float width = size / 12f;
        float centre = size / 2f;
        mPaint.setStrokeWidth(width);
        int saveCount = canvas.save();
        canvas.rotate(mAnimateValue * DEGREE_PER_LINE, getWidth() / 2f, getHeight() / 2f);
        canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        for (int i = 0; i < LINE_COUNT; i++) {
            // Each spoke is rotated before it is drawn, so spoke i sits at (i+1)*30 degrees with
            // alpha 255*(i+1)/12, running from 21 up to 255.
            canvas.rotate(DEGREE_PER_LINE, centre, centre);
            mPaint.setAlpha((int) (255f * (i + 1) / LINE_COUNT));
            canvas.drawLine(centre, width, centre, size / 3f, mPaint);
        }
        canvas.restoreToCount(saveCount);
    }
}
