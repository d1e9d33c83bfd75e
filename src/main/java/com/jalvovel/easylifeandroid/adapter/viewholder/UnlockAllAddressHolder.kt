/*
 * Binds one row of a house address list. It writes the address text, shows a house icon that marks
 * the default and sets an audit badge. The badge's background, text colour and label all follow
 * the audit state.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.UnlockAllAddressEntity

class UnlockAllAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(d: UnlockAllAddressEntity.ResultBean) {
        // The parts are joined with the 号 label after the building and the 单元 label after the
        // door. Building "3", door "2" and room "101" give the community name plus "3号2单元101".
        itemView.findViewById<TextView>(R.id.address_name).text =
            d.community_name + d.building + "号" + d.door + "单元" + d.room_number
        // A default_flag of 1 shows the selected house icon; any other value shows the plain one.
        itemView.findViewById<ImageView>(R.id.address_select_view)
            .setImageResource(if (d.default_flag == 1) R.drawable.address_select_house else R.drawable.address_house)
        val addressState = itemView.findViewById<TextView>(R.id.address_state)
        // 2: passed, 3: rejected, otherwise still under review
        when (d.audit_state) {
            2 -> {
                addressState.setBackgroundResource(R.drawable.bg_pass)
                addressState.setTextColor(Color.parseColor("#0EC76C"))
                addressState.setText(R.string.pass)
            }
            3 -> {
                addressState.setBackgroundResource(R.drawable.bg_not_pass)
                addressState.setTextColor(Color.parseColor("#FF1637"))
                addressState.setText(R.string.not_pass)
            }
            else -> {
                addressState.setBackgroundResource(R.drawable.bg_examine)
                addressState.setTextColor(Color.parseColor("#F99326"))
                addressState.setText(R.string.examine)
            }
        }
    }
}
