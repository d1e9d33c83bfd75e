/*
 * Shows balance history in three swipeable pages, each a BalanceDetailedFragment for type 0, 1 or
 * 2, under a tab strip titled by position. The pager adapter is set before ViewPagerHelper binds
 * the tabs to the pager.
 */
package com.jalvovel.easylifeandroid.view.order

import android.content.Context
import android.content.Intent

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ShopCommonNavigatorAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.magicindicator.ViewPagerHelper
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_balance_detailed.*

class BalanceDetailedActivity : BaseActivity() {

    override fun init() {
        findViewById<TitleBar>(R.id.title_bar).setBackViewClickListener {
            finish()
        }
        // Each index becomes that fragment's type and must match the title at the same position in
        // the navigator below.
        viewpager.adapter = SmartFragmentPagerAdapter(supportFragmentManager, arrayOf(
                BalanceDetailedFragment.newInstance(0),
                BalanceDetailedFragment.newInstance(1),
                BalanceDetailedFragment.newInstance(2)
        ))

        var commonNavigator = CommonNavigator(this);
        commonNavigator.adjustMode = true;
        commonNavigator.adapter = ShopCommonNavigatorAdapter(arrayOf("全部", "收入", "支出"), viewpager)
        tab.setNavigator(commonNavigator)

        // With three pages, a limit of 3 keeps every fragment alive across tab switches.
        viewpager.offscreenPageLimit = 3
        ViewPagerHelper.bind(tab, viewpager);
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_detailed
    }

    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BalanceDetailedActivity::class.java))
        }
    }
}
