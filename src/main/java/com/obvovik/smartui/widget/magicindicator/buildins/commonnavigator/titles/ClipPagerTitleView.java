package com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.obvovik.smartui.widget.magicindicator.buildins.UIUtil;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A one-line centred text title. The part of it that the selection covers is drawn in the clip
 * colour, the rest in the text colour, so the colour change sweeps across the text while the pager
 * scrolls.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {
    private String mText = "";
    /**
     * In sp, like TextView#setTextSize.
     */
    private float mTextSize;
    private int mTextColor = Color.GRAY;
    private int mClipColor = Color.BLACK;

    /**
     * Covered share of the width, 0..1, anchored at the left edge or at the right edge.
     */
    private float mClipPercent;
    private boolean mClipFromLeft = true;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipPagerTitleView(Context context) {
        super(context);
        // 10 dp on each side, counted in the measured width and in the clip but not in the content
        // bounds.
        int padding = (int) UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setTextSize(16);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Text 80.3 px wide with 28 px padding on each side measures 137.
        int width = (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or capped parent size override the size the text needs.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float x = getContentLeft();
        // Ascent is negative; height 100, ascent -40 and descent 10 give baseline 65, centring the
        // line box.
        float baseline = (getHeight() - metrics.descent - metrics.ascent) / 2;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, baseline, mPaint);
        if (mClipPercent <= 0) {
            return;
        }
        // The clip applies only to the second pass.
        canvas.save();
        if (mClipFromLeft) {
            // The clip spans the full width including padding, not only the text.
            canvas.clipRect(0, 0, getWidth() * mClipPercent, getHeight());
        } else {
            canvas.clipRect(getWidth() * (1 - mClipPercent), 0, getWidth(), getHeight());
        }
        mPaint.setColor(mClipColor);
        canvas.drawText(mText, x, baseline, mPaint);
        canvas.restore();
    }

    private void setClip(float percent, boolean fromLeft) {
        // Unchanged clips skip the redraw; onDeselected repeats on every scroll event.
        if (mClipPercent == percent && mClipFromLeft == fromLeft) {
            return;
        }
        mClipPercent = percent;
        mClipFromLeft = fromLeft;
        invalidate();
    }

    @Override
    public void onSelected() {
        setClip(1, true);
    }

    @Override
    public void onDeselected() {
        setClip(0, true);
    }

    /**
     * The selection moves off to the right, so what stays covered is the right-hand part.
     */
    @Override
    public void onLeave(float leavePercent) {
        // Leaving 0.3 of the way leaves the right-hand 70% covered.
        setClip(1 - leavePercent, false);
    }

    /**
     * The selection arrives from the left, so the covered part grows from the left edge.
     */
    @Override
    public void onEnter(float enterPercent) {
        setClip(enterPercent, true);
    }

    @Override
    public int getContentLeft() {
        // Width 137 and text 80 give 28; a text wider than the view gives a negative value.
        return (getWidth() - (int) mPaint.measureText(mText)) / 2;
    }

    @Override
    public int getContentRight() {
        return getContentLeft() + (int) mPaint.measureText(mText);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        // The width depends on the text, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        // The sp size follows the user's font scale and changes the measured size.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }
}
