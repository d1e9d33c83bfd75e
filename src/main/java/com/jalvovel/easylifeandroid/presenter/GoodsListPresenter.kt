/*
 * Requests a page of goods from the home goods index, filtered and sorted by the given arguments,
 * and hands the whole response entity to the view.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.GoodsListContract
import com.jalvovel.easylifeandroid.entity.GoodsListEntity

class GoodsListPresenter : BasePresenter<GoodsListContract.View>(), GoodsListContract.Presenter {




    override fun getGoodsList(page: Int, limit: Int, classification_id: Int, field: String, sort: String, goods_name: String, goods_id_arr: String) {
        // Every argument is sent as a string parameter: numbers are converted with toString and
        // strings are passed unchanged, including goods_name and goods_id_arr.
        shopGet("Home/Goods/index")
                .addParams("page", page.toString())
                .addParams("limit", limit.toString())
                .addParams("classification_id", classification_id.toString())
                .addParams("field", field)
                .addParams("sort", sort)
                .addParams("goods_name",goods_name)
                .addParams("goods_id_arr",goods_id_arr)
                .build().execute(object : NetCallback<GoodsListEntity>() {

                    override fun onSuccess(entity: GoodsListEntity) {
                        mView?.fillGoodsList(entity)
                    }

                })
    }

}
