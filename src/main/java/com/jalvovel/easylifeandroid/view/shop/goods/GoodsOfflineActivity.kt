/*
 * Shows a paged grid of recommended goods. init wires the title bar, the grid and a load-more
 * listener, then asks HomeGoodsPresenter for the page computed from the adapter's current data.
 * The presenter answers through fillGoodData, which ends the load, sets the no-more-data flag and
 * appends the items to HomeGoodsAdapter. Only load-more is wired, so each new page is added after
 * the items already shown.
 */
package com.jalvovel.easylifeandroid.view.shop.goods

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.HomeGoodsAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.HomeGoodsContract
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.home_goods_type_recommend_goods
import com.jalvovel.easylifeandroid.presenter.HomeGoodsPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.recyclerview.decoration.SmartGridDecoration
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout

/**
 * 线下商品列表页
 */
class GoodsOfflineActivity : BaseMvpActivity<HomeGoodsContract.View, HomeGoodsContract.Presenter<HomeGoodsContract.View>>(), HomeGoodsContract.View {
    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this page from a non-Activity Context such as
         * the application context, where Android requires that flag.
         */
        fun start(context: Context) {
            val starter = Intent(context, GoodsOfflineActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }

    override fun createPresenter(): HomeGoodsContract.Presenter<HomeGoodsContract.View> {
        return HomeGoodsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_offline
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun init() {
        findViewById<TitleBar>(R.id.goods_offline_title).setBackViewClickListener { finish() }
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(SmartGridDecoration(12))
        val adapter = HomeGoodsAdapter(this@GoodsOfflineActivity)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // Each load-more works out the page again from how many items the adapter already
            // holds, so the page moves forward only after fillGoodData has appended the previous
            // response.
            mPresenter?.getHomeGoods(Util.size2page(adapter.data), type = home_goods_type_recommend_goods)
        }
        // The first request uses the same calculation on the still-empty adapter.
        mPresenter?.getHomeGoods(Util.size2page(adapter.data), type = home_goods_type_recommend_goods)
    }

    override fun fillGoodData(entity: HomeGoodsEntity, type: Int) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finish()
        // An is_last_page value of 1 turns off further load-more, and any other value, including
        // 0, keeps it on.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.result.is_last_page == 1)
        findViewById<RecyclerView>(R.id.recycler).adapter.let {
            if (it is HomeGoodsAdapter) {
                (it).addData(entity.result.data as List<HomeGoodsAdapter.HomeShopItemEntity>)
            }
        }

    }

}
