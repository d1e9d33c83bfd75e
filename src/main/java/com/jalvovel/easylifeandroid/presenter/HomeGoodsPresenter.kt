/*
 * Loads a page of home goods of one type; the class is open and generic over the view, so a
 * subclass can reuse it with a wider view.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.HomeGoodsContract
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity

open class HomeGoodsPresenter<V : HomeGoodsContract.View> : BasePresenter<V>(), HomeGoodsContract.Presenter<V> {
    override fun getHomeGoods(page: Int, limit: Int, type: Int) {
        shopGet("Home/HomeGoods/getHomeGoods")
                .addParams("page", page)
                .addParams("limit", limit)
                .addParams("type", type)
                .build().execute(object : NetCallback<HomeGoodsEntity>() {

                    override fun onSuccess(entity: HomeGoodsEntity) {
                        // The requested type is passed back with the data, letting the view tell
                        // which list the page belongs to.
                        mView?.fillGoodData(entity, type)

                    }
                })
    }
}
