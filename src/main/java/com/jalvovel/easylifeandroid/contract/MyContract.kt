/*
 * The presenter for the personal center requests order counts. The view gets them as NumberBean
 * items, and through fillBalance it gets a balance and an fBalance value.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.OrderNumberEntity

/**
 * 个人中心契约类
 */
interface MyContract {

    interface View : IView {
        fun fillOrderNumber(list: List<OrderNumberEntity.ResultBean.NumberBean>)
        fun fillBalance(balance: Float,fBalance: Float)
    }

    interface Presenter : IPresenter<View> {
        fun getOrderNumber()
    }
}
