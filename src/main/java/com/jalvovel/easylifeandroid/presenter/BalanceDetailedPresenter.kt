/*
 * Requests one page of bill and balance records, filtered by type, and hands the records to the
 * attached view.
 */
package com.jalvovel.easylifeandroid.presenter

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.BalanceDetailedContract
import com.jalvovel.easylifeandroid.entity.BalanceDetailedEntity

class BalanceDetailedPresenter : BasePresenter<BalanceDetailedContract.View>(), BalanceDetailedContract.Presenter {


    override fun getList(page: Int, limit: Int, type: Int) {
        shopGet("Client/User/getBillAndBalance")
                .addParams("page", page)
                .addParams("limit", limit)
                .addParams("type", type)
                .build().execute(object : NetCallback<BalanceDetailedEntity>() {
                    override fun onSuccess(entity: BalanceDetailedEntity) {
                        // The server flag is_last_page becomes true only when it equals 1; any
                        // other value, including 0, gives false.
                        mView?.fillList(entity.result.data, entity.result.is_last_page == 1)
                    }
                })
    }

}
