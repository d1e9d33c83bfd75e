/*
 * Shows three PaymentDetailsFragment pages, of types 0, 1 and 2, in a ViewPager under a tab strip
 * labelled by ShopCommonNavigatorAdapter. ViewPagerHelper.bind links the strip and the pager so
 * each follows the other. The title bar's back button finishes the activity.
 */
package com.jalvovel.easylifeandroid.view

import android.view.View

import androidx.fragment.app.Fragment

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ShopCommonNavigatorAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.widget.magicindicator.ViewPagerHelper
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_payment_details.*

class PaymentDetailsActivity :
    BaseActivity() {
    override fun init() {
        title_bar.backViewClickListener = View.OnClickListener { finish() }

        // Page i gets type i, matching the label order given to the navigator below.
        viewpager.adapter = SmartFragmentPagerAdapter(
            supportFragmentManager, arrayOf<Fragment>(
                PaymentDetailsFragment.newInstance(0),
                PaymentDetailsFragment.newInstance(1),
                PaymentDetailsFragment.newInstance(2)
            )
        )

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter =
            ShopCommonNavigatorAdapter(arrayOf("全部", "物业费", "停车费"), viewpager)

        tab.navigator = commonNavigator

        // Three is the page count, so every payment fragment stays alive once it has been created.
        viewpager.offscreenPageLimit = 3
        ViewPagerHelper.bind(tab, viewpager)
    }

    override fun getLayoutId(): Int = R.layout.activity_payment_details
}
