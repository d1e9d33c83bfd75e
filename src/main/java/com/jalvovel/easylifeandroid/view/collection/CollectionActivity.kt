/*
 * Lists the member's collected goods in a swipe-to-delete recycler with pull-to-refresh and paged
 * load-more, inside a multi-state view. Refresh empties the adapter and requests from scratch, and
 * load-more requests the page derived from the current item count. Each page returns through
 * fillCollectionData, which appends only ids not yet held. A swipe delete sends the row's id and
 * position to the presenter, and deleteCollection then removes that row locally. Fill and delete
 * both switch the multi-state view to Empty or Content from the resulting item count.
 */
package com.jalvovel.easylifeandroid.view.collection

import android.graphics.Color
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.CollectionAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.collection.CollectionContract
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.presenter.collection.CollectionPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.refreshlayout.api.RefreshLayout
import com.obvovik.smartui.widget.refreshlayout.listener.OnRefreshLoadMoreListener
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity : BaseMvpActivity<CollectionContract.View, CollectionContract.Presenter>(),
    CollectionContract.View {

    // Ends the refresh or load-more state first, then passes isLastPage so the layout knows
    // whether further pages remain.
    override fun fillCollectionData(data: List<CollectionAdapter.CollectionData>, isLastPage: Boolean) {
        collection_refresh.finish()
        collection_refresh.setNoMoreData(isLastPage)
        // the recycler lives in the content state (3) of the multi-state view
        val recyclerView = collection_multi.findViewById<SwipeRecyclerView>(SmartMultiStateView.Content, R.id.collection_recycler)
        val adapter = recyclerView.originAdapter
        // For example, with ids 1, 2 and 4 held, an incoming page of 4, 5 and 6 appends only 5 and
        // 6. Ids repeated within one incoming page are not compared with each other.
        if (adapter is CollectionAdapter) {
            // After a delete the server's pages move up, so the next page repeats rows already
            // held; those are left out.
            adapter.addData(data.filter { d -> adapter.data.none { it.getId() == d.getId() } })
            if (adapter.itemCount == 0) {
                collection_multi.viewState = SmartMultiStateView.Empty
            } else {
                collection_multi.viewState = SmartMultiStateView.Content
            }
        }
    }

    override fun addCollection(ids: List<Int>) {

    }

    // Receives the position that the swipe menu click passed to the presenter. Removing the last
    // remaining row switches the view to Empty.
    override fun deleteCollection(position: Int) {
        val recyclerView = collection_multi.findViewById<SwipeRecyclerView>(SmartMultiStateView.Content, R.id.collection_recycler)
        val adapter = recyclerView.originAdapter
        if (adapter is CollectionAdapter) {
            // The row is removed locally rather than reloading; the load-more page computed from
            // the shrunken list size may repeat rows, which fillCollectionData leaves out.
            adapter.remove(position)
            if (adapter.itemCount == 0) {
                collection_multi.viewState = SmartMultiStateView.Empty
            } else {
                collection_multi.viewState = SmartMultiStateView.Content
            }
        }
    }

    override fun createPresenter(): CollectionContract.Presenter = CollectionPresenter()

    override fun init() {
        collection_title.setBackViewClickListener {
            finish()
        }
        val adapter = CollectionAdapter()
        collection_multi.findViewById<SwipeRecyclerView>(SmartMultiStateView.Content, R.id.collection_recycler).let {
            // Every row gets the same single delete item on its right-swipe menu, whatever its
            // position.
            it.setSwipeMenuCreator(object : SwipeMenuCreator {
                override fun onCreateMenu(swipeLeftMenu: SwipeMenu, swipeRightMenu: SwipeMenu, position: Int) {
                    val deleteItem = Util.createDeleteMenu(this@CollectionActivity)
                    swipeRightMenu.addMenuItem(deleteItem)
                }
            })
            it.setOnItemMenuClickListener(object : OnItemMenuClickListener {
                override fun onItemClick(closeable: SwipeMenuBridge, position: Int) {
                    // Reads the id at the clicked position and sends both id and position, so
                    // deleteCollection can remove the row without a reload.
                    mPresenter?.deleteCollection(adapter.data[position].getId(), position)
                }
            })
            it.addItemDecoration(SmartDecoration(12))
            it.adapter = adapter
        }
        adapter.setOnItemClickListener(object : OnItemClickListener<CollectionAdapter.CollectionData> {
            override fun onClick(data: CollectionAdapter.CollectionData?, position: Int) {
                // data is asserted non-null. The goods detail screen opens from the row's id and
                // state.
                Util.toGoodsDetails(this@CollectionActivity, data!!.getId(), data.getState())
            }
        })
        collection_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Held rows are discarded before the request because fillCollectionData appends.
                // Without this, stale rows would sit next to the reloaded ones.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                mPresenter?.getCollectionByMemberId()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The next page number is derived from how many items are already held; after a
                // delete that page starts at or before the first row not yet held.
                mPresenter?.getCollectionByMemberId(Util.size2page(adapter.data))
            }
        })
        // Starts a refresh as soon as the screen is set up, so the first data goes through the
        // same listener as a pull-down.
        collection_refresh.autoRefresh()
    }

    // Overrides the BaseMvpActivity hook with a white status bar, paired with isStatusBarDarkMode
    // returning false.
    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_collection
}
