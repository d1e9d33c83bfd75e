/*
 * Pairs a goods-detail screen with its presenter. The presenter loads the details, checks and sets
 * the collected state and adds goods to the cart, each keyed by a goods id. The view also takes
 * the collection and cart callbacks, and gets either the details or an error code with its
 * message.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.contract.collection.BaseCollectionContact
import com.jalvovel.easylifeandroid.contract.shoppingcart.BaseShoppingCartContract
import com.jalvovel.easylifeandroid.entity.GoodsDetailsEntity
import com.jalvovel.easylifeandroid.entity.LocationCartEntity

import java.util.ArrayList

/**
 * 商品详情契约类
 */
interface GoodsDetailsContract {

    interface View : BaseCollectionContact.View,BaseShoppingCartContract.View {
        fun fillGoodsDetails(entity: GoodsDetailsEntity.ResultBean)
        fun error(code: Int, message: String)
    }

    interface Presenter : IPresenter<View> {
        fun goodsDetails(goodsId: Int)
        fun judgeCollection(goodsId: Int)
        fun setCollection(goodsId: Int,isCheck: Boolean)
        /**
         * sku_id carries the chosen Sku entries and num the quantity.
         */
        fun addShoppingCart(goodsId: Int, sku_id: ArrayList<LocationCartEntity.Sku>, num: Int)
    }
}
