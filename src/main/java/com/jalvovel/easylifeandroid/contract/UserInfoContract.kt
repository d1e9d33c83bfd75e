/*
 * updateUserInfo takes a nickname, empty by default, and an optional header File, null by default,
 * so callers may pass only one of them. updateFinish follows.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView

import java.io.File

/**
 * 用户信息契约类
 */
interface UserInfoContract {

    interface View : IView {
        fun updateFinish()
    }

    interface Presenter : IPresenter<View> {
        fun updateUserInfo(nickname: String = "",
                           header: File? = null)
    }
}
