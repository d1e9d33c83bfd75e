/*
 * Binds one shipping address row. A default_flag of 1 drives both the default icon and the checked
 * box; any other value gives the plain icon and an unchecked box.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity

class ShopAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(d: ShopAddressEntity.ResultBean) {
        itemView.findViewById<ImageView>(R.id.address_icon)
            .setImageResource(if (d.default_flag == 1) R.drawable.address_default_icon else R.drawable.address_icon)
        itemView.findViewById<TextView>(R.id.consignee_name).text = d.consignee
        itemView.findViewById<TextView>(R.id.consignee_phone).text = d.tel
        itemView.findViewById<TextView>(R.id.address_address).text =
            (if (d.province == d.city) d.province else d.province + d.city) + d.area + d.detailed_address
        itemView.findViewById<CheckBox>(R.id.default_address_check).isChecked =
            d.default_flag == 1
    }
}
