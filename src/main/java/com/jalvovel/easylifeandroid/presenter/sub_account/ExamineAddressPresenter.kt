/*
 * Reviews address authorization requests. getExamineList fetches the list with a GET and gives
 * entity.result to the view. examineAddress posts a state for one authorization id and then
 * reports back to the view. Deleting a record is inherited from DeleteAuthorizationPresenter.
 */
package com.jalvovel.easylifeandroid.presenter.sub_account

import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.sub_account.ExamineAddressContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.entity.ExamineAddressEntity

class ExamineAddressPresenter: DeleteAuthorizationPresenter<ExamineAddressContract.View>(), ExamineAddressContract.Presenter {
    override fun getExamineList() {
        unlockGet("Client/Authorization/examineList")
                .build()
                .execute(object : NetCallback<ExamineAddressEntity>() {
                    override fun onSuccess(entity: ExamineAddressEntity) {
                        mView?.getExamineListFinish(entity.result)
                    }
                })
    }

    override fun examineAddress(state: Int, id: Int, pos: Int) {
        unlockPost("Client/Authorization/examine")
                .addParams("authentication_id", id)
                .addParams("state", state)
                .build()
                .execute(object : NetCallback<EmptyEntity>() {
                    override fun onSuccess(entity: EmptyEntity) {
                        // state and pos come from the call arguments, not from the response, so
                        // the view gets back exactly the decision and row it asked about.
                        mView?.examineAddressFinish(state,pos)
                    }

                })
    }
}
