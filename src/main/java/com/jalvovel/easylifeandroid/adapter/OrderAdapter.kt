/*
 * Shows orders as one flat list in which each order is a shop header row, then goods rows, then a
 * price row, told apart by the entity's type field. getItemViewType feeds that type to both
 * getViewHolderLayoutId and getViewHolder, which must split it the same way, and onBindData
 * dispatches on the holder class. Price rows report button clicks through an optional
 * OnButtonClickCallback. updateState writes a new state into a row and its header, and drops the
 * rows between them when the adapter's own type is nonzero.
 */
package com.jalvovel.easylifeandroid.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.cancelled
import com.jalvovel.easylifeandroid.completed
import com.jalvovel.easylifeandroid.goods_to_be_received
import com.jalvovel.easylifeandroid.pending_payment
import com.jalvovel.easylifeandroid.refunded
import com.jalvovel.easylifeandroid.to_be_shipped
import com.jalvovel.easylifeandroid.entity.OrderEntity
import com.jalvovel.easylifeandroid.findViewById
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

/**
 * The adapter's mode: 0 keeps rows in place after updateState, and any other value removes them.
 */
class OrderAdapter(val type: Int) : BaseAdapter<OrderEntity, RecyclerView.ViewHolder>() {

    /**
     * Null until setOnButtonClickCallback is called; clicks before that are ignored.
     */
    private var onButtonClickListener: OnButtonClickCallback? = null
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // 0 is a header, 2 is a price row, and every other type is a goods row;
        // getViewHolderLayoutId uses the same split so each holder gets the layout it reads from.
        return when (viewType) {
            0 -> ShopHolder(view)
            2 -> PriceHolder(view)
            else -> GoodsHolder(view)
        }

    }

    override fun onBindData(holder: RecyclerView.ViewHolder, d: OrderEntity, position: Int) {
        when (holder) {
            is ShopHolder -> holder.bindData(d)
            is PriceHolder -> holder.bindData(d, position)
            is GoodsHolder -> holder.bindData(d)
        }
    }


    override fun getViewHolderLayoutId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_order_shop_title
            2 -> R.layout.item_order_price
            else -> R.layout.item_order_commodity
        }
    }

    /**
     * Row kind comes from the entity itself, and findTopPosition relies on each header sitting
     * above its rows.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    /**
     * Example with type 1: header at 4, goods at 5 and 6, price at 7. updateState(7, s) sets s on
     * rows 7 and 4, then removes 7, 6, 5 and 4.
     */
    fun updateState(position: Int, state: Int) {
        data[position].state = state
        val topPosition = findTopPosition(position)
        if (topPosition >= 0) {
            data[topPosition].state = state
        }
        if (type != 0) {
            if (position >= topPosition) {
                // Removing from the highest index down keeps the lower indices pointing at the
                // same rows while the loop runs.
                for (i in position downTo topPosition) {
                    remove(i)
                }
            }
        }
        // Redraws everything, since the header's state and the positions of later rows may have
        // changed too.
        notifyDataSetChanged()
    }

    // 向上查找所属店铺头部的位置，找不到返回 -1
    private fun findTopPosition(position: Int): Int {
        // The search starts above position, so a header at position itself is never returned; null
        // rows are skipped.
        for (i in position - 1 downTo 0) {
            if (data[i] == null) continue
            if (data[i].type == 0) {
                return i
            }
        }
        return -1
    }


    inner class ShopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(entity: OrderEntity) {
            // Only the status label and its color change; a state outside these six leaves
            // whatever a recycled view last showed.
            when (entity.state) {
                pending_payment -> {
                    findViewById<TextView>(R.id.shop_order_status).text = "待付款"
                    findViewById<TextView>(R.id.shop_order_status).setTextColor(Color.parseColor("#F62A3D"))
                }
                to_be_shipped -> {
                    findViewById<TextView>(R.id.shop_order_status).text = "待发货"
                    findViewById<TextView>(R.id.shop_order_status).setTextColor(Color.parseColor("#F62A3D"))

                }
                goods_to_be_received -> {
                    findViewById<TextView>(R.id.shop_order_status).text = "待收货"
                    findViewById<TextView>(R.id.shop_order_status).setTextColor(Color.parseColor("#F62A3D"))

                }
                completed -> {
                    findViewById<TextView>(R.id.shop_order_status).text = "已收货"
                    findViewById<TextView>(R.id.shop_order_status).setTextColor(Color.parseColor("#999999"))

                }
                cancelled -> {
                    findViewById<TextView>(R.id.shop_order_status).text = "已取消"
                    findViewById<TextView>(R.id.shop_order_status).setTextColor(Color.parseColor("#999999"))

                }
                refunded -> {
                    findViewById<TextView>(R.id.shop_order_status).text = "已退款"
                    findViewById<TextView>(R.id.shop_order_status).setTextColor(Color.parseColor("#999999"))

                }
            }
        }
    }

    inner class GoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(entity: OrderEntity) {
            Glide.with(itemView).load(entity.image).into(findViewById<ImageView>(R.id.commodity_image))
            findViewById<TextView>(R.id.commodity_name).text = entity.name
            findViewById<TextView>(R.id.commodity_sku).text = entity.skuName
            findViewById<TextView>(R.id.commodity_distribution_times).text = entity.distributionTimes.toString()
            // Price and quantity sit on two lines; if price2String gives "12.50" and goodsNum is
            // 2, the text is "¥12.50\nx2".
            val priceText = "¥" + Util.price2String(entity.price) + "\nx" + entity.goodsNum
            // The first "x" marks the quantity only if the price string contains none. The second
            // size span starts there, and the first covers just the "¥" at 0..1.
            val quantityIndex = priceText.indexOf("x")
            findViewById<SmartTextView>(R.id.commodity_price_number).setSmartText(
                    SmartTextBuilder(priceText)
                            .addSizeSpan(11, 0, 1)
                            .addSizeSpan(11, quantityIndex)
            )
        }

    }

    inner class PriceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(entity: OrderEntity, position: Int) {
            // The size span runs to priceIndex + 1, so the "¥" is shrunk too; the color span stops
            // just before it.
            val totalText = "共" + entity.goodsNum + "件商品" + "  合计¥" + Util.price2String(entity.price)
            // With goodsNum 2, the "¥" in "共2件商品  合计¥…" is at index 9, so the color span covers
            // 0..9 and the size span 0..10.
            val priceIndex = totalText.indexOf("¥")
            findViewById<SmartTextView>(R.id.order_commodity_price).setSmartText(
                    SmartTextBuilder(totalText)
                            .addColorSpan(Color.parseColor("#333333"), 0, priceIndex)
                            .addSizeSpan(12, 0, priceIndex + 1)
            )

            val tvSure = findViewById<SmartTextView>(R.id.order_sure)
            // Only a state 3 row that is not receivable is disabled; every other row is enabled
            // again, as a recycled view may come from such a row.
            tvSure.isEnabled = entity.state != goods_to_be_received || entity.isReceiving
            tvSure.setTextColor(if (tvSure.isEnabled) itemView.context.resources.getColor(R.color.mainColor) else Color.parseColor("#CCCCCC"))

            // Listeners are set again on every bind so they capture this row's entity and
            // position. The callback is read at click time, so it may be set after binding.
            tvSure.setOnClickListener {
                if (onButtonClickListener != null) {
                    onButtonClickListener!!.onSureClick(entity, position)
                }
            }
            val tvCancel = findViewById<SmartTextView>(R.id.order_cancel)
            tvCancel.setOnClickListener {
                if (onButtonClickListener != null) {
                    // The order's state is passed as the orderType argument.
                    onButtonClickListener!!.onCancelClick(entity.state, entity.id, position)
                }
            }
            // State 1 shows both buttons, 3 shows only the sure button, and 2, 4, 5 and 6 hide
            // both. Labels are set only where a button is shown, and any other state keeps the
            // previous visibility.
            when (entity.state) {
                1 -> {
                    tvSure.text = "去支付"
                    tvSure.visibility = View.VISIBLE
                    tvCancel.text = "取消订单"
                    tvCancel.visibility = View.VISIBLE

                }
                2 -> {
                    tvSure.visibility = View.GONE
                    tvCancel.visibility = View.GONE
                }
                3 -> {
                    tvSure.text = "确认收货"
                    tvSure.visibility = View.VISIBLE
                    tvCancel.visibility = View.GONE
                }
                4 -> {
                    tvSure.visibility = View.GONE
                    tvCancel.visibility = View.GONE
                }
                5 -> {
                    tvSure.visibility = View.GONE
                    tvCancel.visibility = View.GONE
                }
                6 -> {
                    tvSure.visibility = View.GONE
                    tvCancel.visibility = View.GONE
                }
            }
        }
    }

    fun setOnButtonClickCallback(onButtonClickListener: OnButtonClickCallback) {
        this.onButtonClickListener = onButtonClickListener
    }

    /**
     * onSureClick receives the whole entity; onCancelClick gets only the state, the id and the row
     * position.
     */
    interface OnButtonClickCallback {
        fun onSureClick(entity: OrderEntity, position: Int)
        fun onCancelClick(orderType: Int, orderId: Int, position: Int)
    }
}
