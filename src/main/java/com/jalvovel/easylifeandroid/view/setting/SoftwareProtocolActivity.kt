/*
 * Shows the software protocol as HTML fetched through the setting-key presenter. init asks for the
 * single key software_protocol. The presenter answers through setSettingKey, which renders the
 * returned value in the screen's text view.
 */
package com.jalvovel.easylifeandroid.view.setting

import android.content.Context
import android.content.Intent

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.SettingKeyContract
import com.jalvovel.easylifeandroid.entity.SettingKeyEntity
import com.jalvovel.easylifeandroid.presenter.SettingKeyPresenter
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.textview.SmartTextView

class SoftwareProtocolActivity : BaseMvpActivity<SettingKeyContract.View,SettingKeyContract.Presenter>(),SettingKeyContract.View{
    override fun getLayoutId(): Int {
        return R.layout.activity_software_protocol
    }

    override fun createPresenter(): SettingKeyContract.Presenter {
        return SettingKeyPresenter()
    }

    override fun setSettingKey(entity: SettingKeyEntity.ResultBean) {
        // Only the first entry of setting is read, so the response must hold at least one entry.
        // An empty list throws IndexOutOfBoundsException.
        findViewById<SmartTextView>(R.id.software_protocol_text).setHtmlText(entity.setting[0].setting_value)
    }

    override fun init() {
        findViewById<TitleBar>(R.id.software_protocol_title).setBackViewClickListener { finish() }
        // mPresenter is nullable. When it is null, no request is made and the text stays empty.
        mPresenter?.getSettingKey(arrayOf("software_protocol"))
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    companion object {
        fun start(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a Context that is not an Activity.
            context.startActivity(Intent(context, SoftwareProtocolActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }
    }
}
