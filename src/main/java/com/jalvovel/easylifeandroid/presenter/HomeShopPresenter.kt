/*
 * Adds category and advertisement requests to the inherited home goods paging, and each request
 * passes its parsed result straight to the shop view.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.HomeShopContract
import com.jalvovel.easylifeandroid.entity.AdvertisementEntity
import com.jalvovel.easylifeandroid.entity.SortEntity

class HomeShopPresenter : HomeGoodsPresenter<HomeShopContract.View>(), HomeShopContract.Presenter {

    override fun getSort() {
        shopGet("Home/Classification/getClassification")
                .build().execute(object : NetCallback<SortEntity>() {
                    override fun onSuccess(entity: SortEntity) {
                        // Prepend an "all categories" entry to the list
                        val result = SortEntity.ResultBean().apply {
                            classification_name = Kit.getContext().getString(R.string.all_sort)
                            type = -100
                        }

                        // Inserting at index 0 puts it ahead of every server category, so a list
                        // of three reaches the view with four entries.
                        entity.result.add(0, result)
                        mView?.fillSort(entity.result)
                    }
                })
    }


    override fun getAdvertisement() {
        shopGet("Home/Advertisement/getAdvertisement")
                .build().execute(object : NetCallback<AdvertisementEntity>() {
                    override fun onSuccess(entity: AdvertisementEntity) {
                        mView?.fillAdvertisementData(entity.result)
                    }
                })

    }


}
