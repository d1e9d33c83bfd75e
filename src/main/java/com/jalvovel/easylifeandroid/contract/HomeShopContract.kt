/*
 * Extends the home-goods contract for the shop home page. The same presenter also loads
 * advertisement and sort data, and its view gets fillAdvertisementData and fillSort on top of
 * fillGoodData.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.entity.AdvertisementEntity
import com.jalvovel.easylifeandroid.entity.SortEntity

/**
 * 首页商城契约类
 */
interface HomeShopContract {

    interface View : HomeGoodsContract.View {
        fun fillAdvertisementData(advertisement: AdvertisementEntity.ResultBean)
        fun fillSort(list: List<SortEntity.ResultBean>)
    }

    interface Presenter : HomeGoodsContract.Presenter<View> {
        fun getAdvertisement()
        fun getSort()
    }
}
