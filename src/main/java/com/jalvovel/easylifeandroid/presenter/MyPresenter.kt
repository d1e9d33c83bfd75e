/*
 * Fetches order counts and balances for the currently selected unlock address and hands them to
 * the view in two calls.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.MyContract
import com.jalvovel.easylifeandroid.entity.OrderNumberEntity

class MyPresenter : BasePresenter<MyContract.View>(), MyContract.Presenter {

    override fun getOrderNumber() {
        // Without a selected address the request still goes out, with 0 as authentication_id.
        shopGet("Client/Order/getNumByOrderType")
                .addParams("authentication_id", Kit.selectUnlockAddress?.id ?: 0)
                .build()
                .execute(object : NetCallback<OrderNumberEntity>() {
                    override fun onSuccess(entity: OrderNumberEntity) {
                        mView?.fillOrderNumber(entity.result.number)
                        mView?.fillBalance(entity.result.balance, entity.result.f_total_balance)
                    }
                })
    }
}
