/*
 * Paged payment details: getItem loads a page, by default page 1 of 20, for a required type. The
 * view gets the Data items plus a last-page flag.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.PaymentDetailsEntity

interface PaymentDetailsContact {

    interface View : IView {
        fun fillItem(items: List<PaymentDetailsEntity.Data>,isLastPage: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun getItem(page: Int = 1,limit: Int = 20,type: Int)
    }
}
