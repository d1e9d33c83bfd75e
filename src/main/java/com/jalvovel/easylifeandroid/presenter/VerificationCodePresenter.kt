/*
 * Requests an SMS verification code for a phone number; on success it shows a toast and passes the
 * phone and the returned msg_id to the view.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.VerificationCodeContract
import com.jalvovel.easylifeandroid.entity.VerificationCodeEntity

/**
 * Open and generic over the view type, so subclasses whose views extend
 * VerificationCodeContract.View can reuse getVerifyCode as it is.
 */
open class VerificationCodePresenter<V : VerificationCodeContract.View> : BasePresenter<V>(), VerificationCodeContract.Presenter<V> {
    override fun getVerifyCode(phone: String) {
        mView?.showDialog()
        unlockPost("Login/Login/sendSmsVerificationCode")
                .addParams("phone", phone)
                .build()
                .execute(object : NetCallback<VerificationCodeEntity>() {
                    override fun onSuccess(entity: VerificationCodeEntity) {
                        mView?.toast("短信发送成功")
                        // The view gets back the same phone it asked for, together with the msg_id
                        // from the response.
                        mView?.sendVerifyCodeSuccess(phone, entity.result.msg_id)
                    }

                    // Hides the dialog opened at the start of getVerifyCode.
                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }
}
