/*
 * Unlock home page. The presenter loads notices, wheel images for a community id, the
 * examined-address state and receivables info for a code string. Each request has a matching view
 * callback, and the answer to haveExamineAddress arrives as isExamineAddress with a boolean.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.HomeNoticeEntity
import com.jalvovel.easylifeandroid.entity.ReceivablesEntity
import com.jalvovel.easylifeandroid.entity.WheelImgEntity

/**
 * 解锁首页契约类
 */
interface UnlockContract {

    interface View : IView {
        fun fillNotice(entity: HomeNoticeEntity.ResultBean)
        fun fillWheel(wheels: List<WheelImgEntity.ResultBean>)
        fun isExamineAddress(have: Boolean)
        fun getReceivablesInfoSuccess(entity: ReceivablesEntity.ResultBean)
    }

    interface Presenter : IPresenter<View> {
        fun getUnlockHomeMessage()
        fun getWheelImg(communityId: Int)
        fun haveExamineAddress()
        fun getReceivablesInfo(code: String)
    }
}
