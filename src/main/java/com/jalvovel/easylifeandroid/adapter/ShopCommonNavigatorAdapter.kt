/*
 * Supplies the tabs for a ViewPager's tab strip: one clip-style title per entry in titles, plus a
 * single line indicator. getCount comes from titles.size, so the number of tabs follows the array
 * and not the pager's own page count. Tapping title i sets the pager's current item to i. The
 * titles array and the pager's pages are therefore expected to line up index for index.
 */
package com.jalvovel.easylifeandroid.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class ShopCommonNavigatorAdapter constructor(
    private val titles: Array<String>,
    private val viewPager: ViewPager
) : CommonNavigatorAdapter() {

    /**
     * Both colours are parsed once per adapter and then shared by every title view and indicator
     * it creates.
     */
    private val indicatorColor = Color.parseColor("#0EC76C")
    private val textColor = Color.parseColor("#666666")

    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val view = ClipPagerTitleView(context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.text = titles[index]
        view.setTextColor(textColor)
        view.textSize = 14f
        // The index is captured in the click lambda, so each title always selects the page at its
        // own position.
        view.setOnClickListener {
            viewPager.currentItem = index
        }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // setColors receives a single colour, so the line has the same colour under every tab.
        indicator.setColors(indicatorColor)
        return indicator
    }
}
