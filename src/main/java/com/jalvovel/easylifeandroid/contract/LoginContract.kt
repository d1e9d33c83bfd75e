/*
 * The login presenter inherits getVerifyCode. login takes a phone, a code and a msgId, the same
 * kinds of value that sendVerifyCodeSuccess hands the view. The view's bindPhone receives a
 * WechatUserEntity, while the presenter's bindPhone takes a phone, code, openid, nickname, head
 * image and msgId.
 */
package com.jalvovel.easylifeandroid.contract

import android.content.Context

import com.jalvovel.easylifeandroid.contract.address.BaseUnlockAddressContract
import com.jalvovel.easylifeandroid.entity.WechatUserEntity

/**
 * 登录契约类
 */
interface LoginContract {

    interface View : VerificationCodeContract.View,BaseUnlockAddressContract.View {
        fun loginSuccess()
        fun bindPhone(wechatUser: WechatUserEntity)
    }

    interface Presenter : VerificationCodeContract.Presenter<View> {
        fun login(phone: String,verifyCode: String,msgId: String)
        fun bindPhone(phone: String,code: String,openid: String,nickName: String,headImage: String,msgId: String)
        fun wechatLogin(context: Context)
    }
}
