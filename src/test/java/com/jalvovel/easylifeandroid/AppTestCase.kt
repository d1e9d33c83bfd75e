package com.jalvovel.easylifeandroid

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.jalvovel.easylifeandroid.util.SystemSettingUtil
import com.zhy.http.okhttp.OkHttpUtils
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import server.Loopback
import server.StandInServer
import java.io.File
import java.io.FileOutputStream

/**
 * Runs the app under Robolectric against the stand-in server on loopback: the app's HTTP client is
 * pointed at it before each test, as the start does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestCase {

    lateinit var server: StandInServer

    /** Also starts each test as a fresh install: the app's preference stores outlive the test's application. */
    @Before
    fun startServer() {
        // The stores are cleared before anything starts, so no earlier test's user or settings
        // leak in.
        SystemSettingUtil.clear()
        Kit.clearUser()
        server = StandInServer.start()
        // This must run before any activity is launched, because the app sends all its requests
        // through OkHttpUtils.
        OkHttpUtils.initClient(Loopback.client(server))
    }

    @After
    fun stopServer() {
        // Cancelled before the server stops, so a late callback cannot touch the next test's
        // state.
        OkHttpUtils.getInstance().okHttpClient.dispatcher().cancelAll() // answers still on their way must not reach the next test
        server.stop()
    }

    /**
     * Runs the main looper until [done] holds, letting the HTTP threads answer in between. Each round lets a frame
     * pass, so that views changed by an answer are laid out (a paused looper draws only when its clock moves).
     */
    fun waitFor(what: String = "condition", timeoutMs: Long = 10000, done: () -> Boolean) {
        // Wall-clock time, because the HTTP threads run in real time while the looper's clock
        // stays paused.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // Real time for the HTTP threads to answer; the looper alone does not advance them.
            Thread.sleep(20)
        }
    }

    /** Waits until [activity] shows the view [id] and [done] holds for it; a multi-state view attaches its content only once the answer has come. */
    fun <V : View> waitForView(activity: Activity, id: Int, what: String, done: (V) -> Boolean): V {
        // A view that is not there yet counts as not done, since null does not equal true.
        waitFor(what) { activity.findViewById<V>(id)?.let(done) == true }
        return activity.findViewById(id)
    }

    /** Signs [phone] in through the server's SMS login and stores the token as the app does. */
    fun signIn(phone: String = "13800000001") {
        // The msg_id from this answer has to go with the login request that follows.
        val msgId = call("https://api.vendor.example/Login/Login/sendSmsVerificationCode", mapOf("phone" to phone))
                .getJSONObject("result").get("msg_id").toString()
        val result = call("https://shopapi.vendor.example/Login/login", mapOf("phone" to phone,
                                                    "verifyCode" to server.lastSmsCode(phone),
                                                    "msg_id" to msgId)).getJSONObject("result")
        Kit.token = result.getString("token")
    }

    /**
     * Asks the stand-in server directly at [url] (one of the hosts the app names), as the signed-in user if
     * there is one: a GET, or a form POST when [form] is given.
     */
    fun call(url: String, form: Map<String, String>? = null): JSONObject {
        val request = Request.Builder().url(url)
        // An empty token means signed out, and then no header is sent.
        if (Kit.token.isNotEmpty()) request.header("token", Kit.token)
        // With no form this stays a GET.
        if (form != null) request.post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build())
        return JSONObject(Loopback.client(server).newCall(request.build()).execute().body()!!.string())
    }

    /** Taps [view] as a finger does: it is pressed while it clicks (some listeners act only on presses). */
    fun tap(view: View) {
        view.isPressed = true
        view.performClick()
        view.isPressed = false
    }

    /** A finger put down and lifted at ([x], [y]) of [activity]'s window. */
    fun touch(activity: Activity, x: Float, y: Float) {
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The down and up events are sent at the same point with times of 0, which is enough
            // for a click.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger put down and lifted at ([x], [y]) on [view]. */
    fun touch(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        // Converts to window coordinates. For a 200×80 view at (40, 100), the default point is
        // (140, 140).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        touch(view.context as Activity, at[0] + x, at[1] + y)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls))
                    .setup().get()

    /**
     * Waits until the app asks for an activity of class [cls] and starts it, as the system would; the activities
     * asked for before it are passed over.
     */
    fun <T : Activity> followStarted(cls: Class<T>): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("${cls.simpleName} to start") {
            // Drops requests for other classes and stops at the wanted one or at none. A queue of
            // Main then WXEntry, when WXEntry is wanted, drops Main.
            while (app.peekNextStartedActivity()?.component?.className.let { it != null && it != cls.name })
                app.nextStartedActivity
            app.peekNextStartedActivity() != null
        }
        // Taking the request consumes it, so the same start is never followed twice.
        return Robolectric.buildActivity(cls, app.nextStartedActivity).setup().get()
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** A device with WeChat on it, signed with the certificate that the WeChat SDK checks. */
    fun installWechat() {
        // Reads the signature the SDK itself expects, so that the installed package passes its
        // check.
        val certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(certificate))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply {
                    putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                              "com.tencent.mm.plugin.base.stub.WXPayEntryActivity")
                }
            }
        })
    }

    /** WeChat hands [resp] back to the app's wxapi activity [entry], as the WeChat app does. */
    fun answerFromWechat(resp: BaseResp, entry: Class<out Activity>) {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // createPackageContext throws if the package is absent, so installWechat must run first.
        MMessageActV2.send(app.createPackageContext("com.tencent.mm", 0), MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = entry.name
            content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
            this.bundle = bundle
        })
    }

    /** Writes what [activity] shows (with its latest dialog on top, if showing) to target/screens/[name].png. */
    fun screenshot(activity: Activity, name: String) {
        // Runs pending layout so the decor view has a size. createBitmap throws on a width or
        // height of 0.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        latestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { drawCentred(canvas, it) }
        val dir = File("target/screens").apply { mkdirs() }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun drawCentred(canvas: Canvas, view: View) {
        // A dialog that has not been laid out is left out.
        if (view.width == 0) return
        // 0x66 of 255 is about 40% black, for the dim behind the dialog.
        canvas.drawARGB(0x66, 0, 0, 0)
        canvas.save()
        // 360×640dp at xhdpi gives a 720×1280 canvas, so a 400-px-tall dialog is placed 440 px
        // down. One taller than the canvas starts at the top.
        canvas.translate((canvas.width - view.width) / 2f,
                         if (view.height >= canvas.height) 0f else (canvas.height - view.height) / 2f)
        view.draw(canvas)
        canvas.restore()
    }
}
