/*
 * Shows a paged list of shop messages with pull-to-refresh and load-more. init attaches a
 * MessageAdapter and its click handler, registers the refresh and load-more listeners, and then
 * calls autoRefresh. Each refresh empties the adapter and requests the list again. Each load-more
 * requests the page that follows the items already held. fillMessageList appends every returned
 * page, updates the no-more-data flag, and switches between the empty and content states. The
 * adapter exists only as a local in init, so fillMessageList finds it again through the
 * RecyclerView.
 */
package com.jalvovel.easylifeandroid.view.message

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.MessageAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.message.ShopMessageContract
import com.jalvovel.easylifeandroid.entity.MessageEntity
import com.jalvovel.easylifeandroid.entity.ShopMessageEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.page_limit
import com.jalvovel.easylifeandroid.presenter.message.ShopMessagePresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.refreshlayout.api.RefreshLayout
import com.obvovik.smartui.widget.refreshlayout.listener.OnRefreshLoadMoreListener
import com.obvovik.smartui.widget.statusview.SmartMultiStateView

class ShopMessageActivity : BaseMvpActivity<ShopMessageContract.View, ShopMessageContract.Presenter>(),
    ShopMessageContract.View {

    /**
     * Gets the adapter back from the RecyclerView inside the multi-state view's content layer,
     * because no field keeps it.
     */
    override fun fillMessageList(entity: ShopMessageEntity) {
        val adapter = findViewById<SmartMultiStateView>(R.id.shop_message_multi)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.message_recycler)
            .adapter

        // Only is_last_page == 1 marks the end of the list. Any other value leaves load-more
        // enabled.
        findViewById<SmartRefreshLayout>(R.id.shop_message_refresh).setNoMoreData(entity.result.is_last_page == 1)
        findViewById<SmartRefreshLayout>(R.id.shop_message_refresh).finish()

        // If the RecyclerView does not hold a MessageAdapter, the page is dropped and the view
        // state stays unchanged.
        if (adapter is MessageAdapter) {
            // The page is appended, not swapped in. onRefresh clears the data first, so a refresh
            // does not duplicate rows.
            adapter.addData(entity.result.data as List<MessageEntity>)
            // The state follows the accumulated item count, not the size of this page. An empty
            // later page still shows Content when earlier rows exist.
            findViewById<SmartMultiStateView>(R.id.shop_message_multi).viewState =
                    if (adapter.itemCount == 0) SmartMultiStateView.Empty else SmartMultiStateView.Content
        }
    }

    override fun createPresenter(): ShopMessageContract.Presenter {
        return ShopMessagePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_message
    }

    override fun init() {
        val adapter = MessageAdapter(true)
        findViewById<SmartMultiStateView>(R.id.shop_message_multi)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.message_recycler).also {
            it.adapter = adapter
            it.addItemDecoration(
                SmartDecoration(1, Color.parseColor("#cccccc"))
            )
        }

        findViewById<TitleBar>(R.id.shop_message_title).setBackViewClickListener {
            finish()
        }

        adapter.setOnItemClickListener(object : OnItemClickListener<MessageEntity> {
            override fun onClick(t: MessageEntity?, position: Int) {
                // Sets the flag on the clicked entity, then opens its details as a shop message.
                // notifyItemChanged rebinds the row so the change shows. The !! throws if the
                // listener passes a null item.
                t!!.setRedFlag(true)
                MessageDetailsActivity.start(this@ShopMessageActivity, t.getId(), true)
                adapter.notifyItemChanged(position)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.shop_message_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page to request is derived from how many items the adapter already holds,
                // together with page_limit.
                mPresenter?.getMessageList(Util.size2page(adapter.data), page_limit)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing before the request matters because fillMessageList only appends.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                // Called without arguments, unlike onLoadMore, which passes a page and a limit.
                mPresenter?.getMessageList()
            }
        })

        // Runs after the listener is registered, so the first load can go through onRefresh.
        findViewById<SmartRefreshLayout>(R.id.shop_message_refresh).autoRefresh()

    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }
}
