/*
 * Shows orders in five OrderFragment tabs inside a ViewPager with an indicator tab strip, opening
 * on the tab given by the "tag" extra. The search field's search action and the search button both
 * send the typed keyword to whichever fragment is on the current page.
 */
package com.jalvovel.easylifeandroid.view.order

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ShopCommonNavigatorAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.obvovik.smartui.adapter.SmartFragmentPagerAdapter
import com.obvovik.smartui.widget.magicindicator.ViewPagerHelper
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity() {
    // Slots are indexed by page position. init matches restored fragments to slots by their
    // "param1" argument, so each fragment must sit at the index it was created with.
    private val fragments = arrayOf(OrderFragment.newInstance(0), OrderFragment.newInstance(1), OrderFragment.newInstance(2), OrderFragment.newInstance(3), OrderFragment.newInstance(4))

    override fun init() {
        // After a recreation the pager shows the pages the fragment manager restored, so search
        // must reach those.
        supportFragmentManager.fragments.filterIsInstance<OrderFragment>().forEach { fragments[it.requireArguments().getInt("param1")] = it }
        search_view.hint = "搜索订单中的商品"
        initOrder()
    }

    // Only the page being shown is searched, and the other tabs keep their current results.
    fun search(key: String) {
        fragments[order_viewpager.currentItem].search(key)
    }

    private fun initOrder() {
        order_title_bar.setBackViewClickListener { finish() }
        order_viewpager.adapter = SmartFragmentPagerAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        // Titles must stay in the same order as the fragments array, because tab i controls page
        // i.
        val strings = arrayOf(getString(R.string.all_order), getString(R.string.pending_payment), getString(R.string.to_be_shipped), getString(R.string.goods_to_be_received), getString(R.string.order_complete))
        commonNavigator.adapter = ShopCommonNavigatorAdapter(strings, order_viewpager)
        order_tab.navigator = commonNavigator
        // Keeping all five pages alive means switching tabs does not tear fragments down, so
        // search always reaches a live fragment.
        order_viewpager.offscreenPageLimit = fragments.size
        ViewPagerHelper.bind(order_tab, order_viewpager)
        // Jumps without animation. A missing "tag" opens the first tab.
        order_viewpager.setCurrentItem(intent.getIntExtra("tag", 0), false)
        search_view.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString())
            }
            // Returning false leaves the editor's default action handling in place after the
            // search runs.
            return@setOnEditorActionListener false
        }
        search_btn.setOnClickListener { search(search_view.text.toString()) }
    }

    override fun getLayoutId(): Int = R.layout.activity_order

    override fun isStatusBarDarkMode(): Boolean = false

    companion object {
        /**
         * tag is the page index to open, from 0 to 4.
         */
        fun start(context: Context, tag: Int) {
            val intent = Intent(context, OrderActivity::class.java)
            intent.putExtra("tag", tag)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
