/*
 * The presenter is generic so that wider screens, such as login, can reuse it. getVerifyCode
 * requests a code for a phone, and sendVerifyCodeSuccess gives the view a phone and a msgId.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

/**
 * 获取验证码契约类
 */
interface VerificationCodeContract {

    interface View : IView {
        fun sendVerifyCodeSuccess(phone: String, msgId: String)
    }

    interface Presenter<V : View> : IPresenter<V> {
        fun getVerifyCode(phone: String)
    }
}
