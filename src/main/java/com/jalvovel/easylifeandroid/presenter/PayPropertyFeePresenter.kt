/*
 * Creates property-fee orders, pays them from balance, and loads the balance of one authentication
 * id. createOrder tells the view the new order id, whether the deduction covers the fee, and the
 * amount still due; payForBalance takes an order id and price and opens PayResultActivity on
 * success. createOrder and payForBalance show a dialog and hide it on completion; getBalanceForId
 * shows none.
 */
package com.jalvovel.easylifeandroid.presenter

import android.app.Activity

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.PayPropertyFeeContract
import com.jalvovel.easylifeandroid.entity.BalanceEntity
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.entity.OrderIdEntity
import com.jalvovel.easylifeandroid.view.pay.PayResultActivity

class PayPropertyFeePresenter : BasePresenter<PayPropertyFeeContract.View>(), PayPropertyFeeContract.Presenter {

    /**
     * Example: a total of 120.5 and a deduction of 20.2 become decimals from their printed forms,
     * giving an actual_price of 100.3, which is sent as text next to the two original prices.
     */
    override fun createOrder(total_price: Float, deduction_price: Float, community_id: Int, collector_id: Int, type: Int, authentication_id: Int, address: String) {
        mView?.showDialog()
        // Worked out in decimals, so the cents carry no float noise.
        val actual_price = total_price.toBigDecimal() - deduction_price.toBigDecimal()

        unlockPost("Client/PropertyFee/createOrder")
                .addParams("total_price", total_price.toString())
                .addParams("actual_price", actual_price.toString())
                .addParams("deduction_price", deduction_price.toString())
                .addParams("community_id", community_id)
                .addParams("collector_id", collector_id)
                .addParams("type", type)
                .addParams("authentication_id", authentication_id)
                .addParams("address", address)
                .build()
                .execute(object : NetCallback<OrderIdEntity>() {
                    override fun onSuccess(entity: OrderIdEntity) {
                        // Second argument: the deduction covers the whole fee
                        mView?.createOrderFinish(entity.result.order_id, deduction_price >= total_price, actual_price.toFloat())
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }

    /**
     * Only order_id and a fixed type of 4 reach the server; price is used solely for the
     * PayResultActivity launched on success.
     */
    override fun payForBalance(activity: Activity, order_id: Int, price: Float) {
        mView?.showDialog()

        unlockPost("Client/PropertyFee/payOrder")
                .addParams("order_id", order_id)
                .addParams("type", 4)
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        PayResultActivity.start(activity, "余额", price, true, "物业缴费", order_id, 0, "", false, true)
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }

    /**
     * Requests the balance tied to the given authentication id and passes it to fillBalance; no
     * dialog is shown.
     */
    override fun getBalanceForId(id: Int) {
        unlockPost("Client/User/getFamilyBalance")
                .addParams("authentication_id", id)
                .build()
                .execute(object : NetCallback<BalanceEntity>() {
                    override fun onSuccess(entity: BalanceEntity) {
                        mView?.fillBalance(entity.result.balance)
                    }
                })
    }
}
