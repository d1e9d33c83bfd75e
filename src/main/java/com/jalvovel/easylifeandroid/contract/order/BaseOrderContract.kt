/*
 * Shared order-state contract: the presenter changes an order's state by id and the view updates
 * the row at the given position.
 */
package com.jalvovel.easylifeandroid.contract.order

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

interface BaseOrderContract {
    interface View : IView {
        fun updateOrderState(position: Int, state: Int)
    }

    interface Presenter<V : View> : IPresenter<V> {
        fun updateOrderState(order_id: Int, state: Int, position: Int)
    }
}
