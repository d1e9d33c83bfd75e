/*
 * Backs the shop address list screen with three independent requests: edit, delete and list. Each
 * reports to the view only through mView?, so a detached view is skipped. Of the three, only
 * updateAddress overrides onError, answering with a fixed toast.
 */
package com.jalvovel.easylifeandroid.presenter.address

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.address.ShopAddressContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity

class ShopAddressPresenter : BasePresenter<ShopAddressContract.View>(), ShopAddressContract.Presenter {
    override fun updateAddress(entity: ShopAddressEntity.ResultBean, defaultFlag: Boolean) {
        // Resends every field of the entry, not only the changed ones, with the id as text and the
        // default flag as 1 or 0.
        shopPost("Client/Address/editAddress")
                .addParams("id", entity.id.toString())
                .addParams("consignee", entity.consignee)
                .addParams("tel", entity.tel)
                .addParams("province", entity.province)
                .addParams("city", entity.city)
                .addParams("area", entity.area)
                .addParams("community", entity.community)
                .addParams("detailed_address", entity.detailed_address)
                .addParams("default_flag", if (defaultFlag) 1 else 0)
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.updateAddressSuccess()
                    }

                    override fun onError(code: Int, message: String) {
                        mView?.toast("设置失败")
                    }
                })
    }

    override fun deleteAddress(id: Int, position: Int) {
        shopPost("Client/Address/delete")
                .addParams("id", id.toString())
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        // The position is never sent to the server; it is echoed back so the view
                        // can drop that row.
                        mView?.deleteAddress(position)
                    }
                })
    }

    override fun getAllAddress() {
        shopGet("Client/Address/list")
                .build()
                .execute(object : NetCallback<ShopAddressEntity>() {
                    override fun onSuccess(entity: ShopAddressEntity) {
                        // Same request as BaseShopAddressPresenter, but the result goes to the
                        // view instead of Kit.
                        mView?.fillAddressData(entity.result)
                    }
                })
    }
}
