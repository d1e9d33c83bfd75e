package com.jalvovel.easylifeandroid.entity

/**
 * The prepay fields a WeChat payment request is built from.
 */
data class WechatPayEntity(val result: ResultBean) {
    /**
     * timestamp is a String here, not a number, like the other fields.
     */
    data class ResultBean(
        val partnerid: String,
        val prepayid: String,
        val noncestr: String,
        val timestamp: String,
        val sign: String
    )
}
