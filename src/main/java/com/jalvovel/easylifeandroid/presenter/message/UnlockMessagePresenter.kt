/*
 * Requests one page of unlock service notices of a given type and passes the reply unchanged to
 * the view.
 */
package com.jalvovel.easylifeandroid.presenter.message

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.message.UnlockMessageContract
import com.jalvovel.easylifeandroid.entity.UnlockMessageEntity

class UnlockMessagePresenter: BasePresenter<UnlockMessageContract.View>(),
    UnlockMessageContract.Presenter {

    /**
     * Type, page and limit are added as Int values, so the request carries the notice category
     * along with the paging, and the view is updated only from onSuccess.
     */
    override fun getNoticeList(type: Int, page: Int, limit: Int) {
        unlockGet("Client/Notice/getNoticeList")
            .addParams("type", type)
            .addParams("page", page)
            .addParams("limit", limit)
            .build()
            .execute(object : NetCallback<UnlockMessageEntity>() {
                override fun onSuccess(entity: UnlockMessageEntity) {
                    mView?.fillUnlockMessageList(entity)
                }
            })
    }
}
