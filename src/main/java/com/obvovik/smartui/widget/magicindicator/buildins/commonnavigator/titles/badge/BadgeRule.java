/*
 * Mutable pair of a BadgeAnchor and an int offset, set in the constructor and changeable through
 * setters; nothing here reads or interprets either value.
 */
package com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.titles.badge;

public class BadgeRule {
    private BadgeAnchor mAnchor;
    /**
     * No unit or range is checked, so any int, negatives included, is stored as given.
     */
    private int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public void setAnchor(BadgeAnchor anchor) {
        mAnchor = anchor;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * 坐标轴偏移量
     */
    public void setOffset(int offset) {
        mOffset = offset;
    }
}
