/*
 * Shows the outcome of a payment above a list of recommended goods. init asks the presenter for
 * recommended goods, and its fillGoodData callback fills the recycler. init then builds the
 * success or failure view from the extras that start writes. On success the main button opens the
 * order, and on failure it relaunches PayActivity. For property-fee payments both buttons are
 * hidden and only the completion view navigates.
 */
package com.jalvovel.easylifeandroid.view.pay

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.HomeGoodsAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.HomeGoodsContract
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity
import com.jalvovel.easylifeandroid.home_goods_type_recommend_goods
import com.jalvovel.easylifeandroid.presenter.HomeGoodsPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.WebActivity
import com.jalvovel.easylifeandroid.view.order.OrderDetailsActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsDetailsActivity
import com.obvovik.smartui.util.DrawableUtil
import com.obvovik.smartui.widget.button.SmartButton
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

/**
 * 描述：支付结果
 */
class PayResultActivity :
    BaseMvpActivity<HomeGoodsContract.View, HomeGoodsContract.Presenter<HomeGoodsContract.View>>(),
    HomeGoodsContract.View {
    /**
     * Each call builds a fresh adapter and replaces the recycler's adapter. The data list is cast
     * to the adapter's item type. Only clicks on DataBean items open goods details, and the
     * lambda's entity parameter shadows the method's.
     */
    override fun fillGoodData(entity: HomeGoodsEntity, type: Int) {
        val recommendAdapter = HomeGoodsAdapter(this)
        val recommendRecycler = findViewById<RecyclerView>(R.id.recommend_recycler)
        recommendRecycler.adapter = recommendAdapter
        recommendAdapter.setData(entity.result.data as List<HomeGoodsAdapter.HomeShopItemEntity>)
        recommendAdapter.setOnItemClickListener { entity, position ->
            if (entity is HomeGoodsEntity.ResultBean.DataBean) {
                GoodsDetailsActivity.start(this, entity.goods_id)
            }
        }
    }

    override fun createPresenter(): HomeGoodsContract.Presenter<HomeGoodsContract.View> {
        return HomeGoodsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_result
    }

    override fun init() {
        // A property-fee result hides both buttons, leaving complte_view, which opens MainActivity
        // with 2 instead of 0.
        val isPayPropertyFee = intent.getBooleanExtra("isPayPropertyFee", false)
        if (isPayPropertyFee) {
            findViewById<SmartButton>(R.id.back).visibility = View.GONE
            findViewById<SmartButton>(R.id.sure_btn).visibility = View.GONE
        }
        // The goods request goes out before the result views are filled; its data arrives later
        // through fillGoodData.
        mPresenter?.getHomeGoods(type = home_goods_type_recommend_goods)
        val paymode = intent.getStringExtra("payMode")
        val price = intent.getFloatExtra("price", 0f)
        val success = intent.getBooleanExtra("success", false)
        findViewById<TextView>(R.id.pay_result).text = if (success) "订单支付成功" else "订单支付失败"
        findViewById<TextView>(R.id.pay_result).setCompoundDrawables(
            DrawableUtil.getDrawable(if (success) R.drawable.pay_success else R.drawable.pay_error),
            null,
            null,
            null
        )
        val mPayPriceView = findViewById<SmartTextView>(R.id.pay_price)
        // Same price format as the payment screen, with a size-14 span over positions 0 to 1.
        mPayPriceView.setSmartText(
            SmartTextBuilder("¥${Util.price2String(price)}").addSizeSpan(
                14,
                0,
                1
            )
        )
        // The mode line shows only on success, as the mode string followed by the pay suffix.
        if (success) {
            findViewById<TextView>(R.id.pay_mode).text="$paymode"+"支付"
        } else {
            findViewById<TextView>(R.id.pay_mode).visibility=View.GONE
        }
        // Labelled view order on success and pay again on failure; the click handler below
        // branches on the same flag.
        findViewById<SmartButton>(R.id.sure_btn).text = if (success) "查看订单" else "重新支付"
        findViewById<SmartButton>(R.id.back).setOnClickListener {
            // Opens MainActivity with 0 without finishing this screen.
            MainActivity.start(this, 0)
        }
        val isCar = intent.getBooleanExtra("isCar", false)
        findViewById<SmartButton>(R.id.sure_btn).setOnClickListener {
            if (success) {

                // Example: success with isCar and orderId 12 calls WebActivity.startCheckCar(this,
                // 12); other successful orders open OrderDetailsActivity with the same id.
                if (isCar) {
                    WebActivity.startCheckCar(this, intent.getIntExtra("orderId", 0))
                } else {
                    OrderDetailsActivity.start(this, intent.getIntExtra("orderId", 0))
                }
            } else {
                // A retry rebuilds the payment from this intent. When the result came from
                // PayActivity.payFinish, addressId is -1 and remarks are empty. No property-fee or
                // full-deduction flag is passed, so PayActivity reads false for both.
                val name = intent.getStringExtra("name")
                val orderId = intent.getIntExtra("orderId", 0)
                val addressId = intent.getIntExtra("addressId", -1)
                val remarks = intent.getStringExtra("remarks")
                PayActivity.start(
                    this,
                    price,
                    name,
                    orderId,
                    addressId,
                    remarks,
                    isCar
                )
                // Finishing keeps this result screen from staying under the retried payment.
                finish()
            }
        }
        findViewById<SmartTextView>(R.id.complte_view).setOnClickListener {
            MainActivity.start(this,if(isPayPropertyFee) 2 else 0)
        }
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    companion object {
        /**
         * Takes an Activity because it finishes the caller after launching, which takes the
         * payment screen off the back stack; unlike PayActivity.start it sets no NEW_TASK flag.
         */
        fun start(
            context: Activity,
            payMode: String,
            price: Float,
            success: Boolean,
            name: String,
            orderId: Int,
            addressId: Int = -1,
            remarks: String = "",
            isCar: Boolean = false,
            isPayPropertyFee:Boolean=false
        ) {
            val intent = Intent(context, PayResultActivity::class.java)
            intent.putExtra("payMode", payMode)
            intent.putExtra("price", price)
            intent.putExtra("success", success)
            intent.putExtra("name", name)
            intent.putExtra("orderId", orderId)
            intent.putExtra("addressId", addressId)
            intent.putExtra("remarks", remarks)
            intent.putExtra("isCar", isCar)
            intent.putExtra("isPayPropertyFee", isPayPropertyFee)
            context.startActivity(intent)
            context.finish()

        }
    }

}
