package com.obvovik.smartui.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Ties an indicator to a pager: the indicator follows every scroll and selection of the pager.
 * The other way round (a tapped title turning the page) is up to the title views' click listeners.
 */
public class ViewPagerHelper {

    /**
     * Each call adds another listener and none is ever removed, so binding the same pair twice
     * delivers every event twice.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            // Scroll state changes are not passed on.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
