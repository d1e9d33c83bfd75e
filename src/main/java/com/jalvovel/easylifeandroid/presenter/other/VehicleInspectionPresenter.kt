/*
 * Sends order requests for a vehicle order list and passes the results back to the attached view.
 * It changes an order's state with a POST and loads a page of orders with a GET. Each success
 * handler calls `mView?`, so results are dropped if the view has been detached. Failures go to
 * `NetCallback`'s own handling, since neither request overrides `onError`.
 */
package com.jalvovel.easylifeandroid.presenter.other

import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.other.VehicleInspectionContract
import com.jalvovel.easylifeandroid.entity.EmptyEntity
import com.jalvovel.easylifeandroid.entity.VehicleInspectionEntity

//订单列表页
class VehicleInspectionPresenter : BasePresenter<VehicleInspectionContract.View>(), VehicleInspectionContract.Presenter {

    /**
     * The `state` and `position` are not read from the response. They are echoed back to the view,
     * so the list row changes only after the server accepts the change.
     */
    override fun changeOrderState(number: String, state: Int,position:Int) {
        shopPost("Client/CarOrder/CarOrderService")
                .addParams("number",number)
                .addParams("state",state)
                .build()
                .execute(object : NetCallback<EmptyEntity>(){
                    override fun onSuccess(entity: EmptyEntity) {
                        mView?.changeState(state, position)
                    }
                })
    }
    override fun getOrderList(page:Int,limit:Int,state:Int) {
        shopGet("Client/CarOrder/list")
                .addParams("page",page)
                .addParams("limit",limit)
                .addParams("state",state)
                .build()
                .execute(object : NetCallback<VehicleInspectionEntity>(){
                    override fun onSuccess(entity: VehicleInspectionEntity) {
                        // `is_last_page` is read as a flag: 1 passes true, and any other value
                        // passes false.
                        mView?.addOrderList(entity.result.data,entity.result.is_last_page==1)
                    }
                })
    }



}
