/*
 * Declares address review: the presenter loads the list and sets one address's state by id, and
 * the view receives the list, each state change with its position, and deletions.
 */
package com.jalvovel.easylifeandroid.contract.sub_account

import com.jalvovel.easylifeandroid.entity.ExamineAddressEntity

interface ExamineAddressContract {
    interface View : DeleteAuthorizationContract.View {
        fun getExamineListFinish(list: List<ExamineAddressEntity.ResultBean>)
        fun examineAddressFinish(state: Int, pos: Int)
    }

    interface Presenter : DeleteAuthorizationContract.Presenter<View> {
        fun getExamineList()
        fun examineAddress(state: Int, id: Int, pos: Int)
    }
}
