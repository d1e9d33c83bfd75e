/*
 * Contract for a message detail screen: the presenter fetches a message by id together with an
 * isShop flag and hands the result to setDetails.
 */
package com.jalvovel.easylifeandroid.contract.message

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.MessageDetailsEntity

interface MessageDetailsContract {
    interface View : IView {
        fun setDetails(entity: MessageDetailsEntity)
    }

    interface Presenter : IPresenter<View> {
        fun getMessageDetails(id: Int, isShop: Boolean)
    }
}
