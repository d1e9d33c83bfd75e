/*
 * Shows the activity_payment_fee layout; init is empty, so the screen adds no behaviour or data.
 */
package com.jalvovel.easylifeandroid.view.pay

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity

/**
 * 描述：物业费
 */
class PaymentFeeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_payment_fee
    }

    override fun init() {

    }
}
