/*
 * Declares the cart screen's view and presenter. The view merges the add-to-cart, goods list,
 * setting key and collection views. The presenter extends the add-to-cart presenter and adds
 * loading, deleting, moving items to the collection and changing quantities.
 */
package com.jalvovel.easylifeandroid.contract.shoppingcart

import com.jalvovel.easylifeandroid.contract.GoodsListContract
import com.jalvovel.easylifeandroid.contract.SettingKeyContract
import com.jalvovel.easylifeandroid.contract.collection.BaseCollectionContact
import com.jalvovel.easylifeandroid.entity.ShoppingCartListEntity
import com.obvovik.smartui.widget.diy.SmartAddReduceView

interface ShoppingCartContract {
    interface View : BaseShoppingCartContract.View, GoodsListContract.View,
            SettingKeyContract.View, BaseCollectionContact.View {
        /**
         * 购物车列表返回
         */
        fun fillCartList(entity: ShoppingCartListEntity)

        /**
         * 删除购物车商品成功
         */
        fun deleteCart(positions: Array<Int> = arrayOf())

        /**
         * 改变购物车商品数量
         */
        fun changeCartNumber(view: SmartAddReduceView, id: Int, num: Int)
    }

    /**
     * Binding V to this View makes the inherited addShoppingCart report to the cart screen.
     */
    interface Presenter : BaseShoppingCartContract.Presenter<View> {
        fun getCartByMemberId(page: Int = 1, limit: Int = 20)
        fun getSettingKey(settingKey: Array<String>)
        fun deleteCart(ids: Array<Int>, position: Array<Int>)
        fun shoppingCartMoveCollection(ids: List<Int>)
        fun changeCartSkuNum(view: SmartAddReduceView, id: Int, num: Int)
    }
}
