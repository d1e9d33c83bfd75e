/*
 * Shows one paged list of notices whose type comes from the fragment arguments. init reads the
 * type and installs a MessageAdapter. It also registers the refresh listener (clear, then request
 * again), the load-more listener (request the page after the loaded items) and item clicks.
 * lazyLoad issues the first request. fillUnlockMessageList ends the refresh or load indicator,
 * sets the no-more-data flag, appends the page, and picks the empty or content state. Like the
 * shop list, the adapter lives only in init and is found again through the RecyclerView.
 */
package com.jalvovel.easylifeandroid.view.message

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.MessageAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.message.UnlockMessageContract
import com.jalvovel.easylifeandroid.entity.MessageEntity
import com.jalvovel.easylifeandroid.entity.UnlockMessageEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.presenter.message.UnlockMessagePresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.refreshlayout.listener.OnLoadMoreListener
import com.obvovik.smartui.widget.refreshlayout.listener.OnRefreshListener
import com.obvovik.smartui.widget.statusview.SmartMultiStateView

class UnlockMessageFragment : BaseMvpFragment<UnlockMessageContract.View, UnlockMessageContract.Presenter>(),
    UnlockMessageContract.View {

    companion object {
        /**
         * Storing type in the arguments Bundle keeps it with the fragment when the framework
         * recreates it.
         */
        fun newInstances(type: Int): UnlockMessageFragment {
            return UnlockMessageFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    /**
     * Holds 1 until init reads the real value from the arguments.
     */
    var type = 1

    override fun createPresenter(): UnlockMessageContract.Presenter {
        return UnlockMessagePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unlock_message
    }

    override fun init(view: View) {
        // Falls back to 1 when there are no arguments or no type key.
        type = arguments?.getInt("type",1)?:1
        val adapter = MessageAdapter()
        view.findViewById<SmartMultiStateView>(R.id.unlock_message_multi)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.message_recycler)
            .adapter = adapter

        view.findViewById<SmartRefreshLayout>(R.id.unlock_message_refresh)
            .setOnRefreshListener(OnRefreshListener {
                // The list is emptied before the request because fillUnlockMessageList appends to
                // what is already there.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                mPresenter?.getNoticeList(type)
            })

        view.findViewById<SmartRefreshLayout>(R.id.unlock_message_refresh)
            .setOnLoadMoreListener(OnLoadMoreListener {
                // The next page number is derived from the current item count.
                mPresenter?.getNoticeList(type, Util.size2page(adapter.data))
            })

        adapter.setOnItemClickListener(object : OnItemClickListener<MessageEntity> {
            override fun onClick(t: MessageEntity?, position: Int) {
                // Opened with the shop flag false, unlike the shop list. context!! requires the
                // fragment to be attached.
                MessageDetailsActivity.start(context!!, t!!.getId(), false)
                t.setRedFlag(true)
                adapter.notifyItemChanged(position)
            }
        })
    }

    /**
     * The first request passes only the type, the same call onRefresh makes.
     */
    override fun lazyLoad() {
        mPresenter?.getNoticeList(type)
    }

    override fun fillUnlockMessageList(entity: UnlockMessageEntity) {
        // view!! requires the fragment's view to still exist when the result comes back.
        view!!.findViewById<SmartRefreshLayout>(R.id.unlock_message_refresh).finish()
        view!!.findViewById<SmartRefreshLayout>(R.id.unlock_message_refresh)
            .setNoMoreData(entity.result.is_last_page == 1)

        val adapter = view!!.findViewById<SmartMultiStateView>(R.id.unlock_message_multi)
            .findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.message_recycler)
            .adapter

        // If the adapter is not a MessageAdapter, the page is dropped and the view state stays
        // unchanged.
        if (adapter is MessageAdapter) {
            adapter.addData(entity.result.data as List<MessageEntity>)

            // Content shows whenever any rows have accumulated, and Empty only when none have.
            view!!.findViewById<SmartMultiStateView>(R.id.unlock_message_multi)
                .viewState = if (adapter.itemCount > 0) SmartMultiStateView.Content
            else SmartMultiStateView.Empty
        }
    }
}
