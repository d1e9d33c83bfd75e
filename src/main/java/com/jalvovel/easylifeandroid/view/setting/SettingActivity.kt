/*
 * Shows the settings screen with the current user's avatar and nickname, an About entry, a profile
 * entry and, for a logged-in user, a logout button. init wires the click handlers once. onResume
 * reloads avatar and nickname from Kit each time the screen returns to view.
 */
package com.jalvovel.easylifeandroid.view.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.util.ActivityCollector
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.button.SmartButton
import com.obvovik.smartui.widget.imageview.SmartImageView
import com.obvovik.smartui.widget.layout.SmartLinearLayout
import com.obvovik.smartui.widget.textview.SmartTextView

class SettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun init() {
        findViewById<TitleBar>(R.id.setting_title).setBackViewClickListener { finish() }
        // Login state is checked only once, in init. When the user is not logged in, the logout
        // button is removed from the layout.
        if(Kit.isLogin()) {
            findViewById<SmartButton>(R.id.logout).setOnClickListener {
                // User data is cleared and all activities tracked by ActivityCollector are
                // finished before LoginActivity is started.
                Kit.clearUser()
                ActivityCollector.finishAllActivity()
                LoginActivity.start(this)
            }
        } else {
            findViewById<SmartButton>(R.id.logout).visibility = View.GONE
        }
        findViewById<SmartTextView>(R.id.about_we).setOnClickListener { AboutWeActivity.start(this) }
        findViewById<SmartLinearLayout>(R.id.info_layout).setOnClickListener { UserInfoActivity.start(this) }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so that changes made in UserInfoActivity show on return.
        // default_header is shown while loading and when loading fails.
        GlideApp.with(this).load(Kit.header).placeholder(R.drawable.default_header).error(R.drawable.default_header).into(findViewById<SmartImageView>(R.id.setting_header))
        findViewById<TextView>(R.id.setting_name).text = Kit.nickName
    }

    companion object {
        fun start(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a Context that is not an Activity.
            context.startActivity(Intent(context, SettingActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }
    }
}
