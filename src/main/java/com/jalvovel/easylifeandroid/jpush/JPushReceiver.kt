/*
 * Turns incoming JPush notifications and custom messages into in-process local broadcasts.
 * Notification extras with a "state" key, or a custom message whose extra has updateAddress equal
 * to 1, raise the audit broadcast that JPushHelper listens for. A notification whose
 * notification_audit equals 1 raises "show.dialog" instead. JSON that cannot be parsed is caught
 * and only printed.
 */
package com.jalvovel.easylifeandroid.jpush

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.jalvovel.easylifeandroid.getAudit_broadcast
import com.jalvovel.easylifeandroid.view.sub_account.ExamineAddressActivity
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.obvovik.smartui.util.XYLog

import org.json.JSONException
import org.json.JSONObject

class JPushReceiver : JPushMessageReceiver() {


    override fun onNotifyMessageArrived(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        super.onNotifyMessageArrived(context, notificationMessage)
        XYLog.e("$notificationMessage,${notificationMessage.notificationExtras}")
        try {
            val jsonObject = JSONObject(notificationMessage.notificationExtras)
            // "state" is checked first, so extras carrying both keys send only the audit
            // broadcast.
            if (jsonObject.has("state")) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(getAudit_broadcast()))
            } else if (jsonObject.has("notification_audit") && jsonObject.getInt("notification_audit") == 1) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("show.dialog"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * The confirm button opens ExamineAddressActivity with the receiver's context, and the cancel
     * button only closes the dialog.
     */
    private fun showTipDialog(context: Context) {
        val dialog = TipDialog.Builder(context)
            .setTip("您有待审核的地址")
            .setSure("审核").setCancel("取消")
            .setSureListener(object : TipDialog.OnDialogButtonClickListener {
                override fun onButtonClick(dialog: TipDialog, button: View) {
                    ExamineAddressActivity.start(context)
                }
            })
            .builder()
        dialog.show()
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
        try {
            val jsonObject = JSONObject(customMessage.extra)
            // getInt throws JSONException when updateAddress is absent, so such messages end in
            // the catch block without sending a broadcast.
            if (jsonObject.getInt("updateAddress") == 1) {//地址变换
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(getAudit_broadcast()))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


}
