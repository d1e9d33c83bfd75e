/*
 * Contract for adding or editing an unlock address: the presenter looks up communities by area,
 * then buildings for a community id, and finally adds or updates the address, while the view
 * receives each list and a success flag.
 */
package com.jalvovel.easylifeandroid.contract.address

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.BuildingEntity
import com.jalvovel.easylifeandroid.entity.CommunityEntity

interface UnlockAddAddressContract {
    interface View : IView {
        fun fillCommunityData(communityList: List<CommunityEntity.ResultBean>)
        fun fillBuildingData(data: List<BuildingEntity.ResultBean>)
        /**
         * A single callback reports the result of both adding and updating, with the Boolean
         * carrying the outcome.
         */
        fun updateFinish(isSuccess: Boolean)
    }

    /**
     * Adding and updating take the same name, community, unit and room fields; updateAddress also
     * needs the address id first.
     */
    interface Presenter : IPresenter<View> {
        /**
         * 获取地区下的小区列表
         */
        fun getCommunityByArea(area: String)

        /**
         * [id] 小区id
         */
        fun getBuildingFromId(id: Int)

        /**
         * [id] 地址id
         */
        fun updateAddress(id: Int, name: String, communityId: Int, unitId: Int, roomNumber: String)

        /**
         * 新增地址
         */
        fun addAddress(name: String, communityId: Int, unitId: Int, roomNumber: String)
    }
}
