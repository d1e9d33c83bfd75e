/*
 * Shows a paged, searchable list of orders restricted to one state value passed in the fragment
 * arguments, with data loading handled by an MVP presenter. On each resume the refresh layout
 * auto-refreshes; the refresh listener clears the adapter and asks the presenter for page 1 using
 * the state and the current search key. Each page arrives through fillOrderList, which appends it
 * and switches the multi-state view between Empty and Content. Load-more works out the next page
 * from the rows already loaded, so refresh and search must clear the adapter first. Row buttons
 * cancel, pay for or confirm an order, and a single row changes through updateOrderState.
 */
package com.jalvovel.easylifeandroid.view.order

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.OrderAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.order.OrderContract
import com.jalvovel.easylifeandroid.entity.OrderEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.cancelled
import com.jalvovel.easylifeandroid.completed
import com.jalvovel.easylifeandroid.goods_to_be_received
import com.jalvovel.easylifeandroid.pending_payment
import com.jalvovel.easylifeandroid.presenter.order.OrderPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.refreshlayout.api.RefreshLayout
import com.obvovik.smartui.widget.refreshlayout.listener.OnLoadMoreListener
import com.obvovik.smartui.widget.refreshlayout.listener.OnRefreshListener
import com.obvovik.smartui.widget.statusview.SmartMultiStateView

class OrderFragment : BaseMvpFragment<OrderContract.View, OrderContract.Presenter>(),
    OrderContract.View {
    /**
     * State filter read from the arguments in onCreate. It is given to the adapter and sent with
     * every list request, and stays 0 when no arguments are set.
     */
    private var param1: Int = 0
    // The key of the last search; refreshes and later pages keep to it.
    private var key = ""
    /**
     * Bundle key written by newInstance and read in onCreate. Inside newInstance's apply block it
     * resolves to the new instance's property.
     */
    private val ARG_PARAM1 = "param1"
    /**
     * Hands the row change to the adapter, then checks the item count again so the Empty state
     * shows if no rows are left. It does nothing when the adapter is not an OrderAdapter.
     */
    override fun updateOrderState(position: Int, state: Int) {
        // the list lives in the content state (3) of the multi-state view
        val view = requireView().findViewById<SmartMultiStateView>(R.id.order_state_view)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.order_list)
        val adapter = view.adapter
        if (adapter is OrderAdapter) {
            adapter.updateState(position, state)

            if (adapter.itemCount == 0) {
                requireView().findViewById<SmartMultiStateView>(R.id.order_state_view).setViewState(SmartMultiStateView.Empty)

            } else {
                requireView().findViewById<SmartMultiStateView>(R.id.order_state_view).setViewState(SmartMultiStateView.Content)
            }
        }
    }

    /**
     * Ends any running refresh or load-more animation, and passes isLastPage to setNoMoreData so
     * load-more stops after the last page.
     */
    override fun fillOrderList(data: List<OrderEntity>, isLastPage: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).finish()
        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).setNoMoreData(isLastPage)
        val view = requireView().findViewById<SmartMultiStateView>(R.id.order_state_view)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.order_list)
        val adapter = view.adapter
        if (adapter is OrderAdapter) {
            // Appends rather than replaces, which is why onRefresh and search clear the adapter
            // before asking for page 1.
            adapter.addData(data)

            // Uses the total after appending, so an empty later page keeps Content, while an empty
            // first page shows Empty.
            if (adapter.itemCount == 0) {
                requireView().findViewById<SmartMultiStateView>(R.id.order_state_view).setViewState(SmartMultiStateView.Empty)

            } else {
                requireView().findViewById<SmartMultiStateView>(R.id.order_state_view).setViewState(SmartMultiStateView.Content)
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(param1: Int) = OrderFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_PARAM1, param1)
            }
        }
    }

    override fun createPresenter(): OrderContract.Presenter {
        return OrderPresenter()
    }

    /**
     * Runs before init, so param1 is already set when the adapter is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getInt(ARG_PARAM1)
        }
    }

    override fun init(view: View) {
        val recyclerView = requireView().findViewById<SmartMultiStateView>(R.id.order_state_view)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.order_list)
        // The adapter gets the same state filter as the requests.
        val adapter = OrderAdapter(param1)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener<OrderEntity> {
            override fun onClick(entity: OrderEntity, i: Int) {
                // context!! throws if the click arrives after the fragment has detached.
                OrderDetailsActivity.start(context!!, entity.id)
            }
        })
        adapter.setOnButtonClickCallback(object :
            OrderAdapter.OnButtonClickCallback {
            // Only orders awaiting payment react. Other order types are ignored, and the presenter
            // is called only after the dialog's confirm button.
            override fun onCancelClick(orderType: Int, orderId: Int, position: Int) {
                if (orderType == pending_payment) {
                    TipDialog.Builder(context!!)
                        .setTip("取消订单提示")
                        .setCancel("取消")
                        .setSure("确认")
                        .setSureListener(object : TipDialog.OnDialogButtonClickListener {
                            override fun onButtonClick(dialog: TipDialog, button: View) {
                                // 5: order cancelled
                                mPresenter?.updateOrderState(orderId, cancelled, position)
                            }
                        })
                        .builder()
                        .show()
                }
            }

            override fun onSureClick(orderEntity: OrderEntity, position: Int) {
                // Any other state does nothing.
                when (orderEntity.state) {
                    // 1: awaiting payment
                    pending_payment -> {
                        PayActivity.start(
                            context!!,
                            orderEntity.price,
                            orderEntity.name,
                            orderEntity.id
                        )
                    }
                    // 3: confirm, moves the order to state 4
                    goods_to_be_received -> {
                        mPresenter?.updateOrderState(orderEntity.id, completed, position)
                    }
                }
            }

        })

        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Clearing first keeps appended pages from piling onto stale rows, and it resets
                // the count that load-more uses to work out the next page.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                mPresenter?.getOrderList(1, state = param1, goods_name = key)
            }


        })


        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The next page number comes from how many orders (header rows) are loaded, so
                // items must be cleared on refresh for paging to restart correctly.
                mPresenter?.getOrderList(Util.size2page(adapter.data.filter { it.type == 0 }.toMutableList()), state = param1, goods_name = key)
            }
        })
    }

    /**
     * On every resume, page 1 is reloaded with the current key through the refresh listener above.
     */
    override fun onFragmentResume() {
        requireView().findViewById<SmartRefreshLayout>(R.id.order_refresh)
            .autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    /**
     * Stores the key so later refreshes and pages keep the filter. It then clears the list and
     * requests page 1 directly, without starting the refresh animation.
     */
    fun search(key: String) {
        val adapter = (requireView().findViewById<SmartMultiStateView>(R.id.order_state_view)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.order_list)).adapter
        if (adapter is OrderAdapter) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        this.key = key
        mPresenter?.getOrderList(1, state = param1, goods_name = key)
    }

    /**
     * Gives this screen a white status bar.
     */
    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
}
