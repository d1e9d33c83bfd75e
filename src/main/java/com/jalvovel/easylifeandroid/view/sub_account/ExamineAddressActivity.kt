/*
 * Shows a pull-to-refresh list of entries awaiting examination, where a row can be given an audit
 * state or deleted by swiping. A refresh calls the presenter's `getExamineList`, and
 * `getExamineListFinish` loads the result into the adapter, then switches the multi-state view
 * between its empty and content states. Row actions send the row's id and adapter position to the
 * presenter, and the matching finish callback updates only that position. Each callback looks up
 * the recycler again inside the content state and checks that `originAdapter` is an
 * `ExamineAddressAdapter` before casting it; if it is not, the callback changes nothing.
 */
package com.jalvovel.easylifeandroid.view.sub_account

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ExamineAddressAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.sub_account.ExamineAddressContract
import com.jalvovel.easylifeandroid.entity.ExamineAddressEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.presenter.sub_account.ExamineAddressPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.activity_examine_address.*

@Suppress("NAME_SHADOWING")
class ExamineAddressActivity : BaseMvpActivity<ExamineAddressContract.View, ExamineAddressContract.Presenter>(), ExamineAddressContract.View {
    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ExamineAddressActivity::class.java)
            // `FLAG_ACTIVITY_NEW_TASK` lets `start()` launch the screen from a non-Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun init() {
        title_layout.setBackViewClickListener(View.OnClickListener {
            finish()
        })


        // Both a manual pull and the `autoRefresh()` in `onResume` reload through this listener.
        refresh_layout.setOnRefreshListener {
            mPresenter?.getExamineList()
        }
        val content_recycler: SwipeRecyclerView = multi_state.findViewById(SmartMultiStateView.Content, R.id.content_recycler)
        val adapter = ExamineAddressAdapter()
        content_recycler.addItemDecoration(SmartDecoration(12))
        content_recycler.layoutManager = LinearLayoutManager(this)

        // Every row gets a single delete item on the right, and the left menu and position are
        // ignored.
        content_recycler.setSwipeMenuCreator { leftMenu, rightMenu, position ->
            rightMenu.addMenuItem(Util.createDeleteMenu(this))
        }
        // The row's position is passed along with its id so that `deleteSuccess` can remove that
        // same row later.
        content_recycler.setOnItemMenuClickListener { menuBridge: SwipeMenuBridge, adapterPosition: Int ->
            mPresenter?.delAuthorizationAccount(adapter.data[adapterPosition].id, adapterPosition)
        }
        content_recycler.adapter = adapter
        // The adapter reports the chosen state, the entry id and the row position; the presenter
        // later returns the state and position to `examineAddressFinish`.
        adapter.setCallback(object : ExamineAddressAdapter.ClickCallback {
            override fun click(state: Int, id: Int, pos: Int) {
                mPresenter?.examineAddress(state, id, pos)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Because the refresh runs on every resume, the list reloads on first display and each
        // time the screen comes back to the foreground.
        refresh_layout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_examine_address
    }

    override fun createPresenter(): ExamineAddressContract.Presenter {
        return ExamineAddressPresenter()
    }

    // This updates `audit_state` in place and redraws just that row without reloading, so `pos`
    // must still point to the same entry.
    override fun examineAddressFinish(state: Int, pos: Int) {
        val content_recycler: SwipeRecyclerView = multi_state.findViewById(SmartMultiStateView.Content, R.id.content_recycler)
        if (content_recycler.originAdapter is ExamineAddressAdapter) {
            (content_recycler.originAdapter as ExamineAddressAdapter).data[pos].audit_state = state
            (content_recycler.originAdapter as ExamineAddressAdapter).notifyItemChanged(pos)
        }
    }

    override fun getExamineListFinish(list: List<ExamineAddressEntity.ResultBean>) {
        // The refresh indicator is stopped before the adapter check, so it stops even if the cast
        // check fails.
        refresh_layout.finish()
        val content_recycler: SwipeRecyclerView = multi_state.findViewById(SmartMultiStateView.Content, R.id.content_recycler)
        if (content_recycler.originAdapter is ExamineAddressAdapter) {
            (content_recycler.originAdapter as ExamineAddressAdapter).setData(list)
            // An empty result shows the Empty state; for example, 0 items shows the empty view,
            // while 3 items shows the list.
            if ((content_recycler.originAdapter as ExamineAddressAdapter).itemCount==0) {
                multi_state.setViewState(SmartMultiStateView.Empty)
            } else {
                multi_state.setViewState(SmartMultiStateView.Content)
            }
        }

    }

    // This removes the row at the position the presenter echoes back, which is correct only if the
    // list has not been reloaded or reordered since the delete was requested.
    override fun deleteSuccess(position: Int) {
        val content_recycler: SwipeRecyclerView = multi_state.findViewById(SmartMultiStateView.Content, R.id.content_recycler)
        if (content_recycler.originAdapter is ExamineAddressAdapter) {
            (content_recycler.originAdapter as ExamineAddressAdapter).remove(position)
        }
    }
}
