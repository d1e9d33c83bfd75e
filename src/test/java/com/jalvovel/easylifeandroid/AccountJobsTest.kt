/*
 * Drives the login, settings and about screens under Robolectric and checks what the app shows and
 * stores, against the server that AppTestCase starts before each test. Each test launches an
 * activity and taps its views. It then uses followStarted to build whichever activity the app
 * asked for, and waitFor to let HTTP answers arrive. The helpers chain: openLogin accepts the
 * first-launch agreement if it shows, enterCode types the code the server just sent, and
 * waitForMain only peeks at the next started activity. Login state is read back from Kit, which
 * AppTestCase clears before each test.
 */
package com.jalvovel.easylifeandroid

import android.Manifest
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalvovel.easylifeandroid.util.SystemSettingUtil
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.SettingKeyActivity
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.jalvovel.easylifeandroid.view.setting.AboutWeActivity
import com.jalvovel.easylifeandroid.view.setting.SettingActivity
import com.jalvovel.easylifeandroid.view.setting.SoftwareIntroductionActivity
import com.jalvovel.easylifeandroid.view.setting.SoftwareProtocolActivity
import com.jalvovel.easylifeandroid.view.setting.UserInfoActivity
import com.jalvovel.easylifeandroid.wxapi.WXEntryActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Jobs 2-7, the account: the agreement and the legal documents, login by SMS code, login by WeChat
 * (binding a phone), editing the profile, logging out, about-us and its documents.
 */
class AccountJobsTest : AppTestCase() {

    /**
     * Read on each access, so every test gets the application Robolectric set up for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun agreementLinksOpenTheDocuments() {
        val login = launch(LoginActivity::class.java)
        // AppTestCase clears the stored settings before each test, so the agreement dialog must be
        // up on this first launch; the !! fails the test otherwise.
        val dialog = latestDialog()!!
        assertTrue(dialog.isShowing)
        screenshot(login, "job2-1-agreement")
        // Taps the span whose text is exactly this title, which starts the document screen while
        // the dialog stays open.
        clickLink(dialog.findViewById(R.id.agreement_view), "《服务协议》")
        val doc = followStarted(SettingKeyActivity::class.java)
        val text = doc.findViewById<TextView>(R.id.setting_key_view)
        // The document text arrives over HTTP, so the test polls until its heading is in the view.
        waitFor("the agreement") { text.text.contains("易生活用户服务协议") }
        assertEquals("服务协议", doc.findViewById<TitleBar>(R.id.title_bar).title)
        // Agreeing must close the dialog; the relaunch below checks that the consent is kept.
        dialog.findViewById<View>(R.id.agree).performClick()
        assertFalse(dialog.isShowing)
        screenshot(doc, "job2-2-service-agreement")
        launch(LoginActivity::class.java)
        // If a second prompt had been created, ShadowDialog's latest would be a new object and
        // this identity check would fail.
        assertTrue(latestDialog() === dialog) // agreed once: not asked again
    }

    @Test
    fun refusingTheAgreementLeaves() {
        val login = launch(LoginActivity::class.java)
        latestDialog()!!.findViewById<View>(R.id.refuse).performClick()
        // Refusing finishes the login screen itself, not just the dialog.
        assertTrue(login.isFinishing)
    }

    @Test
    fun loginWithSmsCode() {
        val login = openLogin()
        enterCode(login, "13800000001")
        screenshot(login, "job3-code")
        waitForMain()
        assertTrue(Kit.isLogin())
        assertEquals("用户0001", Kit.nickName)
    }

    @Test
    fun wrongPhoneOrCodeIsRefused() {
        val login = openLogin()
        // Only seven digits: the check is local, so the toast is there at once, with no wait for
        // the server.
        login.findViewById<EditText>(R.id.input_phone).setText("1380000")
        login.findViewById<View>(R.id.get_code).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // The code typed is the one sent with its last digit raised by one, wrapping at 9: 482916
        // becomes 482917, and a final 9 becomes 0. The Int added to the String is appended as its
        // decimal text.
        enterCode(login, "13800000001") { it.dropLast(1) + (it.last() - '0' + 1) % 10 }
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(Kit.isLogin())
        // Peeking leaves the queue as it is; null means no screen at all was asked for.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun wechatLoginBindsAPhoneThenSignsStraightIn() {
        var login = openLogin()
        // Without the WeChat package on the shadow device, the app refuses with its not-installed
        // string.
        login.findViewById<View>(R.id.wechat_login).performClick()
        assertEquals(login.getString(R.string.Wechat_client_is_not_installed_please_install_first),
                     ShadowToast.getTextOfLatestToast())

        installWechat()
        // The union id is new to the server, so the login screen switches to its bind-phone step
        // instead of signing in.
        wechatSignIn(login, "union-zhao")
        val title = login.findViewById<TitleBar>(R.id.login_title)
        waitFor("the bind step") { title.title == login.getString(R.string.bind_phone) }
        screenshot(login, "job4-bind-phone")
        // The bind step reuses the same phone and code fields, so enterCode works unchanged.
        enterCode(login, "13800000009")
        waitForMain()
        assertEquals("union-zhao", Kit.openId)
        assertEquals("赵六", Kit.nickName)

        // Clearing the user stands for a later sign-in; the server keeps this union id bound to
        // 13800000009, so this time there is no bind step.
        Kit.clearUser()
        login = openLogin()
        wechatSignIn(login, "union-zhao")
        waitForMain()
        assertEquals("13800000009", Kit.phone)
    }

    @Test
    fun editNicknameAndAvatar() {
        val info = openSettings().run {
            findViewById<View>(R.id.info_layout).performClick()
            followStarted(UserInfoActivity::class.java)
        }
        info.findViewById<View>(R.id.name_layout).performClick()
        info.findViewById<EditText>(R.id.edit_name).setText("小张")
        info.findViewById<View>(R.id.save_name).performClick()
        val name = info.findViewById<TextView>(R.id.name_view)
        waitFor("the new nickname") { name.text.toString() == "小张" }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())

        // Granted first so that tapping the avatar goes on to the picker instead of stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.findViewById<View>(R.id.header_layout).performClick()
        // the picker (gallery and crop) can't run here: hand its result back as it does when it closes
        val picked = File(app.cacheDir, "avatar.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // The listener is set when the avatar row is tapped, so this call must come after that
        // tap.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply {
            path = picked.path
            isCompressed = true
            compressPath = picked.path
        }))
        waitFor("the new avatar") { Kit.header.contains("avatar.jpg") }
        screenshot(info, "job5-user-info")
    }

    @Test
    fun logout() {
        // Logs in and waits until the main screen shows a house, so that there is house data for
        // the logout to wipe.
        enterCode(openLogin(), "13800000001")
        val main = followStarted(MainActivity::class.java)
        waitFor("the house") {
            main.findViewById<TextView>(R.id.current_property_view)?.text.toString() == "幸福小区3号楼1单元301"
        }
        val settings = launch(SettingActivity::class.java)
        // Login state is asserted straight after the click, so the logout must clear Kit without
        // waiting for any answer.
        settings.findViewById<View>(R.id.logout).performClick()
        assertFalse(Kit.isLogin())
        assertTrue(settings.isFinishing)
        followStarted(LoginActivity::class.java)
        // nothing of its houses is left for the next account to see
        assertNull(Kit.unlock ?: Kit.selectUnlockAddress)
        // The house data saved in this preferences file must be gone too, not only the copy in
        // memory.
        assertFalse(app.getSharedPreferences("local_unlock_file", 0).contains("local_unlock"))
    }

    @Test
    fun aboutUsAndItsDocuments() {
        val about = launch(SettingActivity::class.java).run {
            findViewById<View>(R.id.about_we).performClick()
            followStarted(AboutWeActivity::class.java)
        }
        screenshot(about, "job7-1-about")
        about.findViewById<View>(R.id.software_protocol).performClick()
        val protocol = followStarted(SoftwareProtocolActivity::class.java)
        val text = protocol.findViewById<TextView>(R.id.software_protocol_text)
        waitFor("the protocol") { text.text.contains("软件许可协议") }
        screenshot(protocol, "job7-2-protocol")

        about.findViewById<View>(R.id.software_introduction).performClick()
        val intro = followStarted(SoftwareIntroductionActivity::class.java)
        // Read with no waiting, so the version text is set when the screen is created.
        assertEquals("版本:V4.0.14_2020-09-08", intro.findViewById<TextView>(R.id.version).text.toString())
        screenshot(intro, "job7-3-introduction")

        clickLink(about.findViewById(R.id.agreement_text), "隐私政策")
        val privacy = followStarted(SettingKeyActivity::class.java)
        val doc = privacy.findViewById<TextView>(R.id.setting_key_view)
        waitFor("the privacy policy") { doc.text.contains("易生活隐私政策") }
        assertEquals("隐私保护", privacy.findViewById<TitleBar>(R.id.title_bar).title)
    }

    /**
     * Calls onClick of the ClickableSpan that covers exactly [text], as a tap on that part would;
     * single fails the test when no span matches or more than one does.
     */
    private fun clickLink(view: TextView, text: String) {
        val spanned = view.text as Spanned
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
                .single { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() == text }
                .onClick(view)
    }

