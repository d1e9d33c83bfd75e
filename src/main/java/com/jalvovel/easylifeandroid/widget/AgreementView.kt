/*
 * Shows a blocking consent dialog whose message has two tappable ranges, which open setting pages
 * for the service agreement and the privacy policy. Back presses and outside taps can't close it,
 * so it ends only through its buttons. agree stores a flag and closes the dialog; refuse closes it
 * and asks ActivityCollector to finish all activities.
 */
package com.jalvovel.easylifeandroid.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.util.SystemSettingUtil
import com.jalvovel.easylifeandroid.view.SettingKeyActivity
import com.obvovik.smartui.util.ActivityCollector
import kotlinx.android.synthetic.main.layout_agreement_view.*

class AgreementView(context: Context) : Dialog(context, R.style.Custom_CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_agreement_view)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val sb = SpannableString("\n请你务必审慎阅读，充分理解“服务协议”何隐私政策各条款，包括但不限于：内容分享等服务，我们需要手机您设备的操作日志等信息。\n" +
                "您可以阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”并开始接受我们的服务")
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SettingKeyActivity.start(context, "service_agreement")
            }
        }, 68, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SettingKeyActivity.start(context, "privacy_protection")
            }
        }, 75, 81, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the text is
        // inert.
        agreement_view.movementMethod = LinkMovementMethod.getInstance()
        agreement_view.text = sb
        agree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SystemSettingUtil.put("isAgreement", false)
                dismiss()
            }
        })
        refuse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                ActivityCollector.finishAllActivity()
            }
        })
    }
}
