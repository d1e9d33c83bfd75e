/*
 * Acts as a single app-wide receiver that listens for the local broadcast named by
 * getAudit_broadcast(). Each time that broadcast arrives, it asks its presenter to fetch the
 * unlock address again. Broadcasts are delivered only between register and unregister. Its View
 * callbacks are empty, so presenter toasts and dialogs show nothing.
 */
package com.jalvovel.easylifeandroid.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalvovel.easylifeandroid.getAudit_broadcast
import com.jalvovel.easylifeandroid.contract.address.BaseUnlockAddressContract
import com.jalvovel.easylifeandroid.presenter.address.BaseUnlockAddressPresenter

object JPushHelper : BroadcastReceiver(), BaseUnlockAddressContract.View {
    override fun onReceive(context: Context, intent: Intent) {
      // mPresenter is initialized as part of the object, before any broadcast can be delivered.
      mPresenter.getUnlockAddress()
    }

    val mPresenter: BaseUnlockAddressContract.Presenter<BaseUnlockAddressContract.View> =
        BaseUnlockAddressPresenter()

    fun register(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(getAudit_broadcast())
        // LocalBroadcastManager delivers only in-process broadcasts sent through the same manager,
        // such as those raised by JPushReceiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            this, intentFilter
        )
    }

    fun unregister(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }

    override fun toast(msg: String) {
    }

    override fun toast(msg: Int) {
    }

    override fun hideDialog() {

    }

    override fun showDialog(msg: String) {

    }
}
