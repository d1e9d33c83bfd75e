/*
 * Robolectric tests for the secure keyboard. Fields are set up like EncryptUtil's and keyed with
 * an RSA pair made for each test instance, so the hex a field hands on can be decrypted and
 * checked. Tapping a field records a start of CKbdActivity, which open builds from that intent;
 * keys are pressed by touching the centres of computed grid cells of the keyboard view. The tests
 * cover typing, deleting, the length limit, layouts, ways of closing, separate entries per field,
 * re-registering a view's callbacks, and clearing when the app goes to the background.
 */
package cn.zalreria.iprotect

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.zalreria.iprotect.plugin.CEditText
import cn.zalreria.iprotect.plugin.CEditTextAttrSet
import cn.zalreria.iprotect.plugin.CKbdActivity
import cn.zalreria.iprotect.view.CKeyBoardView
import com.jalvovel.easylifeandroid.AppTestCase
import com.velrorio.pay.ui.activity.register.SetPayPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher

/**
 * Job 49, the secure keyboard: the quick-pay SDK's pay-password field, and fields set up as the SDK's EncryptUtil sets
 * them up on a plain screen, typed on through the keyboard screen CKbdActivity.
 */
class SecureKeyboardJobTest : AppTestCase() {

    /**
     * A 1024-bit key gives 128-byte ciphertexts, which are the 256 hex characters that decrypt
     * expects.
     */
    private val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

    /**
     * Lazy, so only tests that call field launch this plain screen; its vertical LinearLayout is
     * where field adds each field.
     */
    private val screen: Activity by lazy { launch(Activity::class.java).apply {
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
    } }

    /** A field on [screen], set up as EncryptUtil.setup(field, name, numberPad, maxLength) does, with the RSA key. */
    private fun field(name: String = "CC-iProtect  Plugin", numberPad: Boolean = true, maxLength: Int = 6,
                      key: Boolean = true): CEditText {
        val field = CEditText(screen, null)
        (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout).addView(field, 300, 100)
        field.initialize(CEditTextAttrSet().apply {
            this.name = name
            textColor = Color.BLACK
            // numberPad chooses softkbdType 2, and anything else chooses 0.
            softkbdType = if (numberPad) 2 else 0
            kbdVibrator = true
            this.maxLength = maxLength.toShort()
            maskChar = '*'
        })
        // Without the modulus the field has no key, which the last part of
        // fieldsKeepTheirOwnEntriesAndMeasureEqualEntriesAlike relies on.
        if (key) field.publicKeyAppModulus((rsa.public as RSAPublicKey).modulus.toString(16))
        // Idling runs any work the setup posted before the field is used.
        shadowOf(Looper.getMainLooper()).idle()
        return field
    }

