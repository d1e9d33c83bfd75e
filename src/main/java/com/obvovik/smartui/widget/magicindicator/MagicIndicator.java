package com.obvovik.smartui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obvovik.smartui.widget.magicindicator.abs.IPagerNavigator;

/**
 * Tab row container. It shows one navigator and passes the page events it is given (see
 * {@link ViewPagerHelper}) on to it.
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page events that arrive before a navigator is set are dropped, not replayed later.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    /**
     * Replaces the shown navigator. The navigator fills this layout.
     */
    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again keeps its views instead of tearing them down and
        // rebuilding them.
        if (mNavigator == navigator) {
            return;
        }
        removeAllViews();
        mNavigator = navigator;
        // The navigator must be a View; other implementations fail this cast.
        addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Called only after addView, so the navigator builds its views while already a child here.
        navigator.onAttachToMagicIndicator();
    }
}
