package com.obvovik.smartui.widget.magicindicator.abs;

/**
 * What a {@link com.obvovik.smartui.widget.magicindicator.MagicIndicator} hosts. The
 * implementation must be a View, because the indicator adds it as its only child.
 */
public interface IPagerNavigator {

    /**
     * Called once the navigator has been added to the indicator; it builds its views here.
     */
    void onAttachToMagicIndicator();

    /**
     * Same meaning as ViewPager.OnPageChangeListener#onPageScrolled.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Same meaning as ViewPager.OnPageChangeListener#onPageSelected; the position is the newly
     * selected page.
     */
    void onPageSelected(int position);
}
