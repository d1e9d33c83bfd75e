/*
 * Loads the sub-accounts linked to one unit door. getChildrenAccount posts the unit id and type,
 * and then hands the parsed ChildAccountEntity to the view's fillAccount. Deleting an entry is
 * inherited from DeleteAuthorizationPresenter.
 */
package com.jalvovel.easylifeandroid.presenter.sub_account

import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.sub_account.AccountAuthorizationContract
import com.jalvovel.easylifeandroid.entity.ChildAccountEntity

class AccountAuthorizationPresenter : DeleteAuthorizationPresenter<AccountAuthorizationContract.View>(), AccountAuthorizationContract.Presenter {
    override fun getChildrenAccount(unitId: Int, type: Int) {
        unlockPost("Client/Authorization/getChildrenAccount")
                .addParams("unit_door_id", unitId)
                .addParams("type", type)
                .build()
                .execute(object : NetCallback<ChildAccountEntity>() {
                    override fun onSuccess(entity: ChildAccountEntity) {
                        // If mView is null when the response arrives, the result is dropped and
                        // nothing is updated.
                        mView?.fillAccount(entity)

                    }
                })

    }
}
