/*
 * Shows balance entries of one type as a paged list with pull-to-refresh and load-more. The type
 * index read from the arguments in init is sent with each presenter request. Results come back
 * through fillList, which appends them and switches the state view between Content and Empty. A
 * refresh clears the adapter first, so the load-more page can be derived from how many rows it
 * holds.
 */
package com.jalvovel.easylifeandroid.view.order

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.BalanceDetailedAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.BalanceDetailedContract
import com.jalvovel.easylifeandroid.entity.BalanceDetailedEntity
import com.jalvovel.easylifeandroid.presenter.BalanceDetailedPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.finish
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import kotlinx.android.synthetic.main.fragment_balance_detailed.*

class BalanceDetailedFragment : BaseMvpFragment<BalanceDetailedContract.View, BalanceDetailedContract.Presenter>(), BalanceDetailedContract.View {

    private var param1 = 0
    val ARG_PARAM1 = "param1"

    override fun fillList(list: List<BalanceDetailedEntity.ResultBean.DataBean>, isLastPage: Boolean) {
        // Ends whichever refresh or load-more is running before the result is applied. isLastPage
        // then turns further load-more off.
        refresh_layout.finish()
        refresh_layout.setNoMoreData(isLastPage);
        var adapter = multi_state.findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.content_recycler).adapter
        if (adapter is BalanceDetailedAdapter) {
            adapter.addData(list);
            // 0 is the empty state
            multi_state.viewState = if (adapter.data.size == 0) SmartMultiStateView.Empty else SmartMultiStateView.Content
        }
    }

    override fun createPresenter(): BalanceDetailedContract.Presenter {
        return BalanceDetailedPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_balance_detailed
    }

    override fun init(view: View) {
        arguments?.let {
            param1 = it.getInt(ARG_PARAM1)
        }
        var adapter = BalanceDetailedAdapter()
        multi_state.findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.content_recycler).apply {
                    layoutManager = LinearLayoutManager(this@BalanceDetailedFragment.context)
                    this.adapter = adapter
                    addItemDecoration(SmartDecoration(12))
                }
        refresh_layout.apply {
            setOnRefreshListener {
                // Rows are cleared before requesting, so the request uses the default first page
                // and fillList appends onto an empty list. If that request returns nothing, the
                // view shows Empty.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                mPresenter?.getList(type = param1)
            }
            setOnLoadMoreListener {
                // Util.size2page computes the next page from the rows already loaded.
                mPresenter?.getList(Util.size2page(adapter.data), type = param1)
            }
        }
    }

    override fun lazyLoad() {
        // Starts the first load through a refresh rather than a direct presenter call, so it
        // follows the same clear-then-request path.
        refresh_layout.autoRefresh();
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: Int) =
                BalanceDetailedFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_PARAM1, param1)
                    }
                }
    }
}
