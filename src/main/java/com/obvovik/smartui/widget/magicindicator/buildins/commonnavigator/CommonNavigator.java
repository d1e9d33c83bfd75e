package com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obvovik.smartui.widget.magicindicator.abs.IPagerNavigator;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a {@link CommonNavigatorAdapter} with the adapter's indicator drawn behind
 * them. In adjust mode the titles share the full width evenly; otherwise each title takes its own
 * width and the row scrolls horizontally, keeping the current title centred when it can.
 * The views are built when the navigator is put into a MagicIndicator, so the adjust mode and the
 * adapter should be set before that.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Set once this navigator is in a MagicIndicator; from then on setAdapter rebuilds the views
     * at once.
     */
    private boolean mAttached;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * Last page position and offset reported by the pager, replayed after each layout.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Before attaching, the adapter is only stored; it is read when the views are built.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /**
     * Same as {@link #isAdjustMode()}, for callers that use the property name adjustMode.
     */
    public boolean getAdjustMode() {
        return mAdjustMode;
    }

    /**
     * Not applied until the views are next built, by attaching or by setAdapter after attaching.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    private void init() {
        // Everything is rebuilt from the adapter; with a null adapter the navigator stays empty.
        removeAllViews();
        mTitleViews.clear();
        mPositionDataList.clear();
        mIndicator = null;
        mScrollView = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout indicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (mAdjustMode) {
            // Added before the titles so the indicator is drawn behind them.
            addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // The indicator container matches the width of the titles, which may exceed the screen.
            FrameLayout row = new FrameLayout(context);
            row.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            row.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            // When the titles are narrower than the scroll view, the row is stretched to fill it.
            mScrollView.setFillViewport(true);
            mScrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            // The row decides the size of each title, whatever params the adapter gave it.
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) titleView, lp);
            mTitleViews.add(titleView);
            // The remembered page survives rebuilds; a page past the last title leaves every title
            // deselected.
            if (i == mCurrentPosition) {
                titleView.onSelected();
            } else {
                titleView.onDeselected();
            }
        }
        // A null indicator is allowed; the titles then show without one.
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) {
            indicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // Title bounds are relative to the title container, which starts at the same left edge as
        // the indicator container, so the indicator can use them unchanged.
        mPositionDataList.clear();
        for (IPagerTitleView titleView : mTitleViews) {
            View view = (View) titleView;
            PositionData data = new PositionData();
            data.mLeft = view.getLeft();
            data.mRight = view.getRight();
            data.mContentLeft = view.getLeft() + titleView.getContentLeft();
            data.mContentRight = view.getLeft() + titleView.getContentRight();
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            // The same list object is passed after every layout and refilled in place, so a holder
            // of the reference sees the new bounds.
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // Replays the last scroll state so the indicator and the scroll position match the fresh
        // bounds.
        onPageScrolled(mCurrentPosition, mCurrentOffset, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        for (int i = 0; i < mTitleViews.size(); i++) {
            IPagerTitleView titleView = mTitleViews.get(i);
            // At offset 0 the current title gets onLeave(0), not onSelected.
            if (i == position) {
                titleView.onLeave(positionOffset);
            } else if (i == position + 1) {
                titleView.onEnter(positionOffset);
            } else {
                titleView.onDeselected();
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Skipped in adjust mode, before the first layout, and for pages with no title.
        if (mScrollView != null && position < mPositionDataList.size()) {
            PositionData current = mPositionDataList.get(position);
            // On the last title the next one is itself, so the centre stays put.
            PositionData next = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
            // Centres 100 and 300 at offset 0.25 give 150.
            float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
            // scrollTo keeps the row inside its bounds, so the first and last titles stay at the edges.
            mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
        }
    }

    /**
     * Remembered so that titles built or laid out later start at the selected page; the pager's
     * following scroll events move everything into place.
     */
    @Override
    public void onPageSelected(int position) {
        // Titles, indicator and scroll position are not touched here.
        mCurrentPosition = position;
        mCurrentOffset = 0;
    }
}
