/*
 * Contract for the order list, adding paged loading filtered by state and goods name to the shared
 * order-state calls.
 */
package com.jalvovel.easylifeandroid.contract.order

import com.jalvovel.easylifeandroid.entity.OrderEntity

interface OrderContract {
    interface View : BaseOrderContract.View {
        fun fillOrderList(data: List<OrderEntity>, isLastPage: Boolean)
    }

    /**
     * getOrderList needs page and state, while limit defaults to 20 and goods_name to an empty
     * string.
     */
    interface Presenter : BaseOrderContract.Presenter<View> {
        /**
         * 获取订单列表
         * [page] 页数 limt 条数,
         * [state] 订单状态
         * [goods_name] 商品名搜索
         */
        fun getOrderList(page: Int, limit: Int = 20, state: Int, goods_name: String = "")
    }
}
