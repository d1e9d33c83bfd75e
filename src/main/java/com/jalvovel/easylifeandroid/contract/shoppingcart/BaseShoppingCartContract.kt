/*
 * Declares the add-to-cart step: the presenter takes a goods id, the chosen skus and a quantity,
 * and the view gets a number on success.
 */
package com.jalvovel.easylifeandroid.contract.shoppingcart

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.LocationCartEntity

interface BaseShoppingCartContract {
    interface View : IView {
        /**
         * 加入购物车成功
         */
        fun addSuccess(num: Int)
    }

    /**
     * Generic in V so extending contracts can bind their own View type.
     */
    interface Presenter<V : View> : IPresenter<V> {
        /**
         * 加入购物车
         */
        fun addShoppingCart(goodsId: Int, sku_id: ArrayList<LocationCartEntity.Sku>, num: Int)
    }
}
