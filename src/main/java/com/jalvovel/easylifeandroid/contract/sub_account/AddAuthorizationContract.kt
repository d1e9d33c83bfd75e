/*
 * Declares adding an authorized account on top of the verification-code contract; the add call
 * carries the phone, code, unit, type, name and msgId.
 */
package com.jalvovel.easylifeandroid.contract.sub_account

import com.jalvovel.easylifeandroid.contract.VerificationCodeContract

interface AddAuthorizationContract {
    interface View : VerificationCodeContract.View {
        fun addSuccess()
    }

    interface Presenter : VerificationCodeContract.Presenter<View> {
       fun addAuthorizationAccount(phone: String, code: String, unitId: Int,type:Int, name: String, msgId: String)
    }
}
