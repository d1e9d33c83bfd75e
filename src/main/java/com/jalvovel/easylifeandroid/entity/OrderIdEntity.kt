package com.jalvovel.easylifeandroid.entity

/**
 * The id of an order just created.
 */
data class OrderIdEntity(val result: ResultBean) {
    /**
     * Only the new order's id comes back, nothing else of the order.
     */
    data class ResultBean(val order_id: Int)
}
