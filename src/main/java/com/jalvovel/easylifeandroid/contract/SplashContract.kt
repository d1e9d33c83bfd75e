/*
 * Start screen: the presenter's initKit runs setup, and the view's initFinish signals that it has
 * ended.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

/**
 * 启动页契约类
 */
interface SplashContract {

    interface View : IView {
        fun initFinish()
    }

    interface Presenter : IPresenter<View> {
        fun initKit()
    }
}
