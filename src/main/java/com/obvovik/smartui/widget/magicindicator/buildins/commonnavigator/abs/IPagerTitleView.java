package com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of the row. While the pager scrolls from a page to the next one, the title of the
 * first page is left and the title of the next page is entered; all others are deselected.
 */
public interface IPagerTitleView {

    /**
     * Called only for the current page's title when the titles are built.
     */
    void onSelected();

    /**
     * Also called on every scroll event for titles neither leaving nor entering, often with no
     * change in between.
     */
    void onDeselected();

    /**
     * The selection has moved leavePercent (0..1) of the way from this title to the one on its
     * right.
     */
    void onLeave(float leavePercent);

    /**
     * The selection has moved enterPercent (0..1) of the way from the title on the left to this
     * one.
     */
    void onEnter(float enterPercent);

    /**
     * Left edge of the drawn content (e.g. the text), in this view's own coordinates.
     */
    int getContentLeft();

    int getContentRight();
}
