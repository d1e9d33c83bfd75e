/*
 * Shows the about screen. It has a title bar whose back button closes it, rows that open the
 * software protocol and introduction screens, and one line of text holding two tappable links.
 * Each link opens SettingKeyActivity with a different setting key.
 */
package com.jalvovel.easylifeandroid.view.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.view.SettingKeyActivity
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.textview.SmartTextView

class AboutWeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_we
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    /**
     * Paired with the white colour from getStatusBarColor. BaseActivity decides how the two are
     * applied.
     */
    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun init() {
        findViewById<TitleBar>(R.id.about_we_title).setBackViewClickListener {
            finish()
        }
        findViewById<SmartTextView>(R.id.software_protocol).setOnClickListener { SoftwareProtocolActivity.start(this) }
        findViewById<SmartTextView>(R.id.software_introduction).setOnClickListener { SoftwareIntroductionActivity.start(this) }
        // The first span covers indices 0 to 3, the text before the '|'. The second runs from
        // index 5, just past the separator, to the end, so the separator at index 4 is not
        // clickable.
        val ss = SpannableString("服务协议|隐私政策")
        ss.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                SettingKeyActivity.start(this@AboutWeActivity,"service_agreement")
            }

        },0,4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SettingKeyActivity.start(this@AboutWeActivity,"privacy_protection")
            }

        },5,ss.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<SmartTextView>(R.id.agreement_text).text = ss
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        findViewById<SmartTextView>(R.id.agreement_text).movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        fun start(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a Context that is not an Activity.
            context.startActivity(Intent(context, AboutWeActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }
    }
}
