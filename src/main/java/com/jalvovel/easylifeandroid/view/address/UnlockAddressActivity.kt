/*
 * Shows the member's unlock addresses in a list inside a multi-state view, where the user can add
 * an address, open a row to edit it, or confirm a row as the default. init attaches one
 * UnlockAllAddressAdapter to the recycler and wires the clicks. onResume and setDefaultFinish each
 * empty that adapter and ask the presenter for the full list again. The presenter's result comes
 * back through fillAllAddress, which appends it, so clearing before each fetch keeps the list from
 * doubling.
 */
package com.jalvovel.easylifeandroid.view.address

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.UnlockAllAddressAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.address.UnlockAddressContract
import com.jalvovel.easylifeandroid.entity.UnlockAllAddressEntity
import com.jalvovel.easylifeandroid.presenter.address.UnlockAddressPresenter
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import kotlinx.android.synthetic.main.activity_unlock_address.*

class UnlockAddressActivity : BaseMvpActivity<UnlockAddressContract.View, UnlockAddressContract.Presenter>(),
    UnlockAddressContract.View {

    // Uses the same clear-then-fetch steps as onResume. Without the clear, the fresh result would
    // be appended after the old rows.
    override fun setDefaultFinish() {
        // the recycler lives in the content state (3) of the multi-state view
        val recyclerView = unlock_all_address_multi.findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.recycler)
        val adapter = recyclerView.adapter
        // If no UnlockAllAddressAdapter is attached, the clear is skipped but the fetch below
        // still runs.
        if (adapter is UnlockAllAddressAdapter) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        mPresenter?.getUnlockAllAddress()
    }

    // Appends entity.result to whatever the adapter holds and then picks the state from the total
    // count. For example, a cleared list plus an empty result gives 0 items and Empty, while any
    // row gives Content. Nothing changes when no such adapter is attached.
    override fun fillAllAddress(entity: UnlockAllAddressEntity) {
        val recyclerView = unlock_all_address_multi.findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.recycler)
        val adapter = recyclerView.adapter
        if (adapter is UnlockAllAddressAdapter) {
            adapter.addData(entity.result)
            if (adapter.itemCount == 0) {
                unlock_all_address_multi.viewState = SmartMultiStateView.Empty
            } else {
                unlock_all_address_multi.viewState = SmartMultiStateView.Content
            }
        }
    }

    override fun createPresenter(): UnlockAddressContract.Presenter = UnlockAddressPresenter()

    override fun init() {
        unlock_address_title.setBackViewClickListener {
            finish()
        }
        // The menu opens the add screen with no address. The item click below passes the tapped
        // row, so the same screen opens on that address.
        unlock_address_title.setMenuViewClickListener {
            UnlockAddAddressActivity.start(this)
        }

        val adapter = UnlockAllAddressAdapter()

        unlock_all_address_multi.findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.recycler).let {
            it.adapter = adapter
        }
        adapter.setOnItemClickListener(object : OnItemClickListener<UnlockAllAddressEntity.ResultBean> {
            override fun onClick(data: UnlockAllAddressEntity.ResultBean?, position: Int) {
                UnlockAddAddressActivity.start(this@UnlockAddressActivity, data)
            }
        })
        // The adapter's callback supplies an address id. The presenter is asked to make it default
        // only after the sure button of the confirmation dialog is tapped.
        adapter.setClick(object : UnlockAllAddressAdapter.Click {
            override fun click(id: Int) {
                TipDialog.Builder(this@UnlockAddressActivity)
                    .setTip("设置为默认地址")
                    .setSure("确认")
                    .setCancel("取消")
                    .setSureListener(object : TipDialog.OnDialogButtonClickListener {
                        override fun onButtonClick(dialog: TipDialog, button: View) {
                            mPresenter?.setDefaultAddress(id)
                        }
                    }).builder()
                    .show()
            }
        })
    }

    // Runs again on each return to this screen, including from the add or edit screen, so the list
    // is rebuilt every time.
    override fun onResume() {
        super.onResume()
        val recyclerView = unlock_all_address_multi.findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.recycler)
        val adapter = recyclerView.adapter
        if (adapter is UnlockAllAddressAdapter) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        mPresenter?.getUnlockAllAddress()
    }

    override fun getLayoutId(): Int = R.layout.activity_unlock_address

}
