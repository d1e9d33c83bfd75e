/*
 * Lists one house's locks as buttons in a dialog and asks a presenter to open them. onCreate
 * attaches the presenter and adds one button for all unit-door locks together plus one button per
 * community gate. It detaches the presenter when the dialog is dismissed. The presenter reports
 * back through openLockFinish and through the contract's toast and loading methods.
 */
package com.jalvovel.easylifeandroid.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.contract.UnlockViewContract
import com.jalvovel.easylifeandroid.entity.LockEntity
import com.jalvovel.easylifeandroid.entity.UnlockAddressEntity
import com.jalvovel.easylifeandroid.presenter.UnlockViewPresenter
import com.obvovik.smartui.util.ToastUtil
import com.obvovik.smartui.widget.dialog.MiniLoadingDialog
import kotlinx.android.synthetic.main.layout_unlock_view.*

/**
 * The lock chooser of one address: the unit door opens all of its unit's locks, each community
 * gate opens its own lock.
 */
class UnlockView(context: Context, private val entity: UnlockAddressEntity) :
        Dialog(context, R.style.Custom_CustomDialog), UnlockViewContract.View {

    // Lives as long as the dialog: attached in onCreate, detached on dismiss.
    private val presenter = UnlockViewPresenter()
    // Created on the first showDialog call and reused after that.
    private var loading: MiniLoadingDialog? = null

    // Adapts the entity's deviceid and password pairs to the LockEntity type the presenter takes.
    private class Lock(override val deviceId: String, override val password: String) : LockEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_unlock_view)
        presenter.attachView(this)
        unlock_address.text = entity.address
        // A house without unit locks gets no unit-door button.
        if (entity.unitLocks.isNotEmpty()) {
            addLock("单元门", entity.unitLocks.map { Lock(it.deviceid, it.password) })
        }
        entity.communityLockList.forEach {
            addLock(it.name, listOf(Lock(it.deviceid, it.password)))
        }
        unlock_close.setOnClickListener { dismiss() }
        // Detaching on dismiss covers the close button and any other way the dialog is closed.
        setOnDismissListener { presenter.detachView() }
    }

    private fun addLock(name: String, locks: List<LockEntity>) {
        val item = LayoutInflater.from(context)
                .inflate(R.layout.item_unlock_view_lock, lock_container, false) as TextView
        item.text = name
        // The clicked view is passed along so that openLockFinish can name the lock from its text.
        item.setOnClickListener { presenter.openLock(it, locks) }
        lock_container.addView(item)
    }

    override fun openLockFinish(view: View, success: Boolean) {
        // The cast holds because every lock button is inflated as a TextView in addLock.
        toast(if (success) "${(view as TextView).text}已开启" else "开门失败，请重试")
    }

    override fun toast(msg: String) = ToastUtil.toastShortMessage(msg)

    override fun toast(msg: Int) = ToastUtil.toastShortMessage(msg)

    // msg is not displayed; only the loading dialog appears.
    override fun showDialog(msg: String) {
        if (loading == null) loading = MiniLoadingDialog(context)
        loading?.show()
    }

    override fun hideDialog() {
        loading?.dismiss()
    }
}
