package com.jalvovel.easylifeandroid.entity

/**
 * The settings asked for by key, and the user's cart count.
 */
data class SettingKeyEntity(val result: ResultBean) {
    data class ResultBean(val setting: List<SettingBean>, val cart_num: Int) {
        /**
         * setting_key may be null, so keys must be matched null-safely before setting_value is
         * read.
         */
        data class SettingBean(val setting_key: String?, val setting_value: String)
    }
}
