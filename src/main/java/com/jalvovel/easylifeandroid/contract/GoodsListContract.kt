/*
 * getGoodsList takes paging, classification, field, sort, name and id-list arguments, all with
 * defaults, so callers name only what they set. The view receives the whole GoodsListEntity.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.GoodsListEntity

/**
 * 商品列表契约类
 */
interface GoodsListContract {

    interface View : IView {
        fun fillGoodsList(entity: GoodsListEntity)
    }

    interface Presenter : IPresenter<View> {
        fun getGoodsList(page: Int = 1,limit: Int = 20,classification_id: Int = 0,field: String = "",
                         sort: String = "",goods_name: String = "",goods_id_arr: String = "")
    }
}
