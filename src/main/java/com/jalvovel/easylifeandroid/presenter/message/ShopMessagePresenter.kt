/*
 * Requests one page of shop messages and passes the whole reply to the view unchanged.
 */
package com.jalvovel.easylifeandroid.presenter.message

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.message.ShopMessageContract
import com.jalvovel.easylifeandroid.entity.ShopMessageEntity

class ShopMessagePresenter: BasePresenter<ShopMessageContract.View>(),
    ShopMessageContract.Presenter {

    /**
     * Page and limit are turned into strings before they are added, unlike the unlock notice list,
     * which passes them as Int.
     */
    override fun getMessageList(page: Int, limit: Int) {
        shopGet("Client/Message/getMessageList")
            .addParams("page", page.toString())
            .addParams("limit", limit.toString())
            .build()
            .execute(object : NetCallback<ShopMessageEntity>() {
                override fun onSuccess(entity: ShopMessageEntity) {
                    mView?.fillMessageList(entity)
                }
            })
    }
}
