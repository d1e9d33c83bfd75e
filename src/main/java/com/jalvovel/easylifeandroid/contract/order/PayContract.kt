package com.jalvovel.easylifeandroid.contract.order

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import kotlin.annotation.AnnotationRetention

interface PayContract {
    interface View : IView {
        fun payFinish(success: Boolean, payMode: String, isCar: Boolean, isPayPropertyFee: Boolean)
    }

    interface Presenter<V : View> : IPresenter<V> {
        /**
         * isCar defaults to false, but isPayPropertyFee and isFullDeduction must always be
         * passed; payMode is an Int here but a String in payFinish.
         */
        fun pay(
            activity: PayActivity,
            payMode: Int,
            orderId: Int,
            addressId: Int,
            remarks: String,
            isCar: Boolean = false,
            isPayPropertyFee: Boolean,
            isFullDeduction: Boolean
        )
    }

    /**
     * SOURCE retention keeps PayMode out of the compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayMode
}
