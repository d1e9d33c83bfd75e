/*
 * Requests one page of orders filtered by state and goods name, then flattens each order into rows
 * for a single list. Each order gives a header row of type 0, one row of type 1 per detail item,
 * and a totals row of type 2, in that order. Every row of an order carries the order's id. The
 * flat list is sent to the view together with the server's last-page flag.
 */
package com.jalvovel.easylifeandroid.presenter.order

import android.text.TextUtils

import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.order.OrderContract
import com.jalvovel.easylifeandroid.entity.OrderEntity
import com.jalvovel.easylifeandroid.entity.OrderListEntity
import com.jalvovel.easylifeandroid.toSkuString

class OrderPresenter : BaseOrderPresenter<OrderContract.View>(), OrderContract.Presenter {
    override fun getOrderList(page: Int, limit: Int, state: Int, goods_name: String) {
        shopPost("Client/Order/list").addParams("page", "$page")
                .addParams("limit", "$limit")
                .addParams("state", "$state")
                .addParams("goods_name", goods_name)
                .build().execute(object : NetCallback<OrderListEntity>() {
                    override fun onSuccess(entity: OrderListEntity) {
                        val orderEntitys = arrayListOf<OrderEntity>()
                        entity.result.data.forEach { data ->
                            val orderEntity = OrderEntity()
                            // The header row carries only the type, the order state and the id.
                            orderEntity.type = 0
                            orderEntity.state = data.state
                            orderEntity.id = data.id
                            orderEntitys.add(orderEntity)
                            var goodsNum = 0
                            val builder = StringBuilder()
                            data.details.forEach {
                                val orderEntity = OrderEntity()
                                orderEntity.id = data.id
                                orderEntity.type = 1

                                // A detail with a non-empty delete_time is shown with state 3
                                // instead of its goods_state.
                                orderEntity.state =
                                        if (TextUtils.isEmpty(it.delete_time)) it.goods_state else 3
                                orderEntity.image = it.goods_img
                                orderEntity.name = it.goods_name
                                orderEntity.skuName = it.sku.toSkuString()
                                orderEntity.price = it.price.toFloat()
                                orderEntity.goodsNum = it.num
                                orderEntity.distributionTimes =
                                        "配送次数 ${it.deliveries}/${it.total_deliveries}"
                                orderEntitys.add(orderEntity)
                                // Sums the quantities for the totals row, so items with num 2 and
                                // 3 give 5.
                                goodsNum += it.num
                                builder.append(it.goods_name + ",")
                            }
                            // Drops the trailing comma, so names A and B become "A,B"; with no
                            // details the builder is empty, and deleteCharAt(-1) throws
                            // StringIndexOutOfBoundsException.
                            builder.deleteCharAt(builder.length - 1)
                            val orderTotalEntity = OrderEntity()
                            orderTotalEntity.id = data.id
                            orderTotalEntity.name = builder.toString()
                            orderTotalEntity.state = data.state
                            orderTotalEntity.type = 2
                            orderTotalEntity.goodsNum = goodsNum
                            // The totals row uses the order's total_price from the server rather
                            // than a sum of the item prices.
                            orderTotalEntity.price = data.total_price.toFloat()
                            // isReceiving is true only when receiving_flag equals exactly 1.
                            orderTotalEntity.isReceiving = data.receiving_flag == 1
                            orderEntitys.add(orderTotalEntity)
                        }
                        // is_last_page is passed to the view as a Boolean, true only when it
                        // equals 1.
                        mView?.fillOrderList(orderEntitys, entity.result.is_last_page == 1)
                    }
                });
    }
}
