/*
 * Loads one page of property-fee orders covering every stored unlock address in a single request,
 * and tells the view whether that page is the last.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.PaymentDetailsContact
import com.jalvovel.easylifeandroid.entity.PaymentDetailsEntity

class PaymentDetailsPresenter : BasePresenter<PaymentDetailsContact.View>(), PaymentDetailsContact.Presenter {

    override fun getItem(page: Int, limit: Int, type: Int) {
        val unlockAddressArray = Kit.getUnlockAddress()
        // Builds the id list in the form [1,2,3]
        val builder = StringBuilder("[")
        unlockAddressArray.forEach {
            builder.append(it.id.toString() + ",")
        }
        // Example: ids 3 and 7 give "[3,7,", whose trailing comma becomes "]" for "[3,7]". No
        // addresses leave only "[", so "]" is appended, giving "[]".
        if (builder.length > 1)
            builder.replace(builder.length - 1, builder.length, "]")
        else
            builder.append("]")

        unlockGet("Client/PropertyFee/orderListForClient")
                .addParams("authentication_id", builder.toString())
                .addParams("page", page)
                .addParams("limit", limit)
                .addParams("type", type)
                .build()
                .execute(object : NetCallback<PaymentDetailsEntity>() {
                    override fun onSuccess(entity: PaymentDetailsEntity) {
                        // The server flag is_last_page counts as true only when it equals 1.
                        mView?.fillItem(entity.result.data, entity.result.is_last_page == 1)
                    }
                })
    }
}
