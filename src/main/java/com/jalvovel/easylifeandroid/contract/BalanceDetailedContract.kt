/*
 * Pairs the balance-detail screen with its presenter. getList loads one page, by default page 1
 * with 20 items of type 0. The view receives the items and a last-page flag.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.BalanceDetailedEntity

/**
 * 余额明细契约类
 */
interface BalanceDetailedContract {

    interface View : IView {
        fun fillList(list: List<BalanceDetailedEntity.ResultBean.DataBean>,isLastPage: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun getList(page: Int = 1,limit: Int = 20,type: Int = 0)
    }
}
