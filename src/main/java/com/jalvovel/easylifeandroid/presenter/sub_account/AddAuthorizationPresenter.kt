/*
 * Adds an authorized account to a unit door. addAuthorizationAccount posts the phone, unit id,
 * type and user name as one request, and on success it only signals the view through addSuccess.
 * The class extends VerificationCodePresenter, so it inherits whatever that base class provides
 * alongside this request.
 */
package com.jalvovel.easylifeandroid.presenter.sub_account

import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.sub_account.AddAuthorizationContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.presenter.VerificationCodePresenter

class AddAuthorizationPresenter : VerificationCodePresenter<AddAuthorizationContract.View>(), AddAuthorizationContract.Presenter {

    override fun addAuthorizationAccount(phone: String, code: String, unitId: Int, type: Int, name: String, msgId: String) {
        unlockPost("Client/Authorization/addAuthorizationAccount")
                .addParams("phone", phone)
                .addParams("unit_door_id", unitId)
                .addParams("type", type)
                .addParams("user_name", name)
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    // EmptyEntity carries no payload, so reaching onSuccess is itself the result
                    // passed on to the view.
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.addSuccess()
                    }
                })
    }
}
