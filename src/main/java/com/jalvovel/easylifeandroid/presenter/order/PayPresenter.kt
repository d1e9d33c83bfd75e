/*
 * Starts a payment for an order through Alipay, WeChat or a full balance deduction, and reports
 * the outcome to the attached view through payFinish. Callers enter through pay, which sends
 * property-fee payments to payPropertyFee and shop or car orders to wechatPay or aliPay. Each path
 * shows the view's dialog first and hides it once the server or payment SDK answers. Alipay paths
 * make a blocking server call off the main thread, run PayTask there, and pass its result map to a
 * Handler. WeChat paths register a one-shot local broadcast receiver for the ".wechat.pay" action
 * before sending the PayReq, and that receiver reports the result.
 */
package com.jalvovel.easylifeandroid.presenter.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alipay.sdk.app.PayTask
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.order.PayContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.entity.WechatPayEntity
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.jalvovel.easylifeandroid.view.pay.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.obvovik.smartui.util.LopperUtil
import com.obvovik.smartui.util.XYLog
import com.zhy.http.okhttp.builder.PostFormBuilder

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * All view calls go through the nullable mView, so a result that arrives after the view has gone
 * is dropped silently.
 */
class PayPresenter<V: PayContract.View> : BasePresenter<V>(), PayContract.Presenter<V> {
    /**
     *payMode （1-微信，2-支付宝）
     * @param: [activity, payMode, orderId, addressId, remarks, isCar, isPayPropertyFee, isFullDeduction]
     */
    override fun pay(activity: PayActivity, payMode: Int, orderId: Int, addressId: Int, remarks: String, isCar: Boolean, isPayPropertyFee: Boolean, isFullDeduction: Boolean) {
        // For property fees, payMode is turned into the server's type code: full deduction wins
        // over any payMode, for example isFullDeduction=true with payMode=1 gives type 4.
        // Otherwise payMode 2 gives type 1 and any other payMode gives type 2.
        if (isPayPropertyFee) {
            var type = 1
            if(isFullDeduction){
                type = 4//全额抵扣
            }else{
                if (payMode == 2) {
                    type = 1//支付宝
                } else {
                    type = 2//微信
                }
            }
            payPropertyFee(activity, orderId, type)
        } else {
            // Outside the property-fee path, a payMode other than 1 or 2 matches no branch, so
            // nothing is sent and no dialog is shown.
            if (payMode == 1) {
                wechatPay(activity, orderId, addressId, remarks, isCar)
            } else if (payMode == 2) {
                aliPay(activity, orderId, addressId, remarks, isCar)
            }
        }
    }

