/*
 * Shows a paged list of payment details of one type, read from the "type" argument that
 * newInstance stores; the type defaults to 0 when arguments are missing. Pull-to-refresh clears
 * the adapter and asks the presenter again, while load-more asks for the page derived from the
 * rows already held. The presenter answers through fillItem, which settles the refresh layout,
 * records whether more pages exist, appends the rows and switches the multi-state view. lazyLoad
 * starts the first load through the refresh layout.
 */
package com.jalvovel.easylifeandroid.view

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.PaymentDetailsAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.PaymentDetailsContact
import com.jalvovel.easylifeandroid.entity.PaymentDetailsEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.presenter.PaymentDetailsPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import kotlinx.android.synthetic.main.fragment_payment_details.view.*

class PaymentDetailsFragment :
    BaseMvpFragment<PaymentDetailsContact.View, PaymentDetailsContact.Presenter>(),
    PaymentDetailsContact.View {

    companion object {

        @JvmStatic
        fun newInstance(type: Int) = PaymentDetailsFragment()
            .apply {
                val bundle = Bundle()
                bundle.putInt("type", type)
                arguments = bundle
            }
    }

    override fun init(view: View) {


        val adapter = PaymentDetailsAdapter()
        requireView().refresh_layout.setOnRefreshListener(
            {
                // Clears on pull-to-refresh so that fillItem's addData starts again from the first
                // page, and tells the list, so that it no longer shows or binds the cleared rows.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                // Unlike load-more, no page is passed here, so the request uses getItem's default
                // page.
                mPresenter?.getItem(
                    type = arguments?.getInt("type") ?: 0
                )
            }
        )
        requireView().refresh_layout.setOnLoadMoreListener(
            {
                // The page comes from Util.size2page applied to the rows already loaded, so it
                // advances as addData grows the list.
                mPresenter?.getItem(Util.size2page(adapter.data), type = arguments?.getInt("type") ?: 0)
            }
        )
        // state 3 is the content view of the multi-state layout
        val content_recycler = requireView().multi_state.findViewById<RecyclerView>(
            SmartMultiStateView.Content,
            R.id.content_recycler
        )
        // fillItem looks this recycler up again and only appends when its adapter is a
        // PaymentDetailsAdapter.
        content_recycler.adapter = adapter
        content_recycler.layoutManager = LinearLayoutManager(context)
        content_recycler.addItemDecoration(SmartDecoration(12))
    }

    override fun createPresenter(): PaymentDetailsContact.Presenter {
        return PaymentDetailsPresenter()
    }

    override fun lazyLoad() {
        // The first load starts through the refresh layout rather than a direct presenter call.
        requireView().refresh_layout.autoRefresh()
    }

    override fun fillItem(items: List<PaymentDetailsEntity.Data>, isLastPage: Boolean) {
        // Settles the layout before the rows are added, whichever of refresh or load-more started
        // the request.
        requireView().refresh_layout.finish()
        // isLastPage is passed on, so after the final page the layout stops offering load-more.
        requireView().refresh_layout.setNoMoreData(isLastPage)
        val content_recycler = requireView().multi_state.findViewById<RecyclerView>(
            SmartMultiStateView.Content,
            R.id.content_recycler
        )
        if (content_recycler.adapter is PaymentDetailsAdapter) {
            val adapter: PaymentDetailsAdapter = content_recycler.adapter as PaymentDetailsAdapter
            // addData appends. After a refresh has cleared the list, a first page of 10 rows gives
            // size 10, and the next load-more adds to it.
            adapter.addData(items)
            // 0 shows the empty state, 3 the content
            requireView().multi_state.viewState =
                if (adapter.data.size == 0) SmartMultiStateView.Empty else SmartMultiStateView.Content
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_details

}
