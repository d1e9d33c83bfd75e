/*
 * Declares a screen that lists child accounts by unit and type, and inherits the
 * delete-by-position exchange from DeleteAuthorizationContract.
 */
package com.jalvovel.easylifeandroid.contract.sub_account

import com.jalvovel.easylifeandroid.entity.ChildAccountEntity

interface AccountAuthorizationContract {

    interface View : DeleteAuthorizationContract.View {
        fun fillAccount(entity: ChildAccountEntity)
    }

    interface Presenter : DeleteAuthorizationContract.Presenter<View> {
        fun getChildrenAccount(unitId: Int,type:Int)
    }
}
