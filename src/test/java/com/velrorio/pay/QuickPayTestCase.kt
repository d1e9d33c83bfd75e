package com.velrorio.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.EditText
import cn.zalreria.iprotect.plugin.CEditText
import cn.zalreria.iprotect.plugin.CKbdActivity
import com.jalvovel.easylifeandroid.AppTestCase
import com.mr.http.init.MR_ApplicationController
import com.velrorio.pay.app.application.ApplicationController
import com.velrorio.pay.app.config.ApiConfig
import com.velrorio.pay.ui.activity.PayResultCenter
import com.velrorio.pay.ui.dialog.CardChoiceDialog
import com.velrorio.pay.ui.dialog.PayConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import server.Loopback

/**
 * The quick-pay SDK as a host app uses it: initialised as the README shows, its HTTP pointed at the stand-in
 * server, and the outcomes it reports to PayResultCenter collected in [results].
 */
abstract class QuickPayTestCase : AppTestCase() {

    val results = mutableListOf<Bundle>()
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()

    @Before
    fun startSdk() {
        ApplicationController.initData(RuntimeEnvironment.getApplication())
        // The SDK is initialised as in normal use first. Its HTTP client is then replaced by one
        // that reaches the test server.
        MR_ApplicationController.initClient(Loopback.client(server))
        ApiConfig.isOrderBound = false
        // Every outcome the SDK reports is kept in order, so tests check payState through single()
        // or last().
        PayResultCenter.getInstance().setResultListener { results.add(it) }
    }

    /** The extras a host app starts the SDK with, for the seeded merchant user (bound to SDK user U0001). */
    fun host(vararg more: Pair<String, Any>) = Bundle().apply {
        putString("userNo", "U0001")
        putString("token", "T100")
        putString("totalAmount", "12.5")
        putString("merchantId", "M0001")
        putString("mercUserNo", "MU0001")
        putString("mobileNo", PHONE)
        putString("mercOrdNo", "O100")
        // Booleans are put as booleans and everything else as strings, so isLogin can be passed as
        // true or false.
        for ((k, v) in more) if (v is Boolean) putBoolean(k, v) else putString(k, v.toString())
    }

    fun <T : Activity> start(cls: Class<T>, extras: Bundle): T =
            launch(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras))

    /** Waits until [caller] starts [cls] for a result and starts it, as the system does. */
    fun <T : Activity> opened(caller: Activity, cls: Class<T>): T {
        val shadow = shadowOf(caller)
        var started: ShadowActivity.IntentForResult? = null
        waitFor("${cls.simpleName} to start") {
            // Reading nextStartedActivityForResult consumes the entry. A start of some other
            // screen is dropped and the wait goes on.
            started = shadow.nextStartedActivityForResult ?: return@waitFor false
            started!!.intent.component!!.className == cls.name
        }
        // The caller and intent are remembered so that closed() can hand the result back to the
        // right screen.
        return Robolectric.buildActivity(cls, started!!.intent).setup().get().also { callers[it] = caller to started!!.intent }
    }

    /** [screen] has finished: its caller gets its result code and data, as the system hands them back. */
    fun closed(screen: Activity): Activity {
        assertTrue("${screen.javaClass.simpleName} finished", screen.isFinishing)
        // getValue throws for a screen that was not started through opened().
        val (caller, intent) = callers.getValue(screen)
        shadowOf(caller).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return caller
    }

    /**
     * Taps the secure field [id] of [screen], types [keys] on the keyboard screen it opens (the number pad, or the
     * letters keyboard's digits and lower-case letters) and closes it with back.
     */
    fun typeSecure(screen: Activity, id: Int, keys: String) {
        tap(screen.findViewById<CEditText>(id))
        val keyboard = followStarted(CKbdActivity::class.java)
        val view = keyboard.findViewById<ViewGroup>(65539).getChildAt(0)
        // the stand-in keyboard's grids, < delete and > finish
        val rows = if (keyboard.intent.getShortExtra("softkbdType", 0).toInt() == 2) listOf("123", "456", "789", "<0>")
                   else listOf("1234567890", "qwertyuiop", "asdfghjkl<", "zxcvbnm>")
        for (key in keys) {
            // A key found in no row gives -1, which throws below. keys may only hold digits and
            // the lower-case letters in these rows.
            val row = rows.indexOfFirst { key in it }
            // The key is tapped at the centre of its cell, with equal columns per row and four
            // rows. For example, 5 on the pad is at x = width * 1.5 / 3 and y = height * 1.5 / 4.
            touch(view, view.width * (rows[row].indexOf(key) + 0.5f) / rows[row].length, view.height * (row + 0.5f) / 4)
        }
        keyboard.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(keyboard.isFinishing)
    }

    fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    fun click(screen: Activity, id: Int) = tap(screen.findViewById(id))

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitForToast(text: String) = waitFor("toast $text") { toast() == text }

    fun cardList(): CardChoiceDialog {
        // The wait is for a showing card list specifically, not just any latest dialog.
        waitFor("the card list") { (latestDialog() as? CardChoiceDialog)?.isShowing == true }
        return latestDialog() as CardChoiceDialog
    }

    fun confirmDialog(): PayConfirmDialog {
        waitFor("the confirm dialog") { (latestDialog() as? PayConfirmDialog)?.isShowing == true }
        return latestDialog() as PayConfirmDialog
    }

    /** On [sdk] opened for the seeded user with bound cards, pays with the first card (the debit card ending 1234). */
    fun payWithFirstCard(sdk: Activity): Activity {
        val list = cardList()
        // The seeded user has exactly two bound cards.
        assertEquals(2, list.cardAdapter.count)
        list.cardListLayout.performItemClick(list.cardListLayout.getChildAt(0), 0, 0)
        ShadowToast.reset() // an earlier payment's code toast goes, so that this payment's code is waited for
        tap(list.continueButton)
        val confirm = confirmDialog()
        waitForToast("验证码已发送")
        assertEquals("中国工商银行", confirm.bankNameText.text.toString())
        // The 12.5 from host() is shown with two decimals.
        assertEquals("12.50元", confirm.amountText.text.toString())
        confirm.smsCodeInput.setText(server.lastSmsCode(PHONE))
        confirm.passwordInput.setText("135790")
        tap(confirm.confirmButton)
        return sdk
    }

    companion object {
        const val PHONE = "13700000001"
    }
}
