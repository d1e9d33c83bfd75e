/*
 * Hosts two message tabs in a ViewPager, each an UnlockMessageFragment, with a MagicIndicator tab
 * strip above them. init sets the indicator's navigator with two titles and the pager. It then
 * binds the indicator to the pager so swiping and tab selection stay in step. Finally it installs
 * the fragment adapter. The title order and the fragment order must match: the first title goes
 * with type 1 and the second with type 2.
 */
package com.jalvovel.easylifeandroid.view.message

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.UnlockCommonNavigatorAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.magicindicator.MagicIndicator
import com.obvovik.smartui.widget.magicindicator.ViewPagerHelper
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator

class UnlockMessageActivity : BaseActivity() {

    companion object {
        /**
         * Carries no extras. FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an
         * Activity.
         */
        fun start(context: Context) {
            Intent(context, UnlockMessageActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unlock_message
    }

    override fun init() {
        findViewById<TitleBar>(R.id.unlock_message_title).setBackViewClickListener {
            finish()
        }

        findViewById<MagicIndicator>(R.id.unlock_message_tab).navigator = CommonNavigator(this).also {
            it.isAdjustMode = true
            // The navigator adapter gets the pager, so the tab titles can refer to the same pager
            // the fragments are placed in.
            it.adapter = UnlockCommonNavigatorAdapter(
                arrayOf("系统消息", "小区消息"),
                findViewById(R.id.unlock_message_pager)
            )
        }

        // Forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.unlock_message_tab),
            findViewById<ViewPager>(R.id.unlock_message_pager)
        )

        // Two fragments for two titles. Types 1 and 2 decide which notice list each fragment
        // loads.
        findViewById<ViewPager>(R.id.unlock_message_pager).adapter = SmartFragmentPagerAdapter(
            supportFragmentManager,
            arrayOf(
                UnlockMessageFragment.newInstances(1),
                UnlockMessageFragment.newInstances(2)
            )
        )
    }
}
