package com.obvovik.smartui.widget.recyclerview;

import android.view.View;
import android.widget.OverScroller;

/**
 * The type Left horizontal.
 */
class LeftHorizontal extends Horizontal {

    /**
     * Instantiates a new Left horizontal.
     *
     * @param contentView the content view
     */
    public LeftHorizontal(View contentView) {
        super(1, contentView);
    }

    @Override
    public boolean isMenuOpen(int x) {
        // Direction is 1 here, so the offset is the negative menu width. An open left menu sits at
        // x = -width.
        int offset = -getMenuView().getWidth() * getDirection();
        // A zero-width menu gives an offset of 0, which would count x = 0 as open, so that case is
        // excluded.
        return x <= offset && offset != 0;
    }

    @Override
    public boolean isMenuOpenNotEqual(int x) {
        int offset = -getMenuView().getWidth() * getDirection();
        return x < offset;
    }

    @Override
    public void autoOpenMenu(OverScroller scroller, int dx, int duration) {
        // The animation runs from -|dx| on to -width, where the open left menu sits, covering the
        // rest of the menu width. With a 200px menu and dx = -80, it scrolls from -80 to -200.
        scroller.startScroll(-Math.abs(dx), 0, Math.abs(dx) - getMenuView().getWidth(), 0, duration);
    }

    @Override
    public void autoCloseMenu(OverScroller scroller, int dx, int duration) {
        // The animation runs from -|dx| back to 0, returning the content to rest.
        scroller.startScroll(-Math.abs(dx), 0, Math.abs(dx), 0, duration);
    }

    @Override
    public Checker checkXY(int x, int y) {
        mChecker.x = x;
        mChecker.y = y;
        mChecker.shouldResetSwipe = false;

        if (mChecker.x == 0) mChecker.shouldResetSwipe = true;
        if (mChecker.x >= 0) mChecker.x = 0;
        if (mChecker.x <= -getMenuView().getWidth())
            mChecker.x = -getMenuView().getWidth();

        return mChecker;
    }

    @Override
    public boolean isClickOnContentView(int position, float x) {
        // The left menu takes up the first "menu width" pixels, so only touches to the right of it
        // land on the content.
        return x > getMenuView().getWidth();
    }

}
