package com.jalvovel.easylifeandroid

import android.Manifest
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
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
import com.tencent.mm.opensdk.channel.MMessageActV2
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

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun agreementLinksOpenTheDocuments() {
        val login = launch(LoginActivity::class.java)
        val dialog = latestDialog()!!
        assertTrue(dialog.isShowing)
        screenshot(login, "job2-1-agreement")
        clickLink(dialog.findViewById(R.id.agreement_view), "《服务协议》")
        val doc = followStarted(SettingKeyActivity::class.java)
        val text = doc.findViewById<TextView>(R.id.setting_key_view)
        waitFor("the agreement") { text.text.contains("易生活用户服务协议") }
        assertEquals("服务协议", doc.findViewById<TitleBar>(R.id.title_bar).title)
        dialog.findViewById<View>(R.id.agree).performClick()
        assertFalse(dialog.isShowing)
        screenshot(doc, "job2-2-service-agreement")
        launch(LoginActivity::class.java)
        assertTrue(latestDialog() === dialog) // agreed once: not asked again
    }

    @Test
    fun refusingTheAgreementLeaves() {
        val login = launch(LoginActivity::class.java)
        latestDialog()!!.findViewById<View>(R.id.refuse).performClick()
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
        login.findViewById<EditText>(R.id.input_phone).setText("1380000")
        login.findViewById<View>(R.id.get_code).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        enterCode(login, "13800000001") { it.dropLast(1) + (it.last() - '0' + 1) % 10 }
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(Kit.isLogin())
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun wechatLoginBindsAPhoneThenSignsStraightIn() {
        var login = openLogin()
        login.findViewById<View>(R.id.wechat_login).performClick()
        assertEquals(login.getString(R.string.Wechat_client_is_not_installed_please_install_first),
                     ShadowToast.getTextOfLatestToast())

        installWechat()
        wechatSignIn(login, "union-zhao")
        val title = login.findViewById<TitleBar>(R.id.login_title)
        waitFor("the bind step") { title.title == login.getString(R.string.bind_phone) }
        screenshot(login, "job4-bind-phone")
        enterCode(login, "13800000009")
        waitForMain()
        assertEquals("union-zhao", Kit.openId)
        assertEquals("赵六", Kit.nickName)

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

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.findViewById<View>(R.id.header_layout).performClick()
        // the picker (gallery and crop) can't run here: hand its result back as it does when it closes
        val picked = File(app.cacheDir, "avatar.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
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
        val settings = openSettings()
        settings.findViewById<View>(R.id.logout).performClick()
        assertFalse(Kit.isLogin())
        assertTrue(settings.isFinishing)
        followStarted(LoginActivity::class.java)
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
        assertEquals("版本:V4.0.14_2020-09-08", intro.findViewById<TextView>(R.id.version).text.toString())
        screenshot(intro, "job7-3-introduction")

        clickLink(about.findViewById(R.id.agreement_text), "隐私政策")
        val privacy = followStarted(SettingKeyActivity::class.java)
        val doc = privacy.findViewById<TextView>(R.id.setting_key_view)
        waitFor("the privacy policy") { doc.text.contains("易生活隐私政策") }
        assertEquals("隐私保护", privacy.findViewById<TitleBar>(R.id.title_bar).title)
    }

    private fun clickLink(view: TextView, text: String) {
        val spanned = view.text as Spanned
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
                .single { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() == text }
                .onClick(view)
    }

    private fun openLogin(): LoginActivity {
        val login = launch(LoginActivity::class.java)
        latestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.agree)?.performClick()
        return login
    }

    /** Types [phone], asks for a code and types the code the server sent (as [typed] turns it). */
    private fun enterCode(login: LoginActivity, phone: String, typed: (String) -> String = { it }) {
        login.findViewById<EditText>(R.id.input_phone).setText(phone)
        login.findViewById<View>(R.id.get_code).performClick()
        waitFor("the code step") { login.findViewById<View>(R.id.code_view).isShown }
        login.findViewById<EditText>(R.id.code_view).setText(typed(server.lastSmsCode(phone)))
    }

    private fun waitForMain() = waitFor("main to open") {
        shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
    }

    /** Logs 13800000001 in on the login screen, then opens the settings. */
    private fun openSettings(): SettingActivity {
        enterCode(openLogin(), "13800000001")
        waitForMain()
        return launch(SettingActivity::class.java)
    }

    /** A device with WeChat on it (signed as the WeChat SDK checks). */
    private fun installWechat() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
        })
    }

    /**
     * Taps WeChat login; the WeChat account [unionid] agrees, and WeChat hands the sign-in code back
     * to the app's wxapi.WXEntryActivity, as it does.
     */
    private fun wechatSignIn(login: LoginActivity, unionid: String) {
        login.findViewById<View>(R.id.wechat_login).performClick()
        val bundle = Bundle()
        SendAuth.Resp().apply { code = server.wechatCode(unionid, "赵六", ""); state = "wx_login" }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app.createPackageContext("com.tencent.mm", 0), MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
            this.bundle = bundle
        })
        followStarted(WXEntryActivity::class.java)
    }

    private companion object {
        /** The certificate WeChat is signed with, which the WeChat SDK checks before it talks to the app. */
        const val WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
