package com.jalvovel.easylifeandroid.entity

/**
 * WeChat's OAuth token answer, which comes without the {code, msg, result} wrapper.
 */
data class WechatTokenEntity(val access_token: String, val openid: String)