    /**
     * @param type 1-支付宝 2-微信 4-余额抵扣
     * @param: [context, orderId, type]
     */
    private fun payPropertyFee(context: Activity, orderId: Int, type: Int) {
        mView?.showDialog()
        // One call is built here and shared by every type; a type other than 1, 2 or 4 matches no
        // branch below, so the call is never executed.
        val call = unlockPost("Client/PropertyFee/payOrder")
            .addParams("order_id", orderId)
            .addParams("type", type)
            .build()
        when(type){
            1 -> {
                // Handler() binds to the Looper of the thread running this method, so
                // payPropertyFee must run on a thread that has a Looper, in practice the main
                // thread, for handleMessage to be delivered.
                val handler: Handler = object : Handler() {
                    @SuppressLint("HandlerLeak")
                    override fun handleMessage(msg: Message) {
                        XYLog.e("支付宝支付结果 ：${msg.obj}")
                        try {
                            @Suppress("UNCHECKED_CAST")
                            val payResult = PayResult(msg.obj as MutableMap<String, String >)
                            val resultStatus = payResult.getResultStatus();
                            // A missing or non-numeric status makes toInt throw, and the catch
                            // below reports that as a failed payment.
                            val result = resultStatus.toInt()
                            XYLog.e("支付宝支付结果 ：resultStatus$result")
                            // Only status 9000 counts as success. The last two arguments, false
                            // and true, mark this as a property-fee result, unlike aliPay, which
                            // passes isCar and false.
                            if(result == 9000){
                                mView?.payFinish(true, "支付宝", false, true)
                            }else{
                                mView?.payFinish(false, "支付宝", false, true)
                            }
                        } catch (e: Exception) {
                            XYLog.e("支付宝支付结果 ：", e)
                            e.printStackTrace()
                            mView?.payFinish(false, "支付宝", false, true)
                        }
                    }
                }
                // call.execute() here is the synchronous form that returns the response, so it
                // runs inside a coroutine instead of on the calling thread.
                GlobalScope.launch {
                    // No network or a timeout counts as a failed answer.
                    val response = try { call.execute() } catch (e: java.io.IOException) { null }
                    if(response != null && response.code() == 200){
                        try {
                            // A missing body becomes an empty string, so JSONObject throws and the
                            // catch reports failure instead of starting Alipay; so does a failed read.
                            val body = response.body()?.string() ?: ""
                            val result = JSONObject(body).getString("result")
                            val alipay = PayTask(context)
                            LopperUtil.postMainLooper(Runnable { mView?.hideDialog() })
                            // payV2 blocks until the user leaves the Alipay cashier, so it has to
                            // stay on this background thread, and the dialog is hidden first so it
                            // does not cover the cashier.
                            val resultMap = alipay.payV2(result, true)
                            LopperUtil.postMainLooper(Runnable { mView?.hideDialog() })
                            // The result map is posted to the handler so that it is parsed and
                            // reported on the handler's thread, not on this worker.
                            val msg = Message()
                            msg.obj = resultMap
                            handler.sendMessage(msg)
                        } catch (e: java.lang.Exception) {
                            failOnMain("支付失败")
                        }
                    }else{
                        failOnMain("支付失败")
                    }
                }
            }
            2 -> {
                // The callback form of execute is used here, so no background thread is started by
                // this method.
                call.execute(object : NetCallback<WechatPayEntity>(){
                    override fun onSuccess(entity: WechatPayEntity) {
                        val intentFilter = IntentFilter()
                        intentFilter.addAction(".wechat.pay")
                        // The receiver is registered before sendReq so that the result broadcast
                        // cannot arrive before anyone is listening. It unregisters itself on the
                        // first broadcast, so each payment gets exactly one report.
                        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
                            override fun onReceive(context: Context, intent: Intent) {
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                                // A broadcast without a "pay_result" extra is reported as a
                                // failure.
                                mView?.payFinish(intent.getBooleanExtra("pay_result", false), "微信", false, true)
                            }
                        }, intentFilter)
                        mView?.hideDialog()
                        val req = PayReq()
                        req.appId = "YOUR_WECHAT_APP_ID"//你的微信appid
                        // Every signed field of the request comes from the server's prepay
                        // response; only appId and packageValue are set here.
                        req.partnerId = entity.result.partnerid//商户号
                        req.prepayId = entity.result.prepayid//预支付交易会话ID
                        req.packageValue = "Sign=WXPay"
                        req.nonceStr = entity.result.noncestr//随机字符串
                        req.timeStamp = entity.result.timestamp//时间戳
                        req.sign = entity.result.sign//签名
                        Kit.getWxapi().sendReq(req)
                    }

                    // A server error only hides the dialog; payFinish is not called, so the view
                    // is not told the payment ended.
                    override fun onError(code: Int, error: String) {
                        mView?.hideDialog()
                    }
                })
            }
            4 ->{
                call.execute(object : NetCallback<EmptyEntity>(){
                    // No third-party SDK is involved here: the server settles the fee in one call
                    // and success is reported at once. onComplete hides the dialog whether the
                    // call succeeds or not.
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.payFinish(true, "余额", false, true)
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
            }
        }
    }

