/*
 * Contract for order details: the presenter loads one order by id and fills the view, which also
 * receives the shared order-state updates.
 */
package com.jalvovel.easylifeandroid.contract.order

import com.jalvovel.easylifeandroid.entity.OrderDetailsEntity

interface OrderDetailsContract {
    interface View : BaseOrderContract.View {
        fun fillOrder(entity: OrderDetailsEntity.ResultBean)
    }

    interface Presenter : BaseOrderContract.Presenter<View> {
        /**
         * 获取订单详情
         */
        fun details(id: Int)
    }
}
