/*
 * Property-fee payment. The presenter reads a balance by id and creates an order from the total
 * and deduction prices plus the community, collector, type, authentication id and address. It can
 * then pay that order from the balance. createOrderFinish gives the view the order id, a
 * full-deduction flag and an amount.
 */
package com.jalvovel.easylifeandroid.contract

import android.app.Activity

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

/**
 * 物业费支付契约类
 */
interface PayPropertyFeeContract {

    interface View : IView {
        fun fillBalance(balance: Float)
        fun createOrderFinish(orderId: Int,isFullDeduction: Boolean,num: Float)
    }

    interface Presenter : IPresenter<View> {
        fun getBalanceForId(id: Int)
        fun createOrder(total_price: Float,deduction_price: Float,community_id: Int,collector_id: Int,type: Int,authentication_id: Int,address: String)
        fun payForBalance(activity: Activity, order_id: Int, price: Float)
    }
}
