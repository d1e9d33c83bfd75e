/*
 * Contract for the paged unlock notice list: getNoticeList needs a type, while page and limit
 * default to 1 and 20, and results go to fillUnlockMessageList.
 */
package com.jalvovel.easylifeandroid.contract.message

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.UnlockMessageEntity

interface UnlockMessageContract {
    interface View : IView {
        fun fillUnlockMessageList(entity: UnlockMessageEntity)
    }

    interface Presenter : IPresenter<View> {
        fun getNoticeList(type: Int, page: Int = 1, limit: Int = 20)
    }
}
