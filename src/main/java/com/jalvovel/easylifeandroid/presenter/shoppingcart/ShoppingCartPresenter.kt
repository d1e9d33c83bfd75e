/*
 * Drives the shopping cart screen by adding quantity changes, deletion, listing,
 * move-to-collection and setting-key lookups to the base add-to-cart logic. Three helper
 * presenters do part of the work and report to the same view. `attachView` and `detachView`
 * forward to them, so their results reach the view only while it is attached. Most operations
 * branch on `Kit.isLogin()`: guests work on `Kit`'s local cart, and logged-in users go through the
 * shop backend.
 */
package com.jalvovel.easylifeandroid.presenter.shoppingcart

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.GoodsListContract
import com.jalvovel.easylifeandroid.contract.SettingKeyContract
import com.jalvovel.easylifeandroid.contract.collection.BaseCollectionContact
import com.jalvovel.easylifeandroid.contract.shoppingcart.ShoppingCartContract
import com.jalvovel.easylifeandroid.deleteCart
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.entity.ShoppingCartListEntity
import com.jalvovel.easylifeandroid.presenter.GoodsListPresenter
import com.jalvovel.easylifeandroid.presenter.SettingKeyPresenter
import com.jalvovel.easylifeandroid.presenter.collection.BaseCollectionPresenter
import com.obvovik.smartui.widget.diy.SmartAddReduceView

import org.json.JSONObject

class ShoppingCartPresenter : BaseShoppingCartPresenter<ShoppingCartContract.View>(), ShoppingCartContract.Presenter {

    /**
     * The goods list presenter serves the guest cart listing in `getCartByMemberId`.
     */
    private val goodsListPresenter: GoodsListContract.Presenter = GoodsListPresenter()
    private val settingKeyPresenter: SettingKeyContract.Presenter = SettingKeyPresenter()
    private val collectionPresenter: BaseCollectionContact.Presenter<ShoppingCartContract.View> = BaseCollectionPresenter<ShoppingCartContract.View>()


    override fun getSettingKey(settingKey: Array<String>) {
        settingKeyPresenter.getSettingKey(settingKey)
    }

    /**
     * A guest change is stored via `Kit.saveCartToSP()` and reported with the requested `num` at
     * once. A logged-in change is reported only after the server succeeds.
     */
    override fun changeCartSkuNum(view: SmartAddReduceView, id: Int, num: Int) {

        if (!Kit.isLogin()) {
            Kit.saveCartToSP()
            mView?.changeCartNumber(view, id, num)
            return
        }
        shopPost("Client/Cart/changeCartSkuNum")
                .addParams("id", id.toString())
                .addParams("num", num.toString())
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.changeCartNumber(view, id, num)
                    }

                    // The error `message` is parsed as JSON with a `result.stock` value. The view
                    // then shows a shortage toast and resets the counter to that stock; for
                    // example, asking for 5 with stock 3 shows 3. If the message is not that
                    // shape, the exception is caught and the view is left unchanged.
                    override fun onError(code: Int, message: String) {
                        try {
                            val kucun = JSONObject(message).getJSONObject("result").getInt("stock")
                            mView?.toast("库存不足，当前库存" + kucun)
                            mView?.changeCartNumber(view, id, kucun)
                        } catch (e: Exception) {

                        }
                    }
                })
    }


    /**
     * Only asks the collection presenter to add the ids; nothing is removed from the cart here.
     */
    override fun shoppingCartMoveCollection(ids: List<Int>) {
        collectionPresenter.addCollection(ids)
    }


    override fun deleteCart(ids: Array<Int>, positions: Array<Int>) {
        // The guest branch deletes by ids from the local cart and reports the positions, even when
        // `ids` is empty.
        if (!Kit.isLogin()) {
            Kit.locationCart.deleteCart(ids)
            mView?.deleteCart(positions)
            return
        }
        // The empty check ensures there is a trailing comma for `deleteCharAt` to remove. For
        // example, ids 4 and 9 give `[4,9]`.
        if (ids.isEmpty()) return
        val tempStr = StringBuilder("[")
        for (i in ids.indices) {
            tempStr.append(ids[i].toString() + ",")
        }
        tempStr.deleteCharAt(tempStr.length - 1)
        tempStr.append("]")
        shopPost("Client/Cart/deleteCart")
                .addParams("id", tempStr.toString())
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.deleteCart(positions)
                    }
                })
    }

    override fun getCartByMemberId(page: Int, limit: Int) {


        // Guests list their cart by asking the goods list presenter for the local cart ids.
        if (!Kit.isLogin()) {
            val tempStr = StringBuilder()
            tempStr.append("[")
            Kit.locationCart.forEach {
                tempStr.append(it.id.toString() + ",")
            }
            // With an empty local cart, this removes the `[` itself, which leaves `]` of length 1,
            // so the check below returns. One id such as 8 gives `[8]`, of length 3, and goes on.
            tempStr.deleteCharAt(tempStr.length - 1)
            tempStr.append("]")
            if (tempStr.length < 3) {
                return
            }
            // The id string is passed as the last argument, and results reach the view through the
            // goods list presenter.
            goodsListPresenter.getGoodsList(page, limit, 0, "", "", "", tempStr.toString())
            return
        }

        // Logged-in users get the server's cart page, and the whole entity goes to `fillCartList`.
        shopGet("Client/Cart/getCartByMemberId")
                .addParams("page", page.toString())
                .addParams("limit", limit.toString())
                .build()
                .execute(object : NetCallback<ShoppingCartListEntity>() {
                    override fun onSuccess(entity: ShoppingCartListEntity) {
                        mView?.fillCartList(entity)
                    }
                })
    }


    /**
     * The base presenter is attached first, then each helper presenter gets the same view so its
     * callbacks update this screen.
     */
    override fun attachView(view: ShoppingCartContract.View) {
        super.attachView(view)
        goodsListPresenter.attachView(view)
        settingKeyPresenter.attachView(view)
        collectionPresenter.attachView(view)
    }

    /**
     * Detaches the base presenter and all three helpers so none keeps the view after detach.
     */
    override fun detachView() {
        super.detachView()
        goodsListPresenter.detachView()
        settingKeyPresenter.detachView()
        collectionPresenter.detachView()
    }

}
