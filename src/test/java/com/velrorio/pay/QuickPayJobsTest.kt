package com.velrorio.pay

import android.app.Activity
import android.widget.TextView
import com.velrorio.pay.ui.activity.SDK_StartJarActivity
import com.velrorio.pay.ui.activity.payResult.FailureActivity
import com.velrorio.pay.ui.activity.payResult.SuccessActivity
import com.velrorio.pay.ui.dialog.CardChoiceDialog
import com.velrorio.pay.ui.dialog.PayConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 41 and 44: paying with, and deleting, a card the signed-in SDK user has bound. */
class QuickPayJobsTest : QuickPayTestCase() {

    private fun cardList(): CardChoiceDialog {
        waitFor("the card list") { (latestDialog() as? CardChoiceDialog)?.isShowing == true }
        return latestDialog() as CardChoiceDialog
    }

    private fun confirmDialog(): PayConfirmDialog {
        waitFor("the confirm dialog") { (latestDialog() as? PayConfirmDialog)?.isShowing == true }
        return latestDialog() as PayConfirmDialog
    }

    /** Opens the SDK as a host app does for a signed-in user with bound cards, and pays with the first one. */
    private fun payWithFirstCard(): SDK_StartJarActivity {
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        val list = cardList()
        assertEquals(2, list.cardAdapter.count)
        list.cardListLayout.performItemClick(list.cardListLayout.getChildAt(0), 0, 0)
        tap(list.continueButton)
        val confirm = confirmDialog()
        waitForToast("验证码已发送")
        assertEquals("中国工商银行", confirm.bankNameText.text.toString())
        assertEquals("12.50元", confirm.amountText.text.toString())
        confirm.smsCodeInput.setText(server.lastSmsCode(PHONE))
        confirm.passwordInput.setText("135790")
        tap(confirm.confirmButton)
        return sdk
    }

    @Test
    fun payWithABoundCard() {
        // payments stay unpaid unless the bank takes them: the failure screen, and payState "1" for the host
        var sdk: Activity = payWithFirstCard()
        val failure = opened(sdk, FailureActivity::class.java)
        assertEquals("银行卡****1234", failure.findViewById<TextView>(com.velrorio.pay.R.id.tv_payType).text.toString())
        assertTrue(failure.findViewById<TextView>(com.velrorio.pay.R.id.tv_failReason).text.isNotEmpty())
        screenshot(failure, "quickpay-unpaid")
        click(failure, com.velrorio.pay.R.id.rb_sure)
        assertTrue(closed(failure).isFinishing)
        assertEquals("1", results.single().getString("payState"))

        server.setPaymentsSucceed(true)
        sdk = payWithFirstCard()
        val success = opened(sdk, SuccessActivity::class.java)
        assertEquals("O100", success.findViewById<TextView>(com.velrorio.pay.R.id.tv_orderNum).text.toString())
        screenshot(success, "quickpay-paid")
        click(success, com.velrorio.pay.R.id.rb_next)
        assertTrue(closed(success).isFinishing)
        assertEquals("0", results.last().getString("payState"))
    }

    @Test
    fun cancellingTheCardListReportsCancelled() {
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        screenshot(sdk, "quickpay-cards")
        tap(cardList().cancelButton)
        assertTrue(sdk.isFinishing)
        assertEquals("2", results.single().getString("payState"))
    }

    @Test
    fun deleteABoundCard() {
        start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        val list = cardList()
        tap(list.cardListLayout.getChildAt(1).findViewById(com.velrorio.pay.R.id.item_right))
        val confirm = confirmDialog()
        assertEquals("删除银行卡", confirm.amountText.text.toString())
        waitForToast("验证码已发送")
        assertNotNull(server.lastSmsCode(PHONE))
        confirm.passwordInput.setText("135790")
        tap(confirm.confirmButton)
        waitForToast("删卡成功")
        assertEquals(1, cardList().cardAdapter.count)
        assertEquals("1234", cardList().cardAdapter.getBankCard(0).crdNoLast)
    }
}
