/*
 * Runs card-binding flows of the pay SDK screen by screen in Robolectric, on top of
 * QuickPayTestCase. Each test starts a screen with the extras from host and follows each screen
 * started for a result through opened. It fills fields with type or typeSecure and taps with
 * click. closed then hands each finished screen's result back to its caller, unwinding the chain.
 * The server fixture supplies SMS codes through lastSmsCode and decides whether payments succeed,
 * and results holds the bundles the SDK reports, whose payState is checked when a flow ends.
 */
package com.velrorio.pay

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.velrorio.pay.R
import com.velrorio.pay.ui.activity.SDK_MsgLoginActivity
import com.velrorio.pay.ui.activity.SDK_StartJarActivity
import com.velrorio.pay.ui.activity.cardPay.BindCreditCardActivity
import com.velrorio.pay.ui.activity.cardPay.BindDebitCardActivity
import com.velrorio.pay.ui.activity.cardPay.HtmlProtocolActivity
import com.velrorio.pay.ui.activity.cardPay.InputCardNoActivity
import com.velrorio.pay.ui.activity.cardPay.InputMessageCodeActivity
import com.velrorio.pay.ui.activity.cardPay.SupportBankCardActivity
import com.velrorio.pay.ui.activity.cardPay.WebViewActivity
import com.velrorio.pay.ui.activity.payResult.FailureActivity
import com.velrorio.pay.ui.activity.payResult.SuccessActivity
import com.velrorio.pay.ui.activity.register.SetPayPwdActivity
import com.velrorio.pay.ui.dialog.ConfirmDialog
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.Loopback

/** Jobs 43, 46, 47 and 48: adding a card (and paying with it), the agreements, logging off, the supported banks. */
class AddCardJobsTest : QuickPayTestCase() {

    /** The page at [url], fetched as the screen's web view would fetch it from the stand-in server. */
    private fun page(url: String) = Loopback.client(server).newCall(Request.Builder().url(url).build()).execute().body()!!.string()

