/*
 * Contract for order confirmation: the presenter creates an order from item parcelables, count,
 * prices, remarks, address and deduction, and the view is given the new order id, price and name.
 */
package com.jalvovel.easylifeandroid.contract.order

import android.os.Parcelable
import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import java.util.ArrayList

interface ConfirmOrderContract {
    interface View : IView {
        fun createOrderSuccess(orderId: Int, price: Float, name: String)
    }

    interface Presenter : IPresenter<View> {
        /**
         * total_price and freight are Strings while deduction_money is a Float, so callers pass
         * the first two prices as text.
         */
        fun createOrder(
            id_arr: ArrayList<Parcelable>,
            num: Int,
            total_price: String,
            freight: String,
            remarks: String,
            address_id: Int,
            deduction_money: Float
        )
    }
}
