/*
 * Builds and posts a create-order request either from one goods item with its chosen SKUs or from
 * a list of cart entries, then reports the new order id, the price and a name summary to the view.
 * The type of the first element of id_arr decides which branch builds the id parameter. Any other
 * element type gets a failure toast and sends no request. The common fields are added after the
 * branch, and the view's dialog is hidden when the call completes.
 */
package com.jalvovel.easylifeandroid.presenter.order

import android.os.Parcelable

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.base.BasePresenter
import com.jalvovel.easylifeandroid.callback.NetCallback
import com.jalvovel.easylifeandroid.contract.order.ConfirmOrderContract
import com.jalvovel.easylifeandroid.entity.GoodsDetailsEntity
import com.jalvovel.easylifeandroid.entity.OrderIdEntity
import com.jalvovel.easylifeandroid.entity.ShoppingCartEntity
import com.jalvovel.easylifeandroid.goods

import java.util.ArrayList

class ConfirmOrderPresenter : BasePresenter<ConfirmOrderContract.View>(), ConfirmOrderContract.Presenter {
    override fun createOrder(id_arr: ArrayList<Parcelable>, num: Int, total_price: String, freight: String, remarks: String, address_id: Int, deduction_money: Float) {
        // An empty list returns at once, with no toast, no request and no call to hideDialog.
        if (id_arr.isEmpty()) return
        var params = StringBuilder()
        val shopName=StringBuilder()
        val builder = shopPost("Client/Order/createOrder")
        // Only the first element is read in this branch, so any further elements of id_arr are
        // ignored.
        if (id_arr[0] is GoodsDetailsEntity.ResultBean) {
            val resultBean = id_arr[0] as GoodsDetailsEntity.ResultBean
            params.append("[")
            for (i in resultBean.sku.indices) {
                val checkSku = resultBean.sku[i].checkSku
                params.append("${checkSku.id},")
            }
            // Drops the trailing comma, so two SKUs with ids 5 and 8 are sent as "[5,8]"; an empty
            // SKU list is sent as "[]".
            if (resultBean.sku.isNotEmpty()) params.deleteCharAt(params.length - 1)
            params.append("]")
            builder
                    .addParams("sku_id_arr", params.toString())
                    .addParams("goods_id", resultBean.id)
            // In this branch the name summary is the single goods name, with no separator to trim.
            shopName.append(resultBean.name);

        } else if (id_arr[0] is ShoppingCartEntity) {
            params.append("[")
            // Non-cart elements and cart entries whose type differs from goods are skipped, so
            // entries with ids 3 and 7 and names A and B give "[3,7]" and "A,B".
            id_arr.forEach {
                if (it is ShoppingCartEntity) {
                    if (it.type==goods){
                        params.append("${it.id},")
                        shopName.append("${it.name},");
                    }
                }
            }
            // Both trims need at least one type-1 entry; with none, "[]" is sent and the server
            // refuses it.
            if (shopName.isNotEmpty()) {
                shopName.deleteCharAt(shopName.length-1);
                params.deleteCharAt(params.length - 1)
            }
            params.append("]")
            builder
                    .addParams("cart_id_arr", params.toString())

        } else {
            mView?.toast("下单失败");
            return;
        }
        builder
                .addParams("num", "$num")
                .addParams("total_price", total_price)
                .addParams("freight", freight)
                .addParams("remarks", remarks)
                .addParams("authentication_id", Kit.selectUnlockAddress?.id?:0)
                .addParams("address_id", "$address_id")
                .addParams("deduction_money", "$deduction_money")
                .build().execute(object : NetCallback<OrderIdEntity>() {
                    override fun onComplete() {
                        mView?.hideDialog()
                    }
                    override fun onSuccess(entity: OrderIdEntity) {
                        // total_price is converted with toFloat here, which throws
                        // NumberFormatException for text that is not a number.
                        mView?.createOrderSuccess(entity.result.order_id,total_price.toFloat(),shopName.toString())

                    }

                });
    }
}