    private fun openLogin(): LoginActivity {
        val login = launch(LoginActivity::class.java)
        // The dialog is there only on a fresh install; if it is absent or already closed, the
        // chain stops and nothing is tapped.
        latestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.agree)?.performClick()
        return login
    }

    /** Types [phone], asks for a code and types the code the server sent (as [typed] turns it). */
    private fun enterCode(login: LoginActivity, phone: String, typed: (String) -> String = { it }) {
        login.findViewById<EditText>(R.id.input_phone).setText(phone)
        // The code field is shown only after the server has answered; by then the server holds the
        // code it sent for this phone, which lastSmsCode returns.
        login.findViewById<View>(R.id.get_code).performClick()
        waitFor("the code step") { login.findViewById<View>(R.id.code_view).isShown }
        login.findViewById<EditText>(R.id.code_view).setText(typed(server.lastSmsCode(phone)))
    }

    /**
     * Peeks without taking, so a later followStarted can still build main; if another activity is
     * queued ahead of it, the wait times out.
     */
    private fun waitForMain() = waitFor("main to open") {
        shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
    }

    /** Logs 13800000001 in on the login screen, then opens the settings. */
    private fun openSettings(): SettingActivity {
        // Waits for main so that the login answer and its token are in before the settings open.
        enterCode(openLogin(), "13800000001")
        waitForMain()
        return launch(SettingActivity::class.java)
    }

    /**
     * Taps WeChat login; the WeChat account [unionid] agrees, and WeChat hands the sign-in code back
     * to the app's wxapi.WXEntryActivity, as it does.
     */
    private fun wechatSignIn(login: LoginActivity, unionid: String) {
        login.findViewById<View>(R.id.wechat_login).performClick()
        // The server issues an auth code for this union id and nickname, and the state travels
        // back with it.
        answerFromWechat(SendAuth.Resp().apply { code = server.wechatCode(unionid, "赵六", ""); state = "wx_login" },
                         WXEntryActivity::class.java)
        // Building the entry activity from the intent the SDK sent is what hands the code to the
        // app.
        followStarted(WXEntryActivity::class.java)
    }
}
