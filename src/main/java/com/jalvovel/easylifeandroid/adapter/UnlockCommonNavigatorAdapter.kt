/*
 * Builds the tab titles and a pill-shaped indicator for a ViewPager tab bar. Each title is a
 * clip-style view with grey text and a white clip colour. Tapping title i selects pager page i.
 * The indicator is a rounded line whose height fills 30dp minus 1dp at the top and bottom, and it
 * is drawn in the app's main colour.
 */
package com.jalvovel.easylifeandroid.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.jalvovel.easylifeandroid.R
import com.obvovik.smartui.util.DensityUtil
import com.obvovik.smartui.widget.magicindicator.buildins.UIUtil
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class UnlockCommonNavigatorAdapter constructor(
    private val titles: Array<String>,
    private val viewPager: ViewPager
) : CommonNavigatorAdapter() {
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
        // This colour is parsed again each time a title view is built.
        view.setTextColor(Color.parseColor("#666666"))
        view.setClipColor(Color.WHITE)
        view.textSize = 14f
        view.setOnClickListener {
            viewPager.currentItem = index
        }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // Two converters are used here: DensityUtil takes no context, while UIUtil takes the given
        // one.
        val height = DensityUtil.dp2px(30f)
        val yOffset = UIUtil.dip2px(context, 1f)
        // Subtracting the offset twice trims the same margin from both the top and the bottom. At
        // a density of 3, height is 90px and yOffset is 3px, so lineHeight becomes 84px.
        indicator.lineHeight = height - yOffset * 2
        // Half the line height as the corner radius gives fully round ends; in the example above,
        // that is a radius of 42px.
        indicator.roundRadius = indicator.lineHeight / 2
        indicator.yOffset = yOffset.toFloat()
        indicator.setColors(context.resources.getColor(R.color.mainColor))
        return indicator
    }
}
