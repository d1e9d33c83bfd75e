/*
 * Pays through PaymaxSDK.pay, which takes a charge JSON whose channel picks lakala_app, wechat_app
 * or alipay_app and reports the outcome as a code to a PaymaxCallback. WeChat payments pass
 * through PaymentActivity: the tests build it from the intent the host started and then answer as
 * WeChat would. The quick-pay SDK is also started directly, and its result then reaches
 * PayResultCenter's listener instead. outcomes collects codes in arrival order, so each test
 * asserts the whole sequence.
 */
package com.zaltedex.paymax

import android.app.Activity
import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.velrorio.pay.QuickPayTestCase
import com.velrorio.pay.R
import com.velrorio.pay.ui.activity.PayResultCenter
import com.velrorio.pay.ui.activity.SDK_StartJarActivity
import com.velrorio.pay.ui.activity.payResult.SuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 50 and the README's example of a host app's part: the payment aggregator PaymaxSDK.pay over its three channels,
 * and the quick-pay SDK started directly (QuickPayTestCase initialises the SDK and points it at the stand-in server).
 */
class PaymentSdkExampleTest : QuickPayTestCase() {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private val outcomes = mutableListOf<Int>()
    private val callback = PaymaxCallback { outcomes.add(it.code) }

    /**
     * userNo defaults to a filled value; an empty one makes pay report
     * CODE_ERROR_LAK_USER_NO_NULL.
     */
    private fun lakalaCharge(userNo: String = "U0001") = """{"channel": "lakala_app", "credential": {"isExist": "1",
        "isLogin": true, "userNo": "$userNo", "token": "T100", "totalAmount": "12.5", "merchantId": "M0001",
        "mercUserNo": "MU0001", "mobileNo": "$PHONE", "mercOrdNo": "O100"}}"""

    private val wechatCharge = """{"channel": "wechat_app", "credential": {"appid": "YOUR_WX_APP_ID",
        "partnerid": "1900000109", "prepayid": "wx201410272009395522657a690389285100", "noncestr": "5K8264ILTKCH16CQ",
        "timestamp": "1412000000", "sign": "C380BEC2BFD727A4B6845133519F3AD6"}}"""

    @Test
    fun hostAppExample() {
        // Payments are set to succeed, so paying with the first card ends on SuccessActivity.
        server.setPaymentsSucceed(true)
        // A bare Activity plays the host app that calls pay.
        val shop = launch(Activity::class.java)

        // the aggregator: the charge names its channel, the outcome comes to the callback
        PaymaxSDK.pay(shop, lakalaCharge(), PaymaxCallback { result -> outcomes.add(result.code) })
        var sdk = payWithFirstCard(followStarted(SDK_StartJarActivity::class.java))
        var success = opened(sdk, SuccessActivity::class.java)
        click(success, R.id.rb_next)
        closed(success)
        assertEquals(listOf(PaymaxSDK.CODE_SUCCESS), outcomes)

        // the quick-pay SDK directly: its outcome comes to PayResultCenter as payState
        val payStates = mutableListOf<String?>()
        PayResultCenter.getInstance().setResultListener { result -> payStates.add(result.getString("payState")) }
        // Started by intent with isLogin true, bypassing PaymaxSDK, so the result arrives only as
        // a Bundle on PayResultCenter.
        shop.startActivity(Intent(shop, SDK_StartJarActivity::class.java).putExtras(host("isExist" to "1", "isLogin" to true)))
        sdk = payWithFirstCard(followStarted(SDK_StartJarActivity::class.java))
        success = opened(sdk, SuccessActivity::class.java)
        click(success, R.id.rb_next)
        closed(success)
        // A payState of "0" is what this successful direct payment reports.
        assertEquals(listOf("0"), payStates)
    }

    @Test
    fun wechatAndAlipayReportTheirOutcome() {
        val shop = launch(Activity::class.java)
        installWechat()
        PaymaxSDK.pay(shop, wechatCharge, callback)
        // pay starts PaymentActivity from the host, and setting it up makes the relay start WeChat
        // through the application.
        val relay = Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(shop).nextStartedActivity).setup()
        val request = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
        // WeChat's answer reaches the relay as a new intent, and the pause and resume let it
        // report success and finish.
        answerFromWechat(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK }, PaymentActivity::class.java)
        relay.newIntent(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).pause().resume()
        assertTrue(relay.get().isFinishing)
        assertEquals(listOf(PaymaxSDK.CODE_SUCCESS), outcomes)

        // Alipay answers unpaid (cancelled) unless it takes the payment
        PaymaxSDK.pay(shop, """{"channel": "alipay_app", "credential": {"orderInfo": "app_id=2021&biz_content=1"}}""", callback)
        // Alipay answers later, so the test waits for the count to grow rather than asserting at
        // once.
        waitFor("Alipay's answer") { outcomes.size == 2 }
        // The first call, with no status set, reports CODE_FAIL_CANCEL; with "9000" set, the next
        // one reports CODE_SUCCESS.
        PayTask.setNextResultStatus("9000")
        PaymaxSDK.pay(shop, """{"channel": "alipay_app", "credential": {"orderInfo": "app_id=2021&biz_content=2"}}""", callback)
        waitFor("Alipay's answer") { outcomes.size == 3 }
        assertEquals(listOf(PaymaxSDK.CODE_SUCCESS, PaymaxSDK.CODE_FAIL_CANCEL, PaymaxSDK.CODE_SUCCESS), outcomes)
    }

    @Test
    fun badChargesAndLeavingThePaymentAreReportedOnce() {
        val shop = launch(Activity::class.java)
        // Unparsable text, an unknown channel, an empty userNo and a missing WeChat each give one
        // code, in that order.
        PaymaxSDK.pay(shop, "not a charge", callback)
        PaymaxSDK.pay(shop, """{"channel": "bank_transfer"}""", callback)
        PaymaxSDK.pay(shop, lakalaCharge(userNo = ""), callback)
        PaymaxSDK.pay(shop, wechatCharge, callback) // WeChat isn't installed
        // The relay started for the failed WeChat call is still set up, and it must add no second
        // code.
        Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(shop).nextStartedActivity).setup()
        installWechat()
        PaymaxSDK.pay(shop, wechatCharge, callback)
        val relay = Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(shop).nextStartedActivity).setup()
        // Backing out and then destroying the relay gives a single CODE_FAIL_CANCEL, not one per
        // step.
        relay.get().onBackPressed()
        relay.destroy()
        assertEquals(listOf(PaymaxSDK.CODE_ERROR_CHARGE_JSON, PaymaxSDK.CODE_ERROR_CHANNEL, PaymaxSDK.CODE_ERROR_LAK_USER_NO_NULL,
                            PaymaxSDK.CODE_ERROR_WX_NOT_INSTALL, PaymaxSDK.CODE_FAIL_CANCEL), outcomes)
    }
}
