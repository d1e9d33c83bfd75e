/*
 * Builds a two-tab screen in which a MagicIndicator tab strip and a ViewPager stay in step. A
 * CommonNavigator gives the strip one tab per title, and ViewPagerHelper ties the strip to the
 * pager. The pager shows two UnlockServerFragment pages. init looks up every view through
 * requireView, so it must only run once the layout from getLayoutId has been inflated.
 */
package com.jalvovel.easylifeandroid.view.find

import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.UnlockCommonNavigatorAdapter
import com.jalvovel.easylifeandroid.base.BaseFragment
import com.jalvovel.easylifeandroid.view.server.UnlockServerFragment
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.widget.magicindicator.MagicIndicator
import com.obvovik.smartui.widget.magicindicator.ViewPagerHelper
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator

class FindFragment : BaseFragment() {
    override fun init(view: View) {

        // context!! throws if the fragment is not attached when init runs.
        val commonNavigator = CommonNavigator(context!!)
        commonNavigator.isAdjustMode = true
        // The title order must match the page order below: the first title labels the
        // newInstance(1) page and the second labels the newInstance(2) page. Both arrays must also
        // hold the same number of items.
        val titles = arrayOf("维修", "投诉")
        // The adapter receives the pager so that it can work with it, such as when a tab is
        // chosen.
        commonNavigator.adapter = UnlockCommonNavigatorAdapter(titles,requireView().findViewById<ViewPager>(R.id.server_pager))
        requireView().findViewById<MagicIndicator>(R.id.server_tab).navigator = commonNavigator
        // This forwards the pager's scroll and page-change events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.server_tab) , requireView().findViewById<ViewPager>(R.id.server_pager))


        // The pages belong to this fragment's child manager, so they are kept and restored with it.
        requireView().findViewById<ViewPager>(R.id.server_pager).adapter = SmartFragmentPagerAdapter(childFragmentManager, arrayOf(UnlockServerFragment.newInstance(1) , UnlockServerFragment.newInstance(2)  ))

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.

         * @return A new instance of fragment FindFragment.
         */
        @JvmStatic
        fun newInstance() = FindFragment();
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

}
