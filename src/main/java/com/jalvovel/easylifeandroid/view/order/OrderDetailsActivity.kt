/*
 * Shows one shop order and lets the buyer act on it according to the order's state. The start
 * method passes the order id as an extra. init reads that id and asks the presenter for details.
 * The presenter's reply arrives in fillOrder, which fills the screen and binds the pay, confirm
 * and cancel buttons back to the presenter. The updateOrderState callback repaints the header for
 * finished or cancelled orders. A new delivery address picked in ShopAddressActivity comes back
 * through onActivityResult and is kept in addressId, which the pay button reads later.
 */
package com.jalvovel.easylifeandroid.view.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.OrderGoodsAdapter
import com.jalvovel.easylifeandroid.adapter.viewholder.OrderGoodsHolder
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.order.OrderDetailsContract
import com.jalvovel.easylifeandroid.entity.OrderDetailsEntity
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity
import com.jalvovel.easylifeandroid.cancelled
import com.jalvovel.easylifeandroid.completed
import com.jalvovel.easylifeandroid.findViewById
import com.jalvovel.easylifeandroid.goods_offline
import com.jalvovel.easylifeandroid.goods_online
import com.jalvovel.easylifeandroid.goods_to_be_received
import com.jalvovel.easylifeandroid.pending_payment
import com.jalvovel.easylifeandroid.presenter.order.OrderDetailsPresenter
import com.jalvovel.easylifeandroid.refunded
import com.jalvovel.easylifeandroid.select_address_code
import com.jalvovel.easylifeandroid.toSkuString
import com.jalvovel.easylifeandroid.to_be_shipped
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.address.ShopAddressActivity
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.util.TimeUtil
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.layout.SmartConstraintLayout
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

/**
 * Works as the MVP view for OrderDetailsContract. The overrides near the end supply the presenter,
 * layout, status bar and keyboard settings that BaseMvpActivity asks for.
 */
