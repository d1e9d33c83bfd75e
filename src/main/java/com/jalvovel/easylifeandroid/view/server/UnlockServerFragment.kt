/*
 * Shows a pageable list of service items of one kind, chosen by param1, and lets the user open an
 * item or start a new report. init puts a ServerAdapter into the RecyclerView inside the
 * multi-state view and hooks pull-to-refresh and load-more to the presenter's getList. The
 * presenter answers through fillList, which appends each page to the adapter's data and switches
 * the state view between Empty and Content. onFragmentResume empties the list and requests the
 * first page again, so the list is rebuilt each time the fragment resumes. param1 is read first in
 * init because every request and the header image depend on it.
 */
package com.jalvovel.easylifeandroid.view.server

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ServerAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.entity.ServiceItemEntity
import com.jalvovel.easylifeandroid.presenter.UnlockServerContract
import com.jalvovel.easylifeandroid.presenter.server.UnlockServerPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.widget.UnlockAuthorizeView
import com.jalvovel.easylifeandroid.finish
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.statusview.SmartMultiStateView

class UnlockServerFragment : BaseMvpFragment<UnlockServerContract.View,UnlockServerContract.Presenter>(),UnlockServerContract.View{
    /**
     * Kind of list shown. 1 picks the repair image and any other value the complaint image. The
     * same value goes to every getList call and to ReportServerActivity.
     */
    private var param1 : Int = 0
    /**
     * Bundle key shared by init and newInstance. It is an instance member, so newInstance reaches
     * it through the new fragment as the receiver inside apply.
     */
    private val ARG_PARAM1 = "param1"

    override fun createPresenter(): UnlockServerContract.Presenter {
        return UnlockServerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unlock_server
    }

    override fun init(view: View) {
        // Falls back to 1 only when there is no arguments bundle. A bundle without the key yields
        // Bundle.getInt's default of 0.
        param1 = arguments?.getInt(ARG_PARAM1) ?: 1
        val adapter = ServerAdapter()
        // The RecyclerView is found through the Content state of the multi-state view.
        // onFragmentResume and fillList use the same lookup to reach this adapter.
        requireView().findViewById<SmartMultiStateView>(R.id.multi_state).findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.content_recycler).apply {
            layoutManager = LinearLayoutManager(this@UnlockServerFragment.context!!)
            addItemDecoration(SmartDecoration(12))
            this.adapter = adapter
        }
        adapter.setOnItemClickListener(object : OnItemClickListener<ServiceItemEntity.ResultBean.DataBean>{
            override fun onClick(t: ServiceItemEntity.ResultBean.DataBean, position: Int) {
                ServerResultActivity.start(context!!,t)
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setOnRefreshListener {
                // A refresh empties and redraws the list before asking for the first page, so
                // fillList's append starts from nothing.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                mPresenter?.getList(param1)
            }
            setOnLoadMoreListener {
                // Util.size2page derives the page to load from the items already held. This relies
                // on every earlier page having been appended in order.
                mPresenter?.getList(param1, Util.size2page(adapter.data))
            }
        }
        requireView().findViewById<ImageView>(R.id.service_img).apply {
            setImageResource(if(param1 == 1) R.drawable.repair else R.drawable.complaint)
            setOnClickListener {
                // When Kit holds no unlock address, the user sees UnlockAuthorizeView instead of
                // the report screen.
                if(Kit.getUnlockAddress().size == 0) {
                    UnlockAuthorizeView(this@UnlockServerFragment.context!!).show()
                } else {
                    ReportServerActivity.start(this@UnlockServerFragment.context!!,param1)
                }
            }
        }
    }

    override fun onFragmentResume() {
        // Empties the adapter's data so that the first page requested below replaces the earlier
        // list rather than extending it.
        requireView().findViewById<SmartMultiStateView>(R.id.multi_state).findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.content_recycler).run {
            (adapter as? ServerAdapter)?.data?.clear()
        }
        mPresenter?.getList(param1)
    }

    override fun fillList(entity: ServiceItemEntity) {
        // An is_last_page value of 1 turns off further load-more. Any other value leaves load-more
        // enabled.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(entity.result.is_last_page == 1)
        // Ends the refresh or load-more in progress through the imported finish extension.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finish()
        requireView().findViewById<SmartMultiStateView>(R.id.multi_state).findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.content_recycler).run {
            // addData appends, so refresh and resume must clear data first, while load-more pages
            // build on the earlier ones.
            val serverAdapter = (adapter as? ServerAdapter)?.apply{
                addData(entity.result.data)
            }
            // The state follows the total item count after appending. For example, an empty later
            // page still shows Content if earlier items remain.
            if(serverAdapter != null) {
                // state 0 shows the empty view, state 3 the list content
                if(serverAdapter.itemCount == 0) {
                    requireView().findViewById<SmartMultiStateView>(R.id.multi_state).viewState = SmartMultiStateView.Empty
                } else {
                    requireView().findViewById<SmartMultiStateView>(R.id.multi_state).viewState = SmartMultiStateView.Content
                }
            }
        }
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment UnlockServerFragment.
         */
        @JvmStatic fun newInstance(param1: Int) =
                UnlockServerFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_PARAM1, param1)
                    }
                }
    }
}
