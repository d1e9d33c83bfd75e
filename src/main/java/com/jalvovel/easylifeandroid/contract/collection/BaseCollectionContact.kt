/*
 * Shared collection contract: the presenter deletes by id, adds a list of ids and checks a goods
 * id, and the view updates by position or ids.
 */
package com.jalvovel.easylifeandroid.contract.collection

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

interface BaseCollectionContact {
    interface View : IView {
        fun deleteCollection(position: Int)
        fun addCollection(ids: List<Int>)
    }

    /**
     * The generic view type lets CollectionContract reuse these calls with its own View.
     */
    interface Presenter<V : View> : IPresenter<V> {
        fun deleteCollection(id: Int, position: Int)
        fun addCollection(ids: List<Int>)
        fun judgeCollection(goodsId: Int)
    }
}
