package com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Horizontal extent of one title and of its content, in the coordinates of the title row.
 */
public class PositionData {
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int horizontalCenter() {
        // Rounds down: edges 10 and 25 give 17.
        return (mLeft + mRight) / 2;
    }
}
