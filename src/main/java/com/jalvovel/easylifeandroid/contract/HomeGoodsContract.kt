/*
 * The presenter's type parameter lets a wider view, such as HomeShopContract.View, reuse
 * getHomeGoods. Unlike page and limit, getHomeGoods has no default for type, and fillGoodData also
 * receives a type.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity

/**
 * 首页商品契约类
 */
interface HomeGoodsContract {

    interface View : IView {
        fun fillGoodData(entity: HomeGoodsEntity,type: Int)
    }

    interface Presenter<V : View> : IPresenter<V> {
        fun getHomeGoods(page: Int = 1,limit: Int = 20,type: Int)
    }
}
