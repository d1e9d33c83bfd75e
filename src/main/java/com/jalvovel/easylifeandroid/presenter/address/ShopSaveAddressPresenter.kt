/*
 * Adds or edits a shop address from one form, choosing the endpoint by id and keeping the progress
 * dialog open until the request completes.
 */
package com.jalvovel.easylifeandroid.presenter.address

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.address.ShopSaveAddressContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity

class ShopSaveAddressPresenter : BasePresenter<ShopSaveAddressContract.View>(), ShopSaveAddressContract.Presenter {
    override fun saveAddress(id: Int, consignee: String, tel: String, province: String, community: String, detailed_address: String, default_flag: Boolean) {
        mView?.showDialog()
        // The region text must hold two or three dash-separated parts: A-B-C gives province A,
        // city B and area C, while A-B repeats A as the city and gives area B.
        val areas = province.split("-")
        // An id of 0 marks a new address, which posts to addAddress and sends no id.
        val builder = shopPost("Client/Address/${if (id == 0) "addAddress" else "editAddress"}")
                .addParams("consignee", consignee)
                .addParams("tel", tel)
                .addParams("province", areas[0])
                .addParams("city", if (areas.size == 2) areas[0] else areas[1])
                .addParams("area", if (areas.size == 2) areas[1] else areas[2])
                .addParams("detailed_address", detailed_address)
                .addParams("community", community)
                .addParams("default_flag", if (default_flag) "1" else "0")
        if (id != 0) {
            builder.addParams("id", "$id")
        }
        builder.build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.saveSuccess()
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }
}
