/*
 * Loads one page of service items of a given type from the unlock backend and hands the whole
 * response entity to the view, unless the view has been detached.
 */
package com.jalvovel.easylifeandroid.presenter.server

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.entity.ServiceItemEntity
import com.jalvovel.easylifeandroid.presenter.UnlockServerContract

class UnlockServerPresenter : BasePresenter<UnlockServerContract.View>(), UnlockServerContract.Presenter {

    /**
     * The `pageLimit` value is sent under the `limit` parameter name.
     */
    override fun getList(type: Int, page: Int, pageLimit: Int) {
        unlockGet("Client/Server/getList")
                .addParams("type", type)
                .addParams("page", page)
                .addParams("limit", pageLimit)
                .build()
                .execute(object : NetCallback<ServiceItemEntity>() {
                    override fun onSuccess(entity: ServiceItemEntity) {
                        mView?.fillList(entity)
                    }
                })
    }
}
