/*
 * Contract for the paged shop message list: the presenter fetches a page, starting at page 1 with
 * 20 items by default, and passes the entity to the view.
 */
package com.jalvovel.easylifeandroid.contract.message

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.ShopMessageEntity

interface ShopMessageContract {
    interface View : IView {
        fun fillMessageList(entity: ShopMessageEntity)
    }

    interface Presenter : IPresenter<View> {
        fun getMessageList(page: Int = 1, limit: Int = 20)
    }
}
