/*
 * Adds goods to the cart for any view of the base shopping cart contract, and subclasses can
 * extend it. A guest's item is stored in `Kit`'s local cart, and the view gets the local cart size
 * at once. A logged-in item is sent to the shop backend as a one-element JSON array. The view then
 * gets the server's `cart_num`.
 */
package com.jalvovel.easylifeandroid.presenter.shoppingcart

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.shoppingcart.BaseShoppingCartContract
import com.jalvovel.easylifeandroid.entity.AddCartEntity
import com.jalvovel.easylifeandroid.entity.LocationCartEntity

open class BaseShoppingCartPresenter<V : BaseShoppingCartContract.View> : BasePresenter<V>(), BaseShoppingCartContract.Presenter<V> {

    override fun addShoppingCart(goodsId: Int, sku_id: ArrayList<LocationCartEntity.Sku>, num: Int): Unit {
        // The guest path returns before any network call. The count it reports is the local cart
        // size after the save.
        if (!Kit.isLogin()) {
            Kit.saveLocationCart(goodsId, sku_id, num)
            mView?.addSuccess(Kit.locationCart.size)
            return
        }
        // Builds a JSON array of sku ids, e.g. ids 3 and 7 give "[3,7]"; deleteCharAt removes the
        // trailing comma, and no ids give "[]".
        val tempStr = StringBuilder("[")
        sku_id.forEach {
            tempStr.append(it.id.toString() + ",")
        }
        if (sku_id.isNotEmpty()) tempStr.deleteCharAt(tempStr.length - 1)
        tempStr.append("]")
        // Example: `goodsId` 5, skus 3 and 7 and `num` 2 give
        // `[{"goods_id":5,"sku_id":[3,7],"num":2}]`.
        shopPost("Client/Cart/addCart")
                .addParams("sku_id_arr", "[{\"goods_id\":$goodsId,\"sku_id\":$tempStr,\"num\":$num}]")
                .build()
                .execute(object : NetCallback<AddCartEntity>() {
                    override fun onSuccess(entity: AddCartEntity) {
                        mView?.addSuccess(entity.result.cart_num)
                    }
                })
    }


}