    /** Taps [field] and starts the keyboard screen it asks for, as the system does. */
    private fun open(field: CEditText): ActivityController<CKbdActivity> {
        touch(field)
        // Robolectric records the started intent instead of starting the activity, so the test
        // checks its target and builds the keyboard screen from it by hand.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CKbdActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CKbdActivity::class.java, intent).setup().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * press and the background test touch this view, so their coordinates are relative to the
     * keyboard rather than the screen.
     */
    private fun keyboardView(keyboard: Activity): View = keyboard.findViewById<ViewGroup>(65539).getChildAt(0)

    /** Presses the key in [column] of [row] on a keyboard whose rows hold [columns] keys ([rows] rows in all). */
    private fun press(keyboard: Activity, row: Int, column: Int, columns: Int, rows: Int = 4) {
        val view = keyboardView(keyboard)
        // Touches the centre of a cell: row 3, column 1 of 3 on a 720 by 400 view lands at x 360,
        // y 350.
        touch(view, view.width * (column + 0.5f) / columns, view.height * (row + 0.5f) / rows)
    }

    /** The number pad: 1 2 3 / 4 5 6 / 7 8 9 / delete 0 finish. */
    private fun type(keyboard: Activity, digits: String) = digits.forEach {
        // Digits 1 to 9 fill rows 0 to 2 left to right: '5' gives index 4, so row 1, column 1; '0'
        // sits in the middle of the bottom row.
        if (it == '0') press(keyboard, 3, 1, 3) else press(keyboard, (it - '1') / 3, (it - '1') % 3, 3)
    }

    private fun decrypt(hex: String): String {
        // This requires exactly one 128-byte block in uppercase hex.
        assertTrue(hex, hex.matches(Regex("[0-9A-F]{256}")))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, rsa.private) }
        // Each hex pair becomes one byte, and toByte wraps values above 127, so "FF" becomes -1.
        return String(cipher.doFinal(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()))
    }

    @Test
    fun typeAPasswordOnTheSecureKeyboard() {
        // keyed with this test's RSA key, so that what the field hands on can be read back
        val payPassword = launch(SetPayPwdActivity::class.java)
        // The pay-password screen's own field is re-keyed with the test key so its value can be
        // read back.
        val field = payPassword.findViewById<CEditText>(com.velrorio.pay.R.id.et_inputOne)
        field.publicKeyAppModulus((rsa.public as RSAPublicKey).modulus.toString(16))
        var keyboard = open(field).get()
        type(keyboard, "1234")
        // Typing "1234" and then deleting leaves "123", shown as three mask characters with length
        // 3.
        press(keyboard, 3, 0, 3) // delete
        assertEquals("***", field.text.toString())
        assertEquals(3, field.getLength())
        assertEquals(0, field.verify())
        assertEquals("123", decrypt(field.getValue()))
        screenshotOver(payPassword, keyboard, "secure-keyboard-open")

        // Four ways to close are checked in turn: the back key, a tap above the keyboard,
        // closeCKbd and the finish key. Each leaves the keyboard finishing, and after the finish
        // key the field still holds its entry.
        keyboard.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(keyboard.isFinishing)
        keyboard = open(field).get()
        // This touch goes to the activity, so 360, 100 is in screen coordinates.
        touch(keyboard, 360f, 100f) // above the keyboard
        assertTrue(keyboard.isFinishing)
        keyboard = open(field).get()
        field.closeCKbd()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(keyboard.isFinishing)
        keyboard = open(field).get()
        press(keyboard, 3, 2, 3) // finish
        assertTrue(keyboard.isFinishing)
        assertEquals("***", field.text.toString())

        // Clearing empties the text, turns verify from 0 to -1 and makes getValue null.
        field.clear()
        assertEquals("", field.text.toString())
        assertEquals(-1, field.verify())
        assertNull(field.getValue())
    }

    @Test
    fun keysFollowTheKeyboardTypeUpToTheMaximumLength() {
        val pin = field("CC-iProtect  Plugin1")
        var keyboard = open(pin).get()
        // Seven digits with a maximum of six keep only the first six, so the trailing '1' is
        // dropped.
        type(keyboard, "7890561")
        assertEquals("789056", decrypt(pin.getValue()))

        val password = field("CC-iProtect  Plugin2", numberPad = false, maxLength = 16)
        keyboard = open(password).get()
        // 1234567890 / qwertyuiop / asdfghjkl delete / zxcvbnm finish
        press(keyboard, 1, 0, 10)
        press(keyboard, 2, 8, 10)
        press(keyboard, 3, 6, 8)
        press(keyboard, 0, 9, 10)
        press(keyboard, 2, 9, 10) // delete
        assertEquals("qlm", decrypt(password.getValue()))

        // Lying down, the keyboard screen shows letters even for a number pad.
        RuntimeEnvironment.setQualifiers("+land")
        // The pin is cleared first so that only the letter typed in landscape is in its value.
        pin.clear()
        keyboard = open(pin).get()
        // Row 1, column 1 of 10 is w on the letters layout, even though this field asks for the
        // number pad.
        press(keyboard, 1, 1, 10)
        assertEquals("w", decrypt(pin.getValue()))
    }

    @Test
    fun fieldsKeepTheirOwnEntriesAndMeasureEqualEntriesAlike() {
        val first = field("CC-iProtect  Plugin1")
        val second = field("CC-iProtect  Plugin2")
        type(open(first).get(), "123456")
        type(open(second).get(), "123456")
        assertEquals("******", first.text.toString())
        // Equal entries in two fields give equal measure values.
        assertEquals(first.getMeasureValue(), second.getMeasureValue())

        second.clear()
        // Clearing the second field leaves the first field's six digits in place.
        assertEquals(6, first.getLength())
        type(open(second).get(), "123457")
        assertNotEquals(first.getMeasureValue(), second.getMeasureValue())

        // An unkeyed field still takes keys but hands on no value.
        val unkeyed = field("CC-iProtect  Plugin3", key = false)
        type(open(unkeyed).get(), "1")
        assertNull(unkeyed.getValue())
    }

    @Test
    fun aKeyboardViewRegisteredAgainUnderItsNameTellsTheNewCallbacks() {
        // The view is built directly and touched with raw events. Rows are computed over the
        // system screen's full width and 0.4 of its height split into 4: on a 1280-high screen the
        // keyboard is 512 high, and row 3's centre is at y 448.
        val view = CKeyBoardView(screen)
        val told = mutableListOf<String>()
        // the letters keyboard over the screen's width and 4/10 of its height: 1234567890 / ... / zxcvbnm finish
        val screenSize = Resources.getSystem().displayMetrics
        fun press(row: Int, column: Int, columns: Int) = intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.onTouchEvent(MotionEvent.obtain(0, 0, it, screenSize.widthPixels * (column + 0.5f) / columns,
                                                 screenSize.heightPixels * 0.4f * (row + 0.5f) / 4, 0))
        }
        // Pressing q reports length 1 to the first pair of callbacks, and the finish key (row 3,
        // column 7 of 8) reports "finish".
        view.registerCKeyBoardName("CC-iProtect  Plugin6", { _, length, _ -> told.add("update $length") }, { told.add("finish") })
        press(0, 0, 10)
        press(3, 7, 8)
        // Registering the same name again replaces the callbacks but keeps the entry: w then makes
        // length 2, which goes only to the new callbacks.
        view.registerCKeyBoardName("CC-iProtect  Plugin6", { _, length, _ -> told.add("again $length") }, { told.add("finish again") })
        press(0, 1, 10)
        press(3, 7, 8)
        // Exactly four reports show that the first callbacks were not called after
        // re-registration.
        assertEquals(listOf("update 1", "finish", "again 2", "finish again"), told)
    }

    @Test
    fun theOpenKeyboardKeepsTapsJustAboveItAndForgetsTheEntryWhenTheAppLeaves() {
        val field = field()
        val controller = open(field)
        val keyboard = controller.get()
        type(keyboard, "12")
        // A tap 10 px above the keyboard view's top edge leaves the keyboard open.
        touch(keyboardView(keyboard), 360f, -10f)
        assertFalse(keyboard.isFinishing)

        // The fake process list marks the app's own process as background, so stopping the
        // keyboard screen is seen as the app leaving.
        val process = ActivityManager.RunningAppProcessInfo().apply {
            processName = RuntimeEnvironment.getApplication().packageName
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
        }
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)
        shadowOf(activityManager as ActivityManager).setProcesses(listOf(process))
        // The keyboard is paused, then stopped, and the looper is idled so posted work runs before
        // the field's entry is checked.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, field.getLength())
        assertEquals("", field.text.toString())
    }

    @Test
    fun turnedWhileOpenTheKeyboardStillClosesOnATapAboveIt() {
        val controller = open(field())
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        touch(controller.get(), 640f, 250f) // above the lying keyboard (the lower 360 px) and its popup strip
        assertTrue(controller.get().isFinishing)
    }

    /** Writes [top] (the see-through keyboard screen) drawn over [below] to target/screens/[name].png. */
    private fun screenshotOver(below: Activity, top: Activity, name: String) {
        // The bitmap takes the lower screen's size; drawing the lower decor first and the
        // keyboard's second puts the see-through keyboard on top.
        val bitmap = Bitmap.createBitmap(below.window.decorView.width, below.window.decorView.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).let { below.window.decorView.draw(it); top.window.decorView.draw(it) }
        // The path is relative to the working directory, and mkdirs creates it when absent.
        val dir = File("target/screens").apply { mkdirs() }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
