/*
 * Shows a static software introduction screen with a back button that closes it and a version
 * label set to a fixed string.
 */
package com.jalvovel.easylifeandroid.view.setting

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.obvovik.smartui.widget.actionbar.TitleBar

class SoftwareIntroductionActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_software_introduction
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun init() {
        findViewById<TitleBar>(R.id.software_introduction_title).setBackViewClickListener { finish() }
        // The version text is a fixed literal, not read from the package info.
        findViewById<TextView>(R.id.version).text = "版本:V4.0.14_2020-09-08"
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SoftwareIntroductionActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }
    }
}
