/*
 * Pairs a view with a presenter that fetches shop delivery addresses; the generic presenter lets
 * derived contracts narrow the view.
 */
package com.jalvovel.easylifeandroid.contract.address

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

interface BaseShopAddressContract {
    interface View : IView

    interface Presenter<V : View> : IPresenter<V> {
        /**
         * 获取收货地址
         */
        fun getShopAddress()
    }
}
