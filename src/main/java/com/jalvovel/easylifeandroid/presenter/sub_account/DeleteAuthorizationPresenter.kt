/*
 * Shared delete step for authorization screens. delAuthorizationAccount posts the authorization
 * record id, and on success it passes the caller's list position back to the view's deleteSuccess.
 * The class is open and generic over the view type, so AccountAuthorizationPresenter and
 * ExamineAddressPresenter extend it with their own views.
 */
package com.jalvovel.easylifeandroid.presenter.sub_account

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.sub_account.DeleteAuthorizationContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity

open class DeleteAuthorizationPresenter<V: DeleteAuthorizationContract.View> : BasePresenter<V>(), DeleteAuthorizationContract.Presenter<V> {
    override fun delAuthorizationAccount(id: Int, position: Int) {
        unlockPost("Client/Authorization/delAuthorizationAccount")
                .addParams("authentication_id", id)
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        // position is not sent to the server; it is only handed back to the view
                        // unchanged.
                        mView?.deleteSuccess(position)
                    }
                })
    }
}
