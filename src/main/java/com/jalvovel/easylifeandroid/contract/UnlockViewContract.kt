/*
 * openLock receives an Android view and the list of locks to open. openLockFinish hands a view
 * back to the screen together with a success flag.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.jalvovel.easylifeandroid.entity.LockEntity

/**
 * 解锁类契约类
 */
interface UnlockViewContract {

    interface View : IView {
        fun openLockFinish(view: android.view.View,success: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun openLock(view: android.view.View, locks: List<LockEntity>)
    }
}
