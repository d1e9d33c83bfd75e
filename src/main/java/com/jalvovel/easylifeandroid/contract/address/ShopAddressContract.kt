/*
 * Defines how the shop address screen and its presenter talk: the presenter loads, deletes and
 * updates addresses, and the view is called back to fill the list, drop a row by position, or
 * report a finished update.
 */
package com.jalvovel.easylifeandroid.contract.address

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity

interface ShopAddressContract {

    interface View : IView {
        fun fillAddressData(entityList: List<ShopAddressEntity.ResultBean>)
        fun deleteAddress(position: Int)
        fun updateAddressSuccess()
    }

    /**
     * Not generic, so this presenter works only with this contract's View; updateAddress defaults
     * isDefault to false.
     */
    interface Presenter : IPresenter<View> {
        /**
         * 获取收货地址
         */
        fun getAllAddress()

        /**
         * 删除地址
         */
        fun deleteAddress(id: Int, position: Int)

        /**
         * 设为默认地址或更新地址
         */
        fun updateAddress(entity: ShopAddressEntity.ResultBean, isDefault: Boolean = false)
    }

}
