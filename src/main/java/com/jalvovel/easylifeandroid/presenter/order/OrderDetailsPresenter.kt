/*
 * Fetches one order's details by id with a GET request, showing the view's loading dialog first
 * and hiding it when the call completes, then passes the result to the view; state updates come
 * from the inherited BaseOrderPresenter method.
 */
package com.jalvovel.easylifeandroid.presenter.order

import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.order.OrderDetailsContract
import com.jalvovel.easylifeandroid.entity.OrderDetailsEntity

class OrderDetailsPresenter : BaseOrderPresenter<OrderDetailsContract.View>(),
    OrderDetailsContract.Presenter {
    override fun details(id: Int) {
        mView?.showDialog()
        shopGet("Client/Order/details").addParams("id", "$id")
                .build().execute(object : NetCallback<OrderDetailsEntity>() {
                    override fun onComplete() {
                        mView?.hideDialog()
                    }

                    override fun onSuccess(entity: OrderDetailsEntity) {
                        mView?.fillOrder(entity.result)
                    }
                });
    }
}
