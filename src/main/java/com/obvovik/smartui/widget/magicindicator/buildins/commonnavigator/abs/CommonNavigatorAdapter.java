package com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies a {@link com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator}
 * with its titles and its indicator. Title index N stands for page N of the bound pager.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Read once per build; titles are requested for indices 0 to count - 1, so a changed count
     * needs setAdapter again.
     */
    public abstract int getCount();

    /**
     * The returned object must be a View.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The returned object must be a View, or null for no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
