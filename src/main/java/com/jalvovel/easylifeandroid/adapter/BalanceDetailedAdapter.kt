/*
 * Lists balance entries with two row layouts chosen by entry type. getItemViewType returns the
 * entry's type, and getViewHolderLayoutId maps type 1 to the income layout and every other type to
 * the expenditure layout. Binding writes the signed amount, the formatted creation time and the
 * remarks into the row.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.BalanceDetailedEntity
import com.obvovik.smartui.util.TimeUtil

class BalanceDetailedAdapter : BaseAdapter<BalanceDetailedEntity.ResultBean.DataBean, RecyclerView.ViewHolder>() {
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(view) {
        }
    }

    override fun onBindData(holder: RecyclerView.ViewHolder, d: BalanceDetailedEntity.ResultBean.DataBean, position: Int) {
        // Type 1 gets a plus sign and every other type a minus sign, which matches the layout
        // choice; e.g. type 1 with money 20 shows "+20".
        holder.itemView.money.text = (if (d.type == 1) "+" else "-") + d.money
        // Scaled by 1000 from seconds to milliseconds before formatting; the Long literal makes
        // the product a Long, e.g. 1500 becomes 1500000.
        holder.itemView.time.text = TimeUtil.formatData(d.create_time * 1000L)
        holder.itemView.order_num.text = d.remarks
    }

    override fun getItemViewType(position: Int): Int {
        return data.get(position).type
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return if (viewType == 1) R.layout.item_balance_detailed_income else R.layout.item_balance_detailed_expenditure
    }
}

private val View.order_num: TextView
    get() {
        return findViewById(R.id.order_num)
    }
private val View.time: TextView
    get() {
        return findViewById(R.id.time)
    }
private val View.money: TextView
    get() {
        return findViewById(R.id.money)
    }
