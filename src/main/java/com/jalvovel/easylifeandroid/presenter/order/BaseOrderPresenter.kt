/*
 * Posts an order-state change to the server and, once it succeeds, tells the attached view the new
 * state for the given list position; the order screens that extend this class share this one
 * update path.
 */
package com.jalvovel.easylifeandroid.presenter.order

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.order.BaseOrderContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity

open class BaseOrderPresenter<V : BaseOrderContract.View> : BasePresenter<V>(),
        BaseOrderContract.Presenter<V> {
    override fun updateOrderState(order_id: Int, state: Int, position: Int) {
        shopPost("Client/Order/updateOrderState").addParams("order_id", order_id.toString())
                .addParams("state", "$state")
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        // The position is not sent to the server; it is only handed back so the
                        // view can find the row to change.
                        mView?.updateOrderState(position, state)
                    }
                })

    }
}
