/*
 * Shows one paged, pull-to-refresh list of vehicle inspection orders for the tab index given to
 * newInstance, with data loaded through VehicleInspectionPresenter. init stores that index,
 * attaches a VehicleInspectionAdapter and wires the refresh, load-more, button and item-click
 * handlers. The presenter answers through addOrderList, which appends a page and chooses the empty
 * or content state. Refresh empties the adapter before asking for the first page, while load-more
 * asks for a page derived from the rows already held. Every resume and every changeState call runs
 * autoRefresh, so the list is rebuilt from the start.
 */
package com.jalvovel.easylifeandroid.view.other

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.VehicleInspectionAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.other.VehicleInspectionContract
import com.jalvovel.easylifeandroid.entity.VehicleInspectionEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.presenter.other.VehicleInspectionPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.WebActivity
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.refreshlayout.api.RefreshLayout
import com.obvovik.smartui.widget.refreshlayout.listener.OnLoadMoreListener
import com.obvovik.smartui.widget.refreshlayout.listener.OnRefreshListener
import com.obvovik.smartui.widget.statusview.SmartMultiStateView

class VehicleInspectionFragment :
    BaseMvpFragment<VehicleInspectionContract.View, VehicleInspectionContract.Presenter>(),
    VehicleInspectionContract.View {

    /**
     * Tab index read from the arguments and sent to the presenter as the state filter. It stays 0
     * until init runs.
     */
    private var param1: Int = 0
    private val ARG_PARAM1 = "param1"

    /**
     * Both arguments are ignored. The call reloads the whole list through the refresh listener set
     * in init.
     */
    override fun changeState(state: Int, position: Int) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    /**
     * This ends whichever refresh or load-more is pending, then appends the rows.
     * setNoMoreData(true) stops further load-more requests.
     */
    override fun addOrderList(data: List<VehicleInspectionEntity.ResultBean.DataBean>, isLastPage: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finish()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(isLastPage)
        // state 3 is the content state of the multi-state view
        val recyclerView = requireView().findViewById<SmartMultiStateView>(R.id.multi_state)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.order_list)
        val adapter = recyclerView.adapter
        // Only the adapter installed in init gets updated. The Empty state shows only when no rows
        // are held at all, so an empty later page still leaves the content visible.
        if (adapter is VehicleInspectionAdapter) {
            adapter.addData(data)
            requireView().findViewById<SmartMultiStateView>(R.id.multi_state)
                .setViewState(if (adapter.data.isEmpty()) SmartMultiStateView.Empty else SmartMultiStateView.Content)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vehicle_inspection
    }

    override fun createPresenter(): VehicleInspectionContract.Presenter {
        return VehicleInspectionPresenter()
    }

    override fun init(view: View) {
        // Missing arguments fall back to tab 0.
        param1 = arguments?.getInt(ARG_PARAM1) ?: 0
        val recyclerView = requireView().findViewById<SmartMultiStateView>(R.id.multi_state)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.order_list)
        val adapter = VehicleInspectionAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SmartDecoration(12))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // The page number comes from the rows the adapter already holds, through
                    // Util.size2page.
                    mPresenter?.getOrderList(Util.size2page(adapter.data), state = param1)
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : com.obvovik.smartui.widget.refreshlayout.listener.OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Clearing before the request stops addOrderList from appending the first page
                    // onto old rows.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    mPresenter?.getOrderList(state = param1)
                }
            })
        adapter.onButtonClickCallback = (object : VehicleInspectionAdapter.OnButtonClickCallback {
            override fun onCancelClick(
                order: VehicleInspectionEntity.ResultBean.DataBean,
                position: Int
            ) {
                // Passes the order number, the literal state 5 and the row position to the
                // presenter.
                mPresenter?.changeOrderState(order.number, 5, position)
            }

            override fun onSureClick(
                order: VehicleInspectionEntity.ResultBean.DataBean,
                position: Int
            ) {
                // Opens the payment screen for this order, with the price converted to a Float and
                // isCar set.
                PayActivity.start(requireContext(), order.price.toFloat(), order.server_name, order.id, isCar = true)
            }
        })
        adapter.setOnItemClickListener(object : OnItemClickListener<VehicleInspectionEntity.ResultBean.DataBean> {
            override fun onClick(
                bean: VehicleInspectionEntity.ResultBean.DataBean?,
                position: Int
            ) {
                // bean is asserted non-null, so a null item throws here.
                WebActivity.startCheckCar(requireContext(), bean!!.id)
            }

        })
    }

    override fun onFragmentResume() {
        // Every resume reloads from the first page through the refresh listener.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    companion object {
        fun newInstance(param1: Int) =
            VehicleInspectionFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, param1)
                }
            }
    }
}