    @Test
    fun aNewUserAddsADebitCardSetsAPayPasswordAndPays() {
        // Payments succeed, so this flow is expected to end on SuccessActivity.
        server.setPaymentsSucceed(true)
        // isExist "0" with the seeded user number and phone removed: the SDK is expected to go
        // straight to card-number entry, with no sign-in screen.
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "0", "setPayPwdType" to "set", "mercUserNo" to "MU0002")
                .apply { remove("userNo"); remove("mobileNo") })
        val cardNo = opened(sdk, InputCardNoActivity::class.java)
        type(cardNo, R.id.et_cardno, "6217000000000011")
        click(cardNo, R.id.btn_next)
        val bind = opened(cardNo, BindDebitCardActivity::class.java)
        // The bind screen must show the bank expected for the typed card number.
        assertEquals("中国建设银行", bind.findViewById<TextView>(R.id.tv_bank_name).text.toString())
        type(bind, R.id.edt_masterName, "李四")
        type(bind, R.id.edt_masterID, "11010119950505002X")
        type(bind, R.id.edt_masterTel, "13755556666")
        // Submitting before the agreement box is ticked must only raise the toast; the box is then
        // ticked directly rather than tapped.
        click(bind, R.id.btn_submit)
        assertEquals("您需同意协议才可进行下一步操作", toast())
        bind.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        screenshot(bind, "sdk-bind-debit-card")
        click(bind, R.id.btn_submit)
        val code = opened(bind, InputMessageCodeActivity::class.java)
        // Waiting for the code-sent toast first makes sure the server has issued the code that
        // lastSmsCode then reads for this phone.
        waitForToast("验证码已发送")
        type(code, R.id.et_msgcode, server.lastSmsCode("13755556666"))
        click(code, R.id.btn_sure)
        val payPassword = opened(code, SetPayPwdActivity::class.java)
        typeSecure(payPassword, R.id.et_inputOne, "246810")
        // The second entry has five digits, so confirming must raise the validation toast;
        // retyping it as the same six digits lets the flow go on.
        typeSecure(payPassword, R.id.et_inputTwo, "24681")
        click(payPassword, R.id.btn_sure)
        assertEquals("支付密码必须是6位数字", toast())
        typeSecure(payPassword, R.id.et_inputTwo, "246810")
        click(payPassword, R.id.btn_sure)
        val success = opened(payPassword, SuccessActivity::class.java)
        // Only the first three and last four digits of the phone are shown: 13755556666 becomes
        // 137****6666.
        assertEquals("137****6666", success.findViewById<TextView>(R.id.tv_phoneNum).text.toString())
        screenshot(success, "sdk-new-user-paid")
        click(success, R.id.rb_next)
        // Closing in reverse order of opening returns each result to its caller until the first
        // SDK screen is reached, and that screen must then be finishing.
        for (screen in listOf(success, payPassword, code, bind, cardNo)) closed(screen)
        assertTrue(sdk.isFinishing)
        // single also asserts that exactly one outcome was reported, and "0" is the paid outcome.
        assertEquals("0", results.single().getString("payState"))
    }

    @Test
    fun aSignedInUserAddsACreditCardWithTheirOwnIdNumber() {
        // isExist "1" with isLogin false makes the SDK open the SMS sign-in screen before the card
        // list.
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to false, "setPayPwdType" to "set"))
        val smsLogin = opened(sdk, SDK_MsgLoginActivity::class.java)
        type(smsLogin, R.id.et_userName, PHONE)
        click(smsLogin, R.id.btn_getcode)
        waitForToast("验证码已发送")
        type(smsLogin, R.id.et_msgcode, server.lastSmsCode(PHONE))
        click(smsLogin, R.id.btn_login)
        // The sign-in screen finishes only after the login completes, so the test waits for it
        // before returning its result to the SDK screen.
        waitFor("the sign-in") { smsLogin.isFinishing }
        closed(smsLogin)
        tap(cardList().addCardButton)
        val cardNo = opened(sdk, InputCardNoActivity::class.java)
        type(cardNo, R.id.et_cardno, "6259650000009999")
        click(cardNo, R.id.btn_next)
        val bind = opened(cardNo, BindCreditCardActivity::class.java)
        // For the signed-in user the name comes filled in and cannot be edited.
        assertEquals("张三", bind.findViewById<TextView>(R.id.edt_masterName).text.toString())
        assertTrue(!bind.findViewById<View>(R.id.edt_masterName).isEnabled)
        type(bind, R.id.edt_masterID, "110101199001010022")
        type(bind, R.id.et_card_expdate, "1230")
        type(bind, R.id.et_cvn2, "123")
        type(bind, R.id.edt_masterTel, PHONE)
        click(bind, R.id.btn_submit)
        // The first ID number is refused with a ConfirmDialog carrying this message; confirming it
        // keeps the form open, and the second number is then accepted.
        val wrongId = latestDialog() as ConfirmDialog
        assertEquals("请绑定自己的银行卡或查检您的身份证号是否有误", wrongId.messageView.text.toString())
        tap(wrongId.confirmButton)
        type(bind, R.id.edt_masterID, "110101199001010011")
        ShadowToast.reset() // the sign-in's code toast goes, so that the card's own is waited for
        click(bind, R.id.btn_submit)
        val code = opened(bind, InputMessageCodeActivity::class.java)
        waitForToast("验证码已发送")
        type(code, R.id.et_msgcode, server.lastSmsCode(PHONE))
        click(code, R.id.btn_sure)
        // the bank takes no payment here: the card is bound, the payment fails
        val failure = opened(code, FailureActivity::class.java)
        click(failure, R.id.rb_sure)
        for (screen in listOf(failure, code, bind, cardNo)) closed(screen)
        // "1" is the unpaid outcome: the card was bound but the payment failed.
        assertEquals("1", results.single().getString("payState"))

        // A fresh SDK start for the now signed-in user must list the new card, ending 9999, after
        // the two seeded cards ending 1234 and 5678.
        start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        assertEquals(listOf("1234", "5678", "9999"), (0 until cardList().cardAdapter.count).map { cardList().cardAdapter.getBankCard(it).crdNoLast })
    }

    /**
     * The bind screens are started directly with card details in the extras and no isExist, and
     * each must still check its entries and submit.
     */
    @Test
    fun cardFormsOpenedWithoutIsExistCheckTheEntryAndSubmitOnce() {
        val extras = host("setPayPwdType" to "set", "bnkName" to "中国建设银行", "crdNo" to "6217000000000011", "bnkNo" to "0105")
        val debit = start(BindDebitCardActivity::class.java, extras)
        type(debit, R.id.edt_masterName, "李四")
        type(debit, R.id.edt_masterID, "11010119950505002X")
        type(debit, R.id.edt_masterTel, "13755556666")
        debit.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        click(debit, R.id.btn_submit)
        // Reaching the code screen shows that the debit form submitted without isExist.
        opened(debit, InputMessageCodeActivity::class.java)

        val credit = start(BindCreditCardActivity::class.java, extras)
        type(credit, R.id.edt_masterName, "王五")
        type(credit, R.id.edt_masterID, "110101198808080033")
        type(credit, R.id.et_card_expdate, "1230")
        type(credit, R.id.et_cvn2, "123")
        type(credit, R.id.edt_masterTel, "13755557777")
        click(credit, R.id.btn_submit)
        assertFalse(credit.findViewById<View>(R.id.btn_submit).isEnabled) // a second tap starts no second request chain
    }

    @Test
    fun readTheRegistrationAgreementAndTheServiceProtocol() {
        // Both bind screens get the same extras, so the test can compare where their protocol
        // links lead.
        val extras = host("isExist" to "0", "setPayPwdType" to "set", "bnkName" to "中国建设银行")
        val debit = start(BindDebitCardActivity::class.java, extras)
        click(debit, R.id.tv_protocol)
        val agreement = opened(debit, HtmlProtocolActivity::class.java)
        // The shadow web view only records the URL it was asked to load, so page fetches that URL
        // from the server to check the agreement text.
        val agreementUrl = shadowOf(agreement.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl
        assertTrue(page(agreementUrl).contains("用户注册协议"))

        val credit = start(BindCreditCardActivity::class.java, extras)
        click(credit, R.id.tv_protocol)
        // The credit form opens a different screen for its protocol, which has its own title.
        val protocol = opened(credit, WebViewActivity::class.java)
        assertEquals("示例支付服务协议", protocol.findViewById<TextView>(R.id.title_content).text.toString())
        val protocolUrl = shadowOf(protocol.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl
        assertTrue(page(protocolUrl).contains("服务协议"))
    }

    @Test
    fun anAgreementPageThatFailsToLoadShowsANotice() {
        // The agreement screen is started with only the base host extras.
        val web = start(HtmlProtocolActivity::class.java, host()).findViewById<WebView>(R.id.mWebView)
        // The load failure is fed straight to the screen's WebViewClient as a host-lookup error
        // for the URL it last loaded.
        shadowOf(web).webViewClient.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", shadowOf(web).lastLoadedUrl)
        // The client must replace the page with the notice through loadDataWithBaseURL.
        assertEquals("网络异常,请稍后再试", shadowOf(web).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun logOffFromTheSdk() {
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true, "setPayPwdType" to "bind"))
        // A signed-in user reaches card-number entry through the card list's add button.
        tap(cardList().addCardButton)
        val cardNo = opened(sdk, InputCardNoActivity::class.java)
        assertEquals("注销", cardNo.findViewById<TextView>(R.id.title_right).text.toString())
        // Tapping the title action logs off: the card screen and the SDK screen both finish, and
        // the host receives payState "2".
        click(cardNo, R.id.title_right)
        waitFor("the log-off") { cardNo.isFinishing }
        closed(cardNo)
        assertTrue(sdk.isFinishing)
        assertEquals("2", results.single().getString("payState"))
        // Sending the log-off request again for the same merchant user must return this code.
        val again = call("http://pay.example/mca/UserLogOutFromSdk", mapOf("merchantId" to "M0001", "mercUserNo" to "MU0001"))
        assertEquals("MCA10006", again.getString("returnCode"))
    }

    @Test
    fun logOffBeforeTheCardListWasShown() {
        // With isExist "0" the SDK goes straight to card-number entry, and log-off must still
        // finish both screens.
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "0", "setPayPwdType" to "bind"))
        val cardNo = opened(sdk, InputCardNoActivity::class.java)
        click(cardNo, R.id.title_right)
        waitFor("the log-off") { cardNo.isFinishing }
        closed(cardNo)
        assertTrue(sdk.isFinishing)
        assertEquals("2", results.single().getString("payState"))
    }

    @Test
    fun seeTheSupportedBanks() {
        val cardNo = start(InputCardNoActivity::class.java, host("isExist" to "0", "setPayPwdType" to "set"))
        click(cardNo, R.id.tv_supportBank)
        val banks = opened(cardNo, SupportBankCardActivity::class.java)
        // The list adapter's items are the display strings, compared in order.
        val list = banks.findViewById<ListView>(R.id.lv_banks)
        assertEquals(listOf("中国工商银行　储蓄卡", "中国建设银行　储蓄卡", "招商银行　信用卡"),
                     (0 until list.adapter.count).map { list.adapter.getItem(it) })
        screenshot(banks, "sdk-supported-banks")
    }
}
