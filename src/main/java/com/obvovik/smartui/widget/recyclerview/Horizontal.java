package com.obvovik.smartui.widget.recyclerview;

import android.view.View;
import android.widget.OverScroller;

/**
 * One side's swipe menu of an item: the menu view and the direction it opens in (1 for the left
 * menu). Subclasses decide from scroll offsets whether the menu is open and clamp the offsets.
 */
abstract class Horizontal {

    private final int direction;
    private final View menuView;
    /**
     * Created once per menu, so a subclass can fill and return this same Checker from checkXY
     * instead of a new one each call.
     */
    protected Checker mChecker;

    public Horizontal(int direction, View menuView) {
        this.direction = direction;
        this.menuView = menuView;
        mChecker = new Checker();
    }

    public View getMenuView() {
        return menuView;
    }

    public int getDirection() {
        return direction;
    }

    public abstract boolean isMenuOpen(int x);

    public abstract boolean isMenuOpenNotEqual(int x);

    public abstract void autoOpenMenu(OverScroller scroller, int dx, int duration);

    public abstract void autoCloseMenu(OverScroller scroller, int dx, int duration);

    public abstract Checker checkXY(int x, int y);

    public abstract boolean isClickOnContentView(int position, float x);

    /**
     * A scroll position after clamping, and whether the swipe should be reset.
     */
    public static final class Checker {
        public int x;
        public int y;
        public boolean shouldResetSwipe;
    }
}
