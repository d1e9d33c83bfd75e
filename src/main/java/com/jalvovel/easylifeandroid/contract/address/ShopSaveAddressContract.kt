/*
 * Contract for the address edit form: the presenter saves the entered fields and the view is told
 * through saveSuccess.
 */
package com.jalvovel.easylifeandroid.contract.address

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

interface ShopSaveAddressContract {
    interface View : IView {
        fun saveSuccess()
    }

    /**
     * saveAddress gives id a default of 0 but the later parameters have none, so a caller that
     * leaves out id must pass the rest by name.
     */
    interface Presenter : IPresenter<View> {
        /**
         * 保存地址信息
         */
        fun saveAddress(id: Int = 0,
                        consignee: String,
                        tel: String,
                        province: String,
                        community: String,
                        detailed_address: String,
                        default_flag: Boolean)
    }
}