    private fun wechatPay(activity: PayActivity, orderId: Int, addressId: Int, remarks: String, isCar: Boolean) {
        mView?.showDialog()
        // Car orders use their own endpoint and also send type=2, while other orders use the
        // generic app endpoint without a type.
        val builder: PostFormBuilder = if (isCar) {
            shopPost("Client/CarOrder/payOrderForWChat").addParams("type", 2)
        } else {
            shopPost("Client/Order/payOrderForApp")
        }
        builder.addParams("order_id", orderId)
        // An addressId of zero or less is left out of the request.
        if (addressId > 0) {
            builder.addParams("address_id", addressId)
        }
        // Remarks are sent only when non-empty, so null and "" both leave the parameter out.
        if (!TextUtils.isEmpty(remarks)) {
            builder.addParams("remarks", remarks).build()
        }
        // The WeChat handling below matches the property-fee branch, except that payFinish
        // receives isCar and false.
        builder.build().execute(object : NetCallback<WechatPayEntity>() {
            override fun onSuccess(entity: WechatPayEntity) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(".wechat.pay")
                LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this)
                        mView?.payFinish(intent.getBooleanExtra("pay_result", false), "微信", isCar, false)
                    }
                }, intentFilter)
                mView?.hideDialog()
                val req = PayReq()
                req.appId = "YOUR_WECHAT_APP_ID"//你的微信appid
                req.partnerId = entity.result.partnerid//商户号
                req.prepayId = entity.result.prepayid//预支付交易会话ID
                req.packageValue = "Sign=WXPay"
                req.nonceStr = entity.result.noncestr//随机字符串
                req.timeStamp = entity.result.timestamp//时间戳
                req.sign = entity.result.sign//签名
                Kit.getWxapi().sendReq(req)
            }

            override fun onError(code: Int, error: String) {
                mView?.hideDialog()
            }
        })
    }

    //调用支付宝
    private fun aliPay(activity: PayActivity, orderId: Int, addressId: Int, remarks: String, isCar: Boolean) {
        mView?.showDialog()
        // As in payPropertyFee, this Handler takes the calling thread's Looper, and handleMessage
        // turns the PayTask map into one payFinish call.
        val handler: Handler = object : Handler() {
            @SuppressLint("HandlerLeak")
            override fun handleMessage(msg: Message) {
                XYLog.e("支付宝支付结果 ：${msg.obj}")
                try {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as MutableMap<String?, String?>)
                    val resultStatus = payResult.getResultStatus();
                    val result = resultStatus.toInt()
                    XYLog.e("支付宝支付结果 ：resultStatus$result")
                    if(result == 9000){
                        mView?.payFinish(true, "支付宝", isCar, false)
                    }else{
                        mView?.payFinish(false, "支付宝", isCar, false)
                    }
                } catch (e: Exception) {
                    XYLog.e("支付宝支付结果 ：", e)
                    e.printStackTrace()
                    mView?.payFinish(false, "支付宝", isCar, false)
                }
            }
        }
        // The request is built and executed inside a plain worker thread because both execute()
        // and payV2 block.
        Thread(Runnable {
            try {
                val call = if (isCar) {
                    shopPost("Client/CarOrder/payOrderForAli").addParams("order_id", orderId)
                } else {
                    shopPost("Client/Order/payOrderForAppAli").addParams("order_id", orderId)
                }
                if (addressId > 0) {
                    call.addParams("address_id", addressId)
                }
                if (!TextUtils.isEmpty(remarks)) {
                    call.addParams("remarks", remarks).build()
                }
                val response = call.build().execute()
                // A non-200 reply puts its HTTP code in the toast, for example "支付失败 code=500",
                // while other failures show only "支付失败".
                if (200 == response.code()) {
                    val result = (JSONObject(response.body()?.string())).getString("result")
                    val alipay = PayTask(activity)
                    LopperUtil.postMainLooper(Runnable { mView?.hideDialog() })
                    val resultMap = alipay.payV2(result, true)
                    LopperUtil.postMainLooper(Runnable { mView?.hideDialog() })
                    val msg = Message()
                    msg.obj = resultMap
                    handler.sendMessage(msg)
                }else{
                    failOnMain("支付失败 code=${response.code()}")
                }
            } catch (e: java.lang.Exception) {
                // No network, an empty body or bad JSON: the wait ends on the main thread.
                e.printStackTrace()
                failOnMain("支付失败")
            }
        }).start()
    }

    // A failed Alipay request ends the wait on the main thread, where a toast can show.
    private fun failOnMain(message: String) {
        // Callers are worker threads, so the toast and the dialog hide are posted together to the
        // main looper and run in that order.
        LopperUtil.postMainLooper(Runnable { mView?.toast(message); mView?.hideDialog() })
    }
}
