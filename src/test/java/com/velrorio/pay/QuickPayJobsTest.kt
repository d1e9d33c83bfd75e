/*
 * Pays with and deletes cards of a signed-in SDK user through the card list dialog and the confirm
 * dialog. Every test starts the SDK with isExist "1" and isLogin true, so the card list opens on
 * the two seeded cards. cardList and confirmDialog wait until that dialog is the latest one and is
 * showing. SMS codes are read from the server only after the code-sent toast, and the password is
 * set as plain text on the dialog. results collects the payState the host receives.
 */
package com.velrorio.pay

import android.app.Activity
import android.view.MotionEvent
import android.widget.TextView
import com.velrorio.pay.ui.activity.SDK_StartJarActivity
import com.velrorio.pay.ui.activity.payResult.FailureActivity
import com.velrorio.pay.ui.activity.payResult.SuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Jobs 41 and 44: paying with, and deleting, a card the signed-in SDK user has bound. */
class QuickPayJobsTest : QuickPayTestCase() {

    @Test
    fun payWithABoundCard() {
        // payments stay unpaid unless the bank takes them: the failure screen, and payState "1" for the host
        var sdk: Activity = payWithFirstCard(start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true)))
        val failure = opened(sdk, FailureActivity::class.java)
        // The failure screen names the card by its last four digits, 1234.
        assertEquals("银行卡****1234", failure.findViewById<TextView>(com.velrorio.pay.R.id.tv_payType).text.toString())
        assertTrue(failure.findViewById<TextView>(com.velrorio.pay.R.id.tv_failReason).text.isNotEmpty())
        screenshot(failure, "quickpay-unpaid")
        click(failure, com.velrorio.pay.R.id.rb_sure)
        // closed returns the SDK screen that opened the failure screen, and that SDK screen must
        // be finishing along with it.
        assertTrue(closed(failure).isFinishing)
        assertEquals("1", results.single().getString("payState"))

        // From here on payments succeed, so the same steps end on SuccessActivity.
        server.setPaymentsSucceed(true)
        sdk = payWithFirstCard(start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true)))
        val success = opened(sdk, SuccessActivity::class.java)
        // The order number shown is the mercOrdNo "O100" from the host extras.
        assertEquals("O100", success.findViewById<TextView>(com.velrorio.pay.R.id.tv_orderNum).text.toString())
        screenshot(success, "quickpay-paid")
        click(success, com.velrorio.pay.R.id.rb_next)
        assertTrue(closed(success).isFinishing)
        // results now holds both runs, so last is read instead of single.
        assertEquals("0", results.last().getString("payState"))

        // 换卡 on the confirm dialog brings the card list back, to pay with another card
        start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        cardList().cardListLayout.performItemClick(cardList().cardListLayout.getChildAt(0), 0, 0)
        tap(cardList().continueButton)
        // Ticking the first card and continuing opens the confirm dialog, and its other-card
        // button reopens the list.
        tap(confirmDialog().otherCardButton)
        val list = cardList()
        list.cardListLayout.performItemClick(list.cardListLayout.getChildAt(1), 1, 1)
        tap(list.continueButton)
        // The dialog now shows the bank of the second card ticked.
        assertEquals("招商银行", confirmDialog().bankNameText.text.toString())
    }

    @Test
    fun aWrongSmsCodeIsRefusedAndANewCodeUnlocksConfirm() {
        server.setPaymentsSucceed(true)
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        cardList().cardListLayout.performItemClick(cardList().cardListLayout.getChildAt(0), 0, 0)
        tap(cardList().continueButton)
        val confirm = confirmDialog()
        waitForToast("验证码已发送")
        // "000000" is not the issued code, so confirming must raise the refusal toast and disable
        // confirm.
        confirm.smsCodeInput.setText("000000")
        confirm.passwordInput.setText("135790")
        tap(confirm.confirmButton)
        waitForToast("短信验证码错误或已失效")
        assertFalse(confirm.confirmButton.isEnabled)
        tap(confirm.sendCodeButton)
        // No toast reset is needed here: the refusal toast is now the latest, so this waits for a
        // new code-sent toast, after which confirm is enabled again.
        waitForToast("验证码已发送")
        assertTrue(confirm.confirmButton.isEnabled)
        confirm.smsCodeInput.setText(server.lastSmsCode(PHONE))
        tap(confirm.confirmButton)
        opened(sdk, SuccessActivity::class.java)
    }

    @Test
    fun cancellingTheCardListReportsCancelled() {
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        screenshot(sdk, "quickpay-cards")
        // Cancelling the list finishes the SDK screen and reports payState "2".
        tap(cardList().cancelButton)
        assertTrue(sdk.isFinishing)
        assertEquals("2", results.single().getString("payState"))
    }

    @Test
    fun continueWithNoCardTickedOrADragBelowTheCardsKeepsTheList() {
        start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        // Continue with no card ticked must not close the list.
        tap(cardList().continueButton)
        val list = cardList().cardListLayout
        // The point is 10 px below the last row, so the drag from x 300 to 150 touches no card.
        val below = list.getChildAt(list.childCount - 1).bottom + 10f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f)) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, below, 0))
        }
        assertTrue(cardList().isShowing)
    }

    @Test
    fun deleteABoundCard() {
        start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        val list = cardList()
        // item_right on the second row starts deleting that card, which opens the confirm dialog
        // with a delete title in its amount field and sends a code.
        tap(list.cardListLayout.getChildAt(1).findViewById(com.velrorio.pay.R.id.item_right))
        val confirm = confirmDialog()
        assertEquals("删除银行卡", confirm.amountText.text.toString())
        waitForToast("验证码已发送")
        assertNotNull(server.lastSmsCode(PHONE))
        confirm.smsCodeInput.setText(server.lastSmsCode(PHONE))
        confirm.passwordInput.setText("135790")
        tap(confirm.confirmButton)
        waitForToast("删卡成功")
        // After the deletion only the debit card ending 1234 is left.
        assertEquals(1, cardList().cardAdapter.count)
        assertEquals("1234", cardList().cardAdapter.getBankCard(0).crdNoLast)
    }

    @Test
    fun aCardIsDeletedWithAResentCodeAfterARefusedOne() {
        start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to true))
        tap(cardList().cardListLayout.getChildAt(1).findViewById(com.velrorio.pay.R.id.item_right))
        val confirm = confirmDialog()
        waitForToast("验证码已发送")
        // The first code is kept to check that the resent code differs from it.
        val first = server.lastSmsCode(PHONE)
        confirm.passwordInput.setText("135790")
        // The code field is left empty, so the deletion is refused.
        tap(confirm.confirmButton)
        waitForToast("短信验证码错误或已失效")
        // The reset clears the recorded toasts before the resend.
        ShadowToast.reset()
        tap(confirm.sendCodeButton)
        waitForToast("验证码已发送")
        assertNotEquals(first, server.lastSmsCode(PHONE))
        confirm.smsCodeInput.setText(server.lastSmsCode(PHONE))
        tap(confirm.confirmButton)
        waitForToast("删卡成功")
        assertEquals("1234", cardList().cardAdapter.getBankCard(0).crdNoLast)
    }
}
