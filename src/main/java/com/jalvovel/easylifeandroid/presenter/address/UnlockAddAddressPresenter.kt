/*
 * Drives the unlock-address form in steps: communities are looked up by area, units by the chosen
 * community id, and the result is posted as a new address or as an update to an existing id. Each
 * request answers through the nullable view, so a detached view is skipped. A progress dialog
 * covers the community lookup and both writes.
 */
package com.jalvovel.easylifeandroid.presenter.address

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.address.UnlockAddAddressContract
import com.jalvovel.easylifeandroid.entity.BuildingEntity
import com.jalvovel.easylifeandroid.entity.CommunityEntity
import com.jalvovel.easylifeandroid.entity.EmptyEntity

class UnlockAddAddressPresenter : BasePresenter<UnlockAddAddressContract.View>(), UnlockAddAddressContract.Presenter {

    override fun getCommunityByArea(area: String) {
        // The dialog opened here is hidden when the lookup answers, and when it fails.
        mView?.showDialog()
        unlockGet("Client/Community/getCommunityByArea")
                .addParams("area", area)
                .build()
                .execute(object : NetCallback<CommunityEntity>() {
                    override fun onSuccess(entity: CommunityEntity) {
                        mView?.hideDialog()
                        mView?.fillCommunityData(entity.result)
                    }

                    override fun onError(code: Int, message: String) {
                        // The base handling runs first, then the dialog opened for the lookup is
                        // closed.
                        super.onError(code, message)
                        mView?.hideDialog()
                    }
                })
    }

    /**
     * Opens no dialog itself but hides the view's dialog on success.
     */
    override fun getBuildingFromId(id: Int) {
        unlockGet("Client/Community/getUnitByCommunityId")
                .addParams("community_id", id)
                .build()
                .execute(object : NetCallback<BuildingEntity>() {
                    override fun onSuccess(entity: BuildingEntity) {
                        mView?.hideDialog()
                        mView?.fillBuildingData(entity.result)
                    }
                })
    }

    override fun addAddress(name: String, communityId: Int, unitId: Int, roomNumber: String) {
        mView?.showDialog()
        // No id is sent, and unitId travels as unit_door_id, the same key updateAddress uses.
        unlockPost("Client/User/addAddress")
                .addParams("user_name", name)
                .addParams("community_id", communityId)
                .addParams("unit_door_id", unitId)
                .addParams("room_number", roomNumber)
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        // Add and update share updateFinish, so the view sees true from either.
                        mView?.updateFinish(true)
                    }

                    override fun onError(code: Int, message: String) {
                        // Adding shows the server's message on failure, while updateAddress only
                        // reports false with no text.
                        mView?.toast(message)
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })
    }

    override fun updateAddress(id: Int, name: String, communityId: Int, unitId: Int, roomNumber: String) {
        mView?.showDialog()
        unlockPost("Client/User/updateAddress")
                .addParams("id", id)
                .addParams("user_name", name)
                .addParams("community_id", communityId)
                .addParams("unit_door_id", unitId)
                .addParams("room_number", roomNumber)
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.updateFinish(true)
                    }

                    override fun onError(code: Int, message: String) {
                        mView?.updateFinish(false)
                    }

                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                })

    }
}
