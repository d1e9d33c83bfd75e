/*
 * Requests the shop address list and stores its result in the shared Kit holder rather than
 * handing it to a view; nothing here calls mView, so screens read the list from Kit after the
 * request answers.
 */
package com.jalvovel.easylifeandroid.presenter.address

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.address.BaseShopAddressContract
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity

class BaseShopAddressPresenter<V : BaseShopAddressContract.View> : BasePresenter<V>(), BaseShopAddressContract.Presenter<V> {

    override fun getShopAddress() {
        shopGet("Client/Address/list")
                .build()
                .execute(object : NetCallback<ShopAddressEntity>() {
                    override fun onSuccess(entity: ShopAddressEntity) {
                        Kit.setShopAddress(entity.result)
                    }
                })
    }
}
