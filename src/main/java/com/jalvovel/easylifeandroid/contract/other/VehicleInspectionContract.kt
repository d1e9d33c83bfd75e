/*
 * Declares the view and presenter pair for an order list: the presenter loads pages filtered by
 * state and changes an order's state by its number, and the view receives both results.
 */
package com.jalvovel.easylifeandroid.contract.other

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.VehicleInspectionEntity

interface VehicleInspectionContract {
    interface View : IView {
        /**
         * 添加订单列表
         */
        fun addOrderList(data: List<VehicleInspectionEntity.ResultBean.DataBean>, isLastPage: Boolean)

        /**
         * 改变订单状态
         */
        fun changeState(state: Int, position: Int)
    }

    interface Presenter : IPresenter<View> {
        /**
         * 获取订单列表
         */
        fun getOrderList(page: Int = 1, limit: Int = 20,
                         state: Int)

        /**
         * 改变订单状态
         */
        fun changeOrderState(number: String, state: Int, position: Int)
    }
}
