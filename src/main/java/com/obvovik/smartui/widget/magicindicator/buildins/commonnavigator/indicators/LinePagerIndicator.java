package com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.obvovik.smartui.widget.magicindicator.buildins.UIUtil;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A (rounded) bar along the bottom, under the current title. While the pager scrolls it slides
 * and stretches from one title to the next.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The bar spans the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The bar spans only the title's content (its text).
     */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mRoundRadius;
    /**
     * Distance between the bottom of the bar and the bottom of this view.
     */
    private float mYOffset;
    /**
     * The bar takes colour i % size on page i, blending between pages while scrolling.
     */
    private List<Integer> mColors = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private List<PositionData> mPositionDataList = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults to 3 dp high, with no corner radius and no y offset.
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the navigator has provided title bounds.
        if (mPositionDataList.isEmpty()) {
            return;
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Events before the first layout are dropped; the navigator replays the last one after
        // each layout.
        if (mPositionDataList.isEmpty()) {
            return;
        }
        if (!mColors.isEmpty()) {
            // With three colours, page 4 uses colour 1 and blends towards colour 2.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            // Offset 0 gives the current page's colour, offset 1 the next one's. With no colours
            // the paint keeps its colour.
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        // Pages without a title of their own use the last title.
        int last = mPositionDataList.size() - 1;
        PositionData current = mPositionDataList.get(Math.min(position, last));
        PositionData next = mPositionDataList.get(Math.min(position + 1, last));
        float leftX, nextLeftX, rightX, nextRightX;
        if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft;
            nextLeftX = next.mContentLeft;
            rightX = current.mContentRight;
            nextRightX = next.mContentRight;
        } else {
            leftX = current.mLeft;
            nextLeftX = next.mLeft;
            rightX = current.mRight;
            nextRightX = next.mRight;
        }
        // Left edges 0 and 200 at offset 0.5 put the bar's left edge at 100.
        mLineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
        mLineRect.right = rightX + (nextRightX - rightX) * positionOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the caller's list, not a copy, so later layouts update it in place.
        mPositionDataList = dataList;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * {@link #MODE_MATCH_EDGE} or {@link #MODE_WRAP_CONTENT}.
     */
    public void setMode(int mode) {
        // Any value other than MODE_WRAP_CONTENT draws as MODE_MATCH_EDGE.
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        // Like the other setters here, this does not redraw; the change shows at the next scroll
        // event.
        mLineHeight = lineHeight;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        // The colours are first used at the next scroll event.
        mColors = Arrays.asList(colors);
    }
}
