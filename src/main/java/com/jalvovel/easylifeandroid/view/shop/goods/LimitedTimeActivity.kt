/*
 * Lists limited-time deals inside a SmartMultiStateView, with pull-to-refresh and load-more. init
 * builds a LimitedTimeAdapter, hooks up the listeners and sends the first getHomeGoods request.
 * HomeGoodsPresenter calls back fillGoodData, which stores the server time in Kit, appends the
 * page and switches the multi-state view between Empty and Content. Refresh clears the adapter
 * before it asks again, and load-more takes its page from the size of the adapter's current list.
 */
package com.jalvovel.easylifeandroid.view.shop.goods

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.LimitedTimeAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.HomeGoodsContract
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.home_goods_type_limit
import com.jalvovel.easylifeandroid.presenter.HomeGoodsPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.recyclerview.decoration.SmartGridDecoration
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.statusview.SmartMultiStateView

/**
 * 限时特惠列表页
 */
class LimitedTimeActivity : BaseMvpActivity<HomeGoodsContract.View, HomeGoodsContract.Presenter<HomeGoodsContract.View>>(), HomeGoodsContract.View {
    companion object {
        /**
         * As on the other list pages, the new-task flag allows starting from a non-Activity
         * Context.
         */
        fun start(context: Context) {
            val starter = Intent(context, LimitedTimeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }

    override fun fillGoodData(entity: HomeGoodsEntity, type: Int) {
        findViewById<SmartRefreshLayout>(R.id.limit_time_refresh).finish()
        findViewById<SmartRefreshLayout>(R.id.limit_time_refresh).setNoMoreData(entity.result.is_last_page == 1)
        // 保存服务器时间
        Kit.serverTime = entity.result.server_time
        // The RecyclerView sits inside the multi-state view's Content state, so it is found
        // through that state, the same lookup init uses.
        val recyclerView = findViewById<SmartMultiStateView>(R.id.limit_time_multi).findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.content_recycler)
        recyclerView.adapter.let {
            if (it is LimitedTimeAdapter) {
                it.addData(entity.result.data)
                // The count is checked after appending, so Empty shows only when neither earlier
                // pages nor this response hold items. One case is a refresh that returns an empty
                // list.
                if (it.itemCount == 0) {
                    findViewById<SmartMultiStateView>(R.id.limit_time_multi).viewState = SmartMultiStateView.Empty
                } else {
                    findViewById<SmartMultiStateView>(R.id.limit_time_multi).viewState = SmartMultiStateView.Content
                }
            }
            // The adapter is read without a null-safe call, hence the ?. here. The notify runs
            // whatever type the adapter is.
            it?.notifyDataSetChanged()
        }

    }

    override fun createPresenter(): HomeGoodsContract.Presenter<HomeGoodsContract.View> {
        return HomeGoodsPresenter()
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_limited_time
    }

    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.mainColor)
    }

    override fun init() {
        findViewById<TitleBar>(R.id.limit_time_title).setBackViewClickListener { finish() }
        val adapter = LimitedTimeAdapter(this@LimitedTimeActivity)
        val recyclerView = findViewById<SmartMultiStateView>(R.id.limit_time_multi).findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.content_recycler)
        recyclerView.addItemDecoration(SmartGridDecoration(12))
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SmartDecoration(12))
        recyclerView.layoutManager = LinearLayoutManager(this@LimitedTimeActivity)
        findViewById<SmartRefreshLayout>(R.id.limit_time_refresh).setOnRefreshListener {
            // Clearing before the request means fillGoodData, which only appends, rebuilds the
            // list instead of adding to old items.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            // No page argument is passed, so the page comes from the presenter's default.
            mPresenter?.getHomeGoods(type = home_goods_type_limit)
        }
        findViewById<SmartRefreshLayout>(R.id.limit_time_refresh).setOnLoadMoreListener {
            // Load-more takes its page from the current item count through Util.size2page.
            mPresenter?.getHomeGoods(Util.size2page(adapter.data), type = home_goods_type_limit)
        }



        // Tapping an item opens GoodsDetailsActivity for that item's goods_id, and position is not
        // used.
        adapter.setOnItemClickListener { itemData, position ->
            GoodsDetailsActivity.start(this, itemData.goods_id);
        }

        mPresenter?.getHomeGoods(type = home_goods_type_limit)
    }

}
