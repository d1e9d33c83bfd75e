/*
 * Shows weekly selected goods in a grid, with pull-to-refresh and load-more. init sends the first
 * request, and HomeGoodsPresenter replies through fillGoodData, which appends the items to
 * HomeGoodsAdapter and refreshes the list. The refresh, load-more and callback paths all share one
 * piece of state: the adapter's data list. Refresh empties it, load-more reads its size, and
 * fillGoodData adds to it.
 */
package com.jalvovel.easylifeandroid.view.shop.goods

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.HomeGoodsAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.HomeGoodsContract
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.home_goods_type_weekly_selection
import com.jalvovel.easylifeandroid.presenter.HomeGoodsPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.recyclerview.decoration.SmartGridDecoration
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout

/**
 * 每周优选列表页
 */
class WeeklySelectionActivity : BaseMvpActivity<HomeGoodsContract.View, HomeGoodsContract.Presenter<HomeGoodsContract.View>>(), HomeGoodsContract.View {
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, WeeklySelectionActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }

    override fun fillGoodData(entity: HomeGoodsEntity, type: Int) {
        // The refresh layout's loading state is ended first, and then an is_last_page value of 1
        // turns off further load-more.
        findViewById<SmartRefreshLayout>(R.id.weekly_selection_refresh).finish()
        findViewById<SmartRefreshLayout>(R.id.weekly_selection_refresh).setNoMoreData(entity.result.is_last_page == 1)
        findViewById<RecyclerView>(R.id.weekly_selection_recycler).adapter.let {
            if (it is HomeGoodsAdapter) {
                (it).addData(entity.result.data as List<HomeGoodsAdapter.HomeShopItemEntity>)
            }
            // notifyDataSetChanged runs after the type check, so any non-null adapter is refreshed
            // even when the append branch was skipped.
            it?.notifyDataSetChanged()
        }

    }

    override fun createPresenter(): HomeGoodsContract.Presenter<HomeGoodsContract.View> {
        return HomeGoodsPresenter()
    }

    override fun isStatusBarDarkMode(): Boolean {
        // Status bar content stays light. getStatusBarColor is not overridden here, so the base
        // class colour applies.
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weekly_selection
    }

    override fun init() {

        findViewById<TitleBar>(R.id.weekly_selection_title).setBackViewClickListener { finish() }
        val adapter = HomeGoodsAdapter(this@WeeklySelectionActivity)
        findViewById<RecyclerView>(R.id.weekly_selection_recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.weekly_selection_recycler).addItemDecoration(SmartGridDecoration(12))

        findViewById<SmartRefreshLayout>(R.id.weekly_selection_refresh).setOnRefreshListener {
            // Clearing first makes the refreshed response replace the list, because fillGoodData
            // only appends.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            mPresenter?.getHomeGoods(type = home_goods_type_weekly_selection)
        }
        findViewById<SmartRefreshLayout>(R.id.weekly_selection_refresh).setOnLoadMoreListener {
            // The page comes from the items already loaded, so repeated load-mores move forward as
            // the data grows.
            mPresenter?.getHomeGoods(Util.size2page(adapter.data), type = home_goods_type_weekly_selection)
        }

        // The initial request leaves out the page, as the refresh path does.
        mPresenter?.getHomeGoods(type = home_goods_type_weekly_selection)
    }

}
