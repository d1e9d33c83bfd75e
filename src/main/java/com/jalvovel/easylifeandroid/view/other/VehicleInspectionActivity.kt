/*
 * Hosts five vehicle inspection order tabs: a MagicIndicator tab strip sits above a ViewPager
 * whose pages are VehicleInspectionFragment instances built with indices 0 to 4. init wires the
 * title bar's back button, builds the navigator and the pager adapter, and binds the two together.
 * It then jumps to the page named by the "tag" extra that start puts in the Intent.
 */
package com.jalvovel.easylifeandroid.view.other

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ShopCommonNavigatorAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.magicindicator.MagicIndicator
import com.obvovik.smartui.widget.magicindicator.ViewPagerHelper
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator

class VehicleInspectionActivity : BaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_vehicle_inspection

    override fun isStatusBarDarkMode(): Boolean = false

    override fun init() {
        findViewById<TitleBar>(R.id.title_bar).setBackViewClickListener { finish() }

        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        // The five titles match the five pager fragments by position, so changing the order or
        // count of one list means changing the other; two titles are literal strings rather than
        // resources.
        commonNavigator.adapter = ShopCommonNavigatorAdapter(
            arrayOf(
                getString(R.string.all_order),
                getString(R.string.pending_payment), "已受理", "服务中",
                getString(R.string.order_complete)
            ), findViewById(R.id.viewpager)
        )
        findViewById<MagicIndicator>(R.id.tab).navigator = commonNavigator

        findViewById<ViewPager>(R.id.viewpager).adapter = SmartFragmentPagerAdapter(
            supportFragmentManager, arrayOf<Fragment>(
                VehicleInspectionFragment.newInstance(0), VehicleInspectionFragment.newInstance(1),
                VehicleInspectionFragment.newInstance(2), VehicleInspectionFragment.newInstance(3),
                VehicleInspectionFragment.newInstance(4)
            )
        )
        // Binding makes the tab highlight follow the pager as pages change.
        ViewPagerHelper.bind(findViewById(R.id.tab), findViewById(R.id.viewpager))

        // This runs after the adapter is set so the pager has pages to select, and false skips the
        // scroll animation. A missing extra opens the first tab; for example, start(ctx, 2) opens
        // the third tab.
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(intent.getIntExtra("tag", 0), false)
    }

    companion object {
        /**
         * tag is the page index, 0 to 4. FLAG_ACTIVITY_NEW_TASK lets callers pass a Context that
         * is not an Activity.
         */
        fun start(context: Context, tag: Int) {
            val intent = Intent(context, VehicleInspectionActivity::class.java)
            intent.putExtra("tag", tag)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
