/*
 * Base view and presenter pair for loading unlock addresses, with the presenter generic so derived
 * contracts can supply a narrower view.
 */
package com.jalvovel.easylifeandroid.contract.address

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

interface BaseUnlockAddressContract {
    interface View : IView

    interface Presenter<V : View> : IPresenter<V> {
        fun getUnlockAddress()
    }
}
