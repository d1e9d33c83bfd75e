/*
 * Declares the contract for a paged service list: the presenter loads items of a given type page
 * by page, and the view receives each loaded ServiceItemEntity.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.ServiceItemEntity

class UnlockServerContract {

    interface Presenter : IPresenter<View> {

        /**
         * The defaults ask for the first page with 20 items.
         */
        fun getList(type: Int, page: Int = 1, pageLimit: Int = 20)
    }

    interface View : IView {
        fun fillList(entity: ServiceItemEntity)
    }
}
