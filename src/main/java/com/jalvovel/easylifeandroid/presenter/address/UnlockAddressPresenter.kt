/*
 * Drives the address screen of the unlock service: one call marks an address as the default, the
 * other loads every address. Each passes its result to the attached view once the request
 * succeeds. The view is read through a nullable reference, so a reply that arrives after the view
 * is gone is dropped.
 */
package com.jalvovel.easylifeandroid.presenter.address

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.address.BaseUnlockAddressContract
import com.jalvovel.easylifeandroid.contract.address.UnlockAddressContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.entity.UnlockAllAddressEntity

class UnlockAddressPresenter : BasePresenter<UnlockAddressContract.View>(),
    UnlockAddressContract.Presenter {

    /**
     * Posts the chosen id, and the view is told only after the server accepts it.
     */
    override fun setDefaultAddress(id: Int) {
        unlockPost("Client/User/setDefaultAddress")
            .addParams("id", id)
            .build()
            .execute(object : NetCallback<EmptyEntity>() {
                override fun onSuccess(entity: EmptyEntity) {
                    mView?.setDefaultFinish()
                    // The house list the unlock tab reads is reloaded too, as at the start.
                    BaseUnlockAddressPresenter<BaseUnlockAddressContract.View>().getUnlockAddress()
                }
            })
    }

    override fun getUnlockAllAddress() {
        unlockGet("Client/User/getAllAddress")
            .build()
            .execute(object : NetCallback<UnlockAllAddressEntity>() {
                override fun onSuccess(entity: UnlockAllAddressEntity) {
                    mView?.fillAllAddress(entity)
                }
            })
    }
}
