/*
 * Holds the wheel, advertisement, sort and goods lists for one HomeGoodsAdapter item. Each setter
 * replaces its list's contents in place, and each getter reads from that list.
 */
package com.jalvovel.easylifeandroid.entity

import com.jalvovel.easylifeandroid.adapter.HomeGoodsAdapter

class HomeShopViewEntity : HomeGoodsAdapter.HomeShopItemEntity() {
    private val wheel = ArrayList<AdvertisementEntity.ResultBean.WheelBean>()
    fun setWheel(wheel: List<AdvertisementEntity.ResultBean.WheelBean>) {
        // Clearing first makes this a replace, not an append; passing in the list returned by
        // getWheel would empty it.
        this.wheel.clear()
        this.wheel.addAll(wheel)
    }

    fun getWheel(): ArrayList<AdvertisementEntity.ResultBean.WheelBean> {
        // Returns the backing ArrayList itself, so changes made by callers alter this entity.
        return wheel
    }

    private val advertisement = ArrayList<AdvertisementEntity.ResultBean.AdvertisementBean>()
    fun setAdvertisement(advertisement: List<AdvertisementEntity.ResultBean.AdvertisementBean>) {
        this.advertisement.clear()
        this.advertisement.addAll(advertisement)
    }

    /**
     * Returns the first advertisement whose position equals type, or null; with positions 1, 2, 2,
     * asking for 2 gives the first of the two.
     */
    fun getAdvertisement(type: Int): AdvertisementEntity.ResultBean.AdvertisementBean? {
        advertisement.forEach {
            if (it.position == type) {
                return it
            }
        }
        return null
    }

    private val sorts = ArrayList<SortEntity.ResultBean>()
    fun setSorts(sorts: List<SortEntity.ResultBean>) {
        this.sorts.clear()
        this.sorts.addAll(sorts)
    }

    fun getSorts(): List<SortEntity.ResultBean> {
        return sorts
    }

    private val goods = ArrayList<HomeGoodsEntity.ResultBean.DataBean>()
    fun setGoods(goods: List<HomeGoodsEntity.ResultBean.DataBean>) {
        this.goods.clear()
        this.goods.addAll(goods)
    }

    fun getGoods(): List<HomeGoodsEntity.ResultBean.DataBean> {
        return goods
    }
}
