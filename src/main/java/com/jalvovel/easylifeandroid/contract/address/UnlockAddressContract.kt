/*
 * Contract for the unlock address list: the presenter loads all addresses and marks one as default
 * by id, and the view gets the whole entity and a completion call.
 */
package com.jalvovel.easylifeandroid.contract.address

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.UnlockAllAddressEntity

interface UnlockAddressContract {
    interface View : IView {
        fun fillAllAddress(entityList: UnlockAllAddressEntity)
        /**
         * Takes no arguments, so the view learns only that setting the default has ended.
         */
        fun setDefaultFinish()
    }

    interface Presenter : IPresenter<View> {
        /**
         *  获取所有房屋地址列表
         */
        fun getUnlockAllAddress()

        /**
         * 设为默认地址
         * [id] 地址id
         */
        fun setDefaultAddress(id: Int)
    }
}
