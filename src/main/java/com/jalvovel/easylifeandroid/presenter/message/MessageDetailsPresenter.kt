/*
 * Fetches one message's details from either the shop server or the unlock service and hands the
 * parsed entity to the view.
 */
package com.jalvovel.easylifeandroid.presenter.message

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.message.MessageDetailsContract
import com.jalvovel.easylifeandroid.entity.MessageDetailsEntity

class MessageDetailsPresenter: BasePresenter<MessageDetailsContract.View>(),
    MessageDetailsContract.Presenter {

    /**
     * isShop picks both the endpoint and the parameter name, message_id or notice_id, and both
     * replies are parsed as MessageDetailsEntity.
     */
    override fun getMessageDetails(id: Int, isShop: Boolean) {
        (if (isShop) shopGet("Client/Message/details")
            .addParams("message_id", id)
        else unlockGet("Client/Notice/details")
            .addParams("notice_id", id))
            .build()
            .execute(object : NetCallback<MessageDetailsEntity>() {
                override fun onSuccess(entity: MessageDetailsEntity) {
                    mView?.setDetails(entity)
                }
            })
    }
}
