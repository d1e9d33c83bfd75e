package com.jalvovel.easylifeandroid.entity

/**
 * Answer of adding to the cart: the cart's new item count, for the badge.
 */
data class AddCartEntity(val result: ResultBean) {
    /**
     * cart_num is the whole cart's count after the add.
     */
    data class ResultBean(val cart_num: Int)
}
