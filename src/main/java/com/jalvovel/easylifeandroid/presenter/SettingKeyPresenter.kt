/*
 * Sends a list of setting keys to the shop endpoint as one string shaped like a JSON array, then
 * passes the returned result to the view if one is still attached.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.SettingKeyContract
import com.jalvovel.easylifeandroid.entity.SettingKeyEntity

class SettingKeyPresenter : BasePresenter<SettingKeyContract.View>(), SettingKeyContract.Presenter {
    override fun getSettingKey(settingKeys: Array<String>) {
        val stringBuilder: StringBuilder = StringBuilder()
        // With an empty array the builder stays empty, so the parameter is sent as an empty
        // string.
        if (settingKeys.isNotEmpty()) {
            stringBuilder.append("[")
            settingKeys.indices.forEach {
                stringBuilder.append("\"" + settingKeys[it] + "\",")
            }
            // Drops the trailing comma before closing the bracket; keys tips and telephone become
            // ["tips","telephone"].
            stringBuilder.deleteCharAt(stringBuilder.length - 1).append("]")
        }
        shopGet("Home/Setting/getSettingByKeyArr")
            .addParams("setting_key_arr", stringBuilder.toString())
            .build().execute(object : NetCallback<SettingKeyEntity>() {
                override fun onSuccess(entity: SettingKeyEntity) {
                    mView?.setSettingKey(entity.result)
                }

            })
    }
}
