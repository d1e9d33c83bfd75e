package com.jalvovel.easylifeandroid.entity

/**
 * msg_id names the SMS just sent; logging in with its code sends it back.
 */
data class VerificationCodeEntity(val result: ResultBean) {
    /**
     * msg_id is opaque text and is sent back unchanged with the code.
     */
    data class ResultBean(val msg_id: String)
}