class OrderDetailsActivity : BaseMvpActivity<OrderDetailsContract.View, OrderDetailsContract.Presenter>(),
    OrderDetailsContract.View {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context. The id goes in
         * under the key "orderId", which init reads back.
         */
        fun start(context: Context, orderId: Int) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun updateOrderState(position: Int, state: Int) {
        // Only completed and cancelled repaint the screen. Any other state value leaves it as it
        // is.
        when (state) {
            //订单完成
            completed -> {
                orderComplete()
            }
            //订单取消
            cancelled -> {
                orderCancel()
            }
        }
    }

    override fun fillOrder(entity: OrderDetailsEntity.ResultBean) {
        // Logistics details exist only once the order has left the awaiting-payment and
        // to-be-shipped states. In every later state the address-change button is hidden, because
        // the address is fixed by then.
        if (entity.state == pending_payment || entity.state == to_be_shipped) {
            findViewById<SmartConstraintLayout>(R.id.logistics_layout).visibility = View.GONE
        } else {
            findViewById<SmartTextView>(R.id.consignee_location_update).visibility = View.GONE
            findViewById<TextView>(R.id.express_name).text = entity.logistics_company
            findViewById<TextView>(R.id.express_number).text = "快递单号:${entity.logistics_number}"
        }

        // The bottom bar stays visible only for pending_payment and goods_to_be_received, where
        // sure_text means pay or confirm receipt. It is hidden for to_be_shipped, refunded,
        // completed and cancelled. A state that matches no branch keeps the layout defaults.
        when (entity.state) {
            //等待买家付款
            pending_payment -> {
                findViewById<TextView>(R.id.order_state).text = "等待买家付款"
                findViewById<TextView>(R.id.order_details).text = ""
                findViewById<TextView>(R.id.order_state).text = "待付款"
                findViewById<ImageView>(R.id.order_state_image).setImageResource(R.drawable.pending_payment_image)
                findViewById<SmartTextView>(R.id.cancel_text).visibility = View.VISIBLE
                findViewById<SmartTextView>(R.id.consignee_location_update).visibility = View.VISIBLE
                // The buyer's message can be edited only while payment is pending. In the other
                // handled states the field is disabled.
                findViewById<EditText>(R.id.leaving_message).isFocusable = true
                findViewById<SmartTextView>(R.id.consignee_location_update).setOnClickListener {
                    // Opens address selection. The chosen address comes back through
                    // onActivityResult with request code select_address_code, which ShopAddressActivity.start is
                    // expected to use.
                    ShopAddressActivity.start(this, true)
                }
            }
            //买家已付款
            to_be_shipped -> {
                findViewById<TextView>(R.id.order_state).text = "买家已付款"
                findViewById<TextView>(R.id.order_details).text = "您的订单正在备货，请耐心等待"
                findViewById<TextView>(R.id.order_state).text = "待发货"
                findViewById<ImageView>(R.id.order_state_image).setImageResource(R.drawable.to_be_shipped_image)
                findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.GONE
                findViewById<SmartTextView>(R.id.consignee_location_update).visibility = View.GONE
                findViewById<EditText>(R.id.leaving_message).isEnabled = false
            }
            //卖家已发货
            goods_to_be_received -> {
                findViewById<TextView>(R.id.order_state).text = "卖家已发货"
                findViewById<TextView>(R.id.order_state).text = "待收货"

                findViewById<ImageView>(R.id.order_state_image).setImageResource(R.drawable.goods_to_be_received_image)
                findViewById<SmartTextView>(R.id.sure_text).text = "确认收货"
                findViewById<SmartTextView>(R.id.consignee_location_update).visibility = View.GONE
                findViewById<EditText>(R.id.leaving_message).isEnabled = false
                // distribution_times is read as "delivered/total", and confirming receipt is
                // allowed only when both numbers match. For example, "3/3" enables the button and
                // "2/3" greys it out. A value without "/" or with a non-numeric part throws, and
                // the catch also greys the button out.
                try {
                    val split = entity.distribution_times.split("/")
                    if (split[0].toInt() == split[1].toInt()) {
                        //表示全部配送完毕，可以进行确认收货
                        findViewById<SmartTextView>(R.id.sure_text).isEnabled = true
                        findViewById<SmartTextView>(R.id.sure_text).setTextColor(resources.getColor(R.color.mainColor))
                    } else {
                        findViewById<SmartTextView>(R.id.sure_text).isEnabled = false
                        findViewById<SmartTextView>(R.id.sure_text).setTextColor(Color.parseColor("#CCCCCC"))
                    }
                } catch (e: Exception) {
                    findViewById<SmartTextView>(R.id.sure_text).isEnabled = false
                    findViewById<SmartTextView>(R.id.sure_text).setTextColor(Color.parseColor("#CCCCCC"))
                }
            }
            //订单完成
            completed -> {
                orderComplete()
            }
            //订单取消
            cancelled -> {
                orderCancel()
            }
            //订单已退款
            refunded -> {
                findViewById<TextView>(R.id.order_state).text = "订单已退款"
                findViewById<TextView>(R.id.order_details).text = "期待您的再次光临！"

                findViewById<TextView>(R.id.order_state).text = "已退款"
                findViewById<ImageView>(R.id.order_state_image).setImageResource(R.drawable.goods_to_be_received_image)
                findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.GONE
                findViewById<SmartTextView>(R.id.consignee_location_update).visibility = View.GONE
                findViewById<EditText>(R.id.leaving_message).isEnabled = false
            }
        }

        // subtotal and stringBuilder are captured by the sure_text click listener below, so the
        // payment uses the values computed here.
        var subtotal = 0f
        val stringBuilder = StringBuilder()
        entity.details.forEach {
            // subtotal is the goods total before freight: each line adds price times quantity,
            // e.g. price 12.5 with num 2 adds 25.0. It is summed as a Float, so large totals can
            // lose cents to rounding.
            subtotal += (it.price * it.num).toFloat()
            val goods = it.goods
            stringBuilder.append("${goods.name},")
        }
        // Drops the trailing comma left by the loop, so two goods A and B read "A,B".
        stringBuilder.deleteCharAt(stringBuilder.length - 1)
        findViewById<SmartTextView>(R.id.commodity_price).text = "¥" + Util.price2String(subtotal)
        findViewById<SmartTextView>(R.id.freight_price).text = "+ ¥" + Util.price2String(entity.freight.toFloat())

        // The branch is picked by entity.state as fetched. In any state other than pending_payment
        // or goods_to_be_received, a click does nothing.
        findViewById<SmartTextView>(R.id.sure_text).setOnClickListener {
            when (entity.state) {
                //去支付
                pending_payment -> {
                    // The amount sent to payment is the goods subtotal plus freight. For example,
                    // 25.0 + 5.0 gives 30.0. It is computed here, not taken from total_price.
                    val price = subtotal + entity.freight.toFloat()
                    val goodsNames = stringBuilder.toString()
                    // addressId stays -1 unless an address was picked through onActivityResult
                    // before paying.
                    PayActivity.start(this, price, goodsNames, entity.id, addressId, findViewById<EditText>(R.id.leaving_message).text.toString())
                }
                //确认收货
                goods_to_be_received -> {
                    // Only asks the presenter to mark the order completed. The screen changes when
                    // updateOrderState is called back, not here.
                    mPresenter?.updateOrderState(entity.id, completed, 0)
                }
            }
        }
        // cancel_text is made visible only in the pending_payment branch, so cancelling is offered
        // only before payment.
        findViewById<SmartTextView>(R.id.cancel_text).setOnClickListener {
            mPresenter?.updateOrderState(entity.id, cancelled, 0)
        }

        findViewById<TextView>(R.id.consignee_name).text = entity.consignee
        findViewById<TextView>(R.id.consignee_phone).text = entity.tel
        // When province and city hold the same text, it is printed once. For example, province
        // "X", city "X", area "Y" and detail "Z" give "XYZ" rather than "XXYZ".
        findViewById<TextView>(R.id.receiving_address_view).text =
            "${if (entity.province == entity.city) entity.province else entity.province + entity.city}${entity.area}${entity.detailed_address}"


        //如果没有买家留言且不是待付款状态，则不显示
        if (TextUtils.isEmpty(entity.remarks) && entity.state != pending_payment) {
            findViewById<SmartConstraintLayout>(R.id.leaving_message_layout).visibility = View.GONE
        } else {
            findViewById<EditText>(R.id.leaving_message).setText(entity.remarks)
        }

        //订单编号
        findViewById<SmartTextView>(R.id.order_number).text = "订单编号：${entity.number}"
        //下单时间
        findViewById<SmartTextView>(R.id.order_time).text =
            "下单时间：${TimeUtil.formatData(entity.create_time * 1000L, "yyyy-MM-dd HH:mm:ss")}"

        //支付金额
        findViewById<SmartTextView>(R.id.order_all_price).setSmartText(
            SmartTextBuilder("实付金额 ¥${Util.price2String(entity.total_price.toFloat())}")
                .addColorSpan(Color.parseColor("#666666"), 0, 5)
                .addSizeSpan(13, 0, 6)
        )
        // A new adapter is built on each fillOrder call. Each row binds one DetailsBean: its
        // image, name, SKU text, delivery count, and price with quantity.
        val recyclerViewAdapter =
            object : OrderGoodsAdapter<OrderDetailsEntity.ResultBean.DetailsBean>(R.layout.item_order_details_goods) {
                override fun onBindData(
                    holder: OrderGoodsHolder,
                    d: OrderDetailsEntity.ResultBean.DetailsBean,
                    position: Int
                ) {
                    // Glide shows the placeholder while loading and also when loading fails.
                    GlideApp.with(this@OrderDetailsActivity)
                        .load(d.goods.img)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(holder.findViewById<ImageView>(R.id.order_details_goods_image))
                    holder.findViewById<TextView>(R.id.order_details_goods_name).text = d.goods.name
                    holder.findViewById<TextView>(R.id.order_details_goods_sku).text = d.sku.toSkuString()
                    holder.findViewById<TextView>(R.id.order_details_goods_distribution_times).text =
                        "配送次数${d.deliveries}/${d.total_deliveries}"


                    // Price and quantity sit on two lines. The 14 size span starts at the "x", so
                    // only the quantity part, such as "x2", is resized.
                    val text = "¥${Util.price2String(d.price)}\nx${d.num}"
                    holder.findViewById<SmartTextView>(R.id.order_details_goods_price).setSmartText(
                        SmartTextBuilder(text)
                            .addSizeSpan(14, text.indexOf("x"))
                    )
                }
            }
        recyclerViewAdapter.setOnItemClickListener(object :
            OnItemClickListener<OrderDetailsEntity.ResultBean.DetailsBean> {
            override fun onClick(d: OrderDetailsEntity.ResultBean.DetailsBean, position: Int) {
                // Any goods state other than goods_online is passed on as goods_offline.
                Util.toGoodsDetails(this@OrderDetailsActivity, d.goods_id, if (d.goods.state == goods_online) goods_online else goods_offline)
            }
        })
        // The adapter is attached before its data is set, so the list fills when setData runs.
        findViewById<RecyclerView>(R.id.order_details_recycler).adapter = recyclerViewAdapter
        recyclerViewAdapter.setData(entity.details)

        //提示信息
        findViewById<TextView>(R.id.deduction_view).text =
            "可获得抵扣物业费${Util.price2String(entity.deduction_money)}元"

    }

    /**
     * Called from both fillOrder and updateOrderState. Unlike orderComplete, it hides the
     * logistics block. The second order_state assignment replaces the first.
     */
    private fun orderCancel() {
        //已取消
        findViewById<TextView>(R.id.order_state).text = "订单已取消"
        findViewById<TextView>(R.id.order_details).text = "期待您的再次光临！"
        findViewById<SmartConstraintLayout>(R.id.logistics_layout).visibility = View.GONE
        findViewById<ImageView>(R.id.order_state_image).setImageResource(R.drawable.goods_to_be_received_image)
        findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.GONE
        findViewById<TextView>(R.id.order_state).text = "已取消"
        findViewById<SmartTextView>(R.id.consignee_location_update).visibility = View.GONE
    }

    /**
     * Leaves logistics_layout as fillOrder set it, so a completed order still shows its courier
     * and tracking number. Only the "已收货" label remains in order_state.
     */
    private fun orderComplete() {
        //已完成
        findViewById<TextView>(R.id.order_state).text = "订单已完成"
        findViewById<TextView>(R.id.order_details).text = "期待您的再次光临！"

        findViewById<ImageView>(R.id.order_state_image).setImageResource(R.drawable.goods_to_be_received_image)
        findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.GONE
        findViewById<TextView>(R.id.order_state).text = "已收货"
        findViewById<SmartTextView>(R.id.consignee_location_update).visibility = View.GONE
    }

    override fun createPresenter(): OrderDetailsContract.Presenter {
        return OrderDetailsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_details
    }

    @ColorInt
    override fun getStatusBarColor(): Int {
        // Resolved through ContextCompat, so the color lookup works on all API levels.
        return ContextCompat.getColor(baseContext, R.color.mainColor)
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    override fun setContentViewBeforeInit() {
        // Keeps the soft keyboard closed when the screen opens, even though leaving_message is an
        // EditText.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun init() {
        // A missing extra falls back to 1, so only an explicitly negative id closes the screen
        // before loading.
        val orderId = intent.getIntExtra("orderId", 1)
        if (orderId < 0) {
            finish()
            return
        }
        // Added once here. fillOrder only swaps the adapter, so decorations do not pile up on
        // refresh.
        findViewById<RecyclerView>(R.id.order_details_recycler).addItemDecoration(SmartDecoration(18))
        // Posting defers the scroll until after layout, so the page opens at the top instead of at
        // a focused child.
        findViewById<NestedScrollView>(R.id.order_details_scroll).post {
            findViewById<NestedScrollView>(R.id.order_details_scroll).fullScroll(NestedScrollView.FOCUS_UP)
        }
        mPresenter?.details(orderId)
        findViewById<TitleBar>(R.id.order_details_title_bar).setBackViewClickListener {
            finish()
        }
    }

    /**
     * -1 means no new address was chosen. It is written by onActivityResult and read by the pay
     * click in fillOrder.
     */
    var addressId = -1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled results and a missing "selectAddress" extra all leave the
        // shown address and addressId unchanged.
        if (requestCode == select_address_code && resultCode == Activity.RESULT_OK) {
            // The displayed text is updated here; the kept addressId goes with the payment, which
            // sets the order's address.
            val resultBean = data?.getParcelableExtra<ShopAddressEntity.ResultBean>("selectAddress")
            if (resultBean != null) {
                addressId = resultBean.id
                findViewById<TextView>(R.id.consignee_name).text = resultBean.consignee
                findViewById<TextView>(R.id.consignee_phone).text = resultBean.tel
                // The full address line comes from ResultBean.toString, so its format depends on
                // that class.
                findViewById<TextView>(R.id.receiving_address_view).text = resultBean.toString()
            }
        }
    }
}
