/*
 * Declares deleting an authorization by id, with a list position that deleteSuccess also takes;
 * Presenter is generic so other contracts can reuse it.
 */
package com.jalvovel.easylifeandroid.contract.sub_account

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

interface DeleteAuthorizationContract {
    interface View : IView {
        fun deleteSuccess(position: Int)
    }

    interface Presenter<V : View> : IPresenter<V> {
       fun delAuthorizationAccount(id: Int,position:Int)
    }
}
