/*
 * Drives the quick-pay SDK's account screens end to end with QuickPayTestCase's helpers. start
 * opens a screen with the host's extras. opened and closed check which screen follows or finishes,
 * and type, typeSecure and click act on views by id. Each test signs in and then checks the card
 * list that sign-in leads to, or checks the toasts and dialog that a password reset shows.
 * server.lastSmsCode gives the code the screens asked for, and the tests read it only after the
 * code-sent toast appears.
 */
package com.velrorio.pay

import com.velrorio.pay.R
import com.velrorio.pay.ui.activity.SDK_LoginActivity
import com.velrorio.pay.ui.activity.SDK_MsgLoginActivity
import com.velrorio.pay.ui.activity.SDK_StartJarActivity
import com.velrorio.pay.ui.activity.cardPay.InputCardNoActivity
import com.velrorio.pay.ui.activity.forget.FindLoginPwdActivity
import com.velrorio.pay.ui.activity.forget.SetLoginPwdActivity
import com.velrorio.pay.ui.dialog.ConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Jobs 42 and 45: signing in to the SDK by SMS code or by password, and a forgotten login password. */
class SdkAccountJobsTest : QuickPayTestCase() {

    @Test
    fun signInBySmsCodeThenByPassword() {
        // With an existing account (isExist "1") that is not signed in (isLogin false), the SDK
        // opens SMS sign-in first.
        var sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to false))
        var smsLogin = opened(sdk, SDK_MsgLoginActivity::class.java)
        type(smsLogin, R.id.et_userName, PHONE)
        click(smsLogin, R.id.btn_getcode)
        // The code is read from the server only after the code-sent toast, so by then it has been
        // issued.
        waitForToast("验证码已发送")
        screenshot(smsLogin, "sdk-sms-login")
        type(smsLogin, R.id.et_msgcode, "000000")
        click(smsLogin, R.id.btn_login)
        // Waits for any toast other than the code-sent one, since the refusal's text is not
        // checked, and then the screen must still be open.
        waitFor("the refusal") { toast() != "验证码已发送" }
        assertFalse(smsLogin.isFinishing)
        type(smsLogin, R.id.et_msgcode, server.lastSmsCode(PHONE))
        click(smsLogin, R.id.btn_login)
        waitFor("the sign-in") { smsLogin.isFinishing }
        closed(smsLogin)
        // Signing in lands on the card list, which for PHONE holds two cards.
        assertEquals(2, cardList().cardAdapter.count)

        sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "1", "isLogin" to false))
        smsLogin = opened(sdk, SDK_MsgLoginActivity::class.java)
        // The title's right button opens password sign-in on top of the SMS screen, and both close
        // once signed in.
        click(smsLogin, R.id.title_right)
        val login = opened(smsLogin, SDK_LoginActivity::class.java)
        type(login, R.id.et_userName, PHONE)
        click(login, R.id.btn_login)
        // An empty password is refused with a toast that is read without waiting.
        assertEquals("登录密码不能为空", toast())
        typeSecure(login, R.id.et_passWord, "abc12345")
        screenshot(login, "sdk-password-login")
        click(login, R.id.btn_login)
        waitFor("the sign-in") { login.isFinishing }
        closed(login)
        closed(smsLogin)
        assertEquals(2, cardList().cardAdapter.count)
    }

    @Test
    fun signingInAgainFromAddingACardLeavesOneCardList() {
        // With isExist "0" the SDK opens card-number entry rather than sign-in. Round 1 gets there
        // directly, and round 2 from the card list's add-card button.
        val sdk = start(SDK_StartJarActivity::class.java, host("isExist" to "0", "setPayPwdType" to "set"))
        val lists = (1..2).map { round ->
            if (round == 2) tap(cardList().addCardButton)
            val cardNo = opened(sdk, InputCardNoActivity::class.java)
            click(cardNo, R.id.btn_to_login)
            val login = opened(cardNo, SDK_LoginActivity::class.java)
            type(login, R.id.et_userName, PHONE)
            typeSecure(login, R.id.et_passWord, "abc12345")
            click(login, R.id.btn_login)
            waitFor("the sign-in") { login.isFinishing }
            closed(closed(login))
            cardList()
        }
        // After the second sign-in, the first round's list is no longer showing and the second
        // holds both cards, so only one list is left.
        assertFalse(lists[0].isShowing)
        assertEquals(2, lists[1].cardAdapter.count)
    }

    @Test
    fun resetAForgottenLoginPassword() {
        // The forgotten-password path begins on the password sign-in screen.
        val login = start(SDK_LoginActivity::class.java, host())
        click(login, R.id.tv_forget)
        val find = opened(login, FindLoginPwdActivity::class.java)
        type(find, R.id.et_phoneNum, PHONE)
        click(find, R.id.btn_sendCode)
        waitForToast("验证码已发送")
        type(find, R.id.et_codeNum, server.lastSmsCode(PHONE))
        click(find, R.id.btn_next)
        val reset = opened(find, SetLoginPwdActivity::class.java)
        typeSecure(reset, R.id.et_inputOne, "newpass12")
        // The two entries differ in their last character, so the passwords-differ toast is
        // expected.
        typeSecure(reset, R.id.et_inputTwo, "newpass13")
        click(reset, R.id.btn_sure)
        assertEquals("两次输入密码不相同", toast())
        typeSecure(reset, R.id.et_inputTwo, "newpass12")
        click(reset, R.id.btn_sure)
        // The safe cast keeps waiting past a missing or different dialog until a ConfirmDialog is
        // showing.
        waitFor("the reset") { (latestDialog() as? ConfirmDialog)?.isShowing == true }
        val done = latestDialog() as ConfirmDialog
        assertEquals("登录密码找回成功！", done.messageView.text.toString())
        screenshot(reset, "sdk-login-password-reset")
        // Confirming closes the reset and find screens and ends with a toast asking to sign in
        // again.
        tap(done.confirmButton)
        closed(reset)
        closed(find)
        assertEquals("登录密码设置成功，请重新登录", toast())
    }
}
