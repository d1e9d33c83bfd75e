/*
 * Hosts two tabs, family members and tenants, each an AccountAuthorizationFragment built with type
 * 2 or 3. init makes the title bar's back view finish the activity. It builds a CommonNavigator
 * whose adapter gets the tab titles and the pager, then installs it on the indicator. It binds the
 * indicator to the pager, then gives the pager its fragment adapter.
 */
package com.jalvovel.easylifeandroid.view.sub_account

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.UnlockCommonNavigatorAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.magicindicator.MagicIndicator
import com.obvovik.smartui.widget.magicindicator.ViewPagerHelper
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator

class AccountAuthorizationActivity : BaseActivity() {


    override fun init() {

        findViewById<TitleBar>(R.id.unlock_account_authorization_title).setBackViewClickListener { finish() }
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        // Title order must match the fragment order below: index 0 is type 2, index 1 is type 3.
        val mTitles = arrayOf("家庭成员", "租客")
        navigator.adapter = UnlockCommonNavigatorAdapter(mTitles, findViewById<ViewPager>(R.id.unlock_message_pager))
        findViewById<MagicIndicator>(R.id.unlock_account_authorization_tab).navigator = navigator
        // Links the indicator to the pager so that changing pages updates the selected tab.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.unlock_account_authorization_tab),
            findViewById<ViewPager>(R.id.unlock_message_pager)
        )
        // Each fragment reads its type from its arguments, so the same fragment class serves both
        // tabs.
        findViewById<ViewPager>(R.id.unlock_message_pager).adapter = SmartFragmentPagerAdapter(
            supportFragmentManager,
            arrayOf<Fragment>(
                AccountAuthorizationFragment.newInstance(2),
                AccountAuthorizationFragment.newInstance(3)
            )
        )

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_authorization
    }

}
