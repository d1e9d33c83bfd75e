package com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs;

import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Drawn behind the titles and moved along with the pager.
 */
public interface IPagerIndicator {

    /**
     * Same meaning as ViewPager.OnPageChangeListener#onPageScrolled.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Where each title lies, one entry per title, in the indicator's coordinates. Given again after
     * every layout of the titles.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
