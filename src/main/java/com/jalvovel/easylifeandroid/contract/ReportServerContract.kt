/*
 * Report-and-repair submission. The presenter sends a type, authentication id, address, text and
 * the picked LocalMedia images, and the view is told only of success.
 */
package com.jalvovel.easylifeandroid.contract

import com.jalvovel.easylifeandroid.base.IPresenter
import com.jalvovel.easylifeandroid.base.IView
import com.luck.picture.lib.entity.LocalMedia

/**
 * 报事报修契约类
 */
interface ReportServerContract {

    interface View : IView {
        fun reportSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun report(type: Int,authentication_id: Int,address: String,content: String,imgs: List<LocalMedia>)
    }
}
