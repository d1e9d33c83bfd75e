/*
 * Hosts two tabs over a ViewPager, each an UnlockServerFragment. A CommonNavigator with adjust
 * mode on draws the tab strip, and ViewPagerHelper keeps the strip and pager in sync.
 */
package com.jalvovel.easylifeandroid.view.server

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.UnlockCommonNavigatorAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.widget.magicindicator.ViewPagerHelper
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_unlock_server.*

class UnlockServerActivity : BaseActivity() {

    override fun init() {

        server_title.setBackViewClickListener { finish() }

        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        // The two labels must stay in the same order as the fragments given to the pager adapter
        // below.
        navigator.adapter = UnlockCommonNavigatorAdapter(arrayOf("维修", "投诉"), server_pager)
        server_tab.navigator = navigator
        ViewPagerHelper.bind(server_tab, server_pager)

        // The first tab gets argument 1 and the second gets 2, matching the label order.
        server_pager.adapter = SmartFragmentPagerAdapter(supportFragmentManager,
            arrayOf(UnlockServerFragment.newInstance(1), UnlockServerFragment.newInstance(2)))

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unlock_server
    }
}
