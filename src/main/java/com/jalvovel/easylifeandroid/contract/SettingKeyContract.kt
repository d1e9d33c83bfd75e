/*
 * The presenter requests settings for the given keys, an empty array by default. The view receives
 * the answer as a single ResultBean.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.SettingKeyEntity

interface SettingKeyContract {
    interface View : IView {
        fun setSettingKey(entity: SettingKeyEntity.ResultBean)
    }

    interface Presenter : IPresenter<View> {
        fun getSettingKey(settingKeys: Array<String> = arrayOf())
    }
}
