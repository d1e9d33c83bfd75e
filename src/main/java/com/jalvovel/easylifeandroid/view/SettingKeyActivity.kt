/*
 * Shows the text of one setting, such as the service agreement, on its own screen. start passes
 * the setting's key as the "settingKey" extra, and init checks it, titles the bar and asks the
 * presenter for that key. The presenter's answer comes back through setSettingKey, which looks the
 * same key up in the returned settings and renders its value as HTML.
 */
package com.jalvovel.easylifeandroid.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.SettingKeyContract
import com.jalvovel.easylifeandroid.entity.SettingKeyEntity
import com.jalvovel.easylifeandroid.getSettingKey
import com.jalvovel.easylifeandroid.presenter.SettingKeyPresenter
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.textview.SmartTextView

class SettingKeyActivity : BaseMvpActivity<SettingKeyContract.View, SettingKeyContract.Presenter>(),
        SettingKeyContract.View{
    companion object {
        fun start(context: Context, settingKey:String){
            val intent = Intent(context,SettingKeyActivity::class.java)
            intent.putExtra("settingKey",settingKey)
            context.startActivity(intent)
        }
    }
    override fun createPresenter(): SettingKeyContract.Presenter =
            SettingKeyPresenter()

    override fun init() {
        val settingKey = intent.getStringExtra("settingKey")
        // The key is required: on null or empty the screen closes at once, before the back
        // listener is set or any request reaches the presenter.
        if (TextUtils.isEmpty(settingKey)){
            finish()
            return
        }
        findViewById<TitleBar>(R.id.title_bar).setBackViewClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TitleBar>(R.id.title_bar).setTitle(when(settingKey){
            "service_agreement" -> "服务协议"
            "privacy_protection" -> "隐私保护"
            else -> ""
        })
        // The !! cannot fail here, because the check above already returned on a null key.
        mPresenter?.getSettingKey(arrayOf(settingKey!!))
    }

    override fun getLayoutId(): Int =
            R.layout.activity_setting_key

    override fun setSettingKey(entity: SettingKeyEntity.ResultBean) {
        // The key is read from the intent again rather than kept from init. When the lookup
        // returns null, the text view is left unchanged.
        val settingKey = entity.setting.getSettingKey(intent.getStringExtra("settingKey") ?: "")
        if (settingKey!=null){
            findViewById<SmartTextView>(R.id.setting_key_view).htmlText = settingKey.setting_value
        }
    }
}
