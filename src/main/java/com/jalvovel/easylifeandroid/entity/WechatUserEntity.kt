package com.jalvovel.easylifeandroid.entity

/**
 * WeChat's user-info answer, which comes without the {code, msg, result} wrapper.
 */
data class WechatUserEntity(val unionid: String, val nickname: String, val headimgurl: String)
