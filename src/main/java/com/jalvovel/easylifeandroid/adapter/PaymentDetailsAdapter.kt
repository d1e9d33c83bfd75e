/*
 * Renders one payment record per row in a single layout. Each text pairs a label with a value, and
 * SmartTextBuilder spans color only part of each string. create_time is treated as seconds and
 * formatted as a full date and time.
 */
package com.jalvovel.easylifeandroid.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.PaymentDetailsHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.PaymentDetailsEntity
import com.jalvovel.easylifeandroid.findViewById
import com.obvovik.smartui.util.TimeUtil
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

class PaymentDetailsAdapter : BaseAdapter<PaymentDetailsEntity.Data, PaymentDetailsHolder>() {
    override fun getViewHolder(view: View, viewType: Int): PaymentDetailsHolder {
        return PaymentDetailsHolder(view)
    }

    override fun onBindData(holder: PaymentDetailsHolder, d: PaymentDetailsEntity.Data, position: Int) {
        // The color span starts at 4, just past the three-character label and its space, so only
        // the payer name is colored.
        holder.findViewById<SmartTextView>(R.id.leasing_name).setSmartText(
                SmartTextBuilder("缴费员 ${d.payer}")
                        .addColorSpan(Color.parseColor("#333333"), 4)
        )
        // create_time is multiplied by 1000L to give milliseconds as a Long. The color span starts
        // at 5, after the four-character label and its space.
        holder.findViewById<SmartTextView>(R.id.time).setSmartText(
                SmartTextBuilder("缴费时间 ${TimeUtil.formatData(d.create_time * 1000L, "yyyy-MM-dd HH:mm:ss")}")
                        .addColorSpan(Color.parseColor("#666666"), 5)
        )
        holder.findViewById<SmartTextView>(R.id.toll_collector_name).setSmartText(
                SmartTextBuilder("收费员 ${d.toll_collector_name}")
                        .addColorSpan(Color.parseColor("#333333"), 4)
        )
        holder.findViewById<TextView>(R.id.leasing_position).text = d.address
        // Here the span is 0..3 and colors the label rather than the amount.
        holder.findViewById<SmartTextView>(R.id.all_price).setSmartText(
                SmartTextBuilder("总金额 ¥${d.total_price}")
                        .addColorSpan(Color.parseColor("#333333"), 0, 3)
        )

        // Amounts are inserted as given, without price formatting.
        holder.findViewById<TextView>(R.id.balance_price).text = "余额支付¥${d.deduction_price}"
        holder.findViewById<TextView>(R.id.actual_price).text = "实际支付¥${d.actual_price}"
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_payment_details
    }
}
