/*
 * Binds one menu entry: an icon resource, a title and a count badge that is hidden when the count
 * is zero.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.MenuItemEntity

class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindHolder(d: MenuItemEntity) {
        itemView.findViewById<ImageView>(R.id.menu_item_icon).setImageResource(d.icon)
        itemView.findViewById<TextView>(R.id.menu_item_title).text = d.title
        // Both branches set visibility because a recycled view may carry GONE or VISIBLE from an
        // earlier entry. Any non-zero count, negative ones included, is shown.
        if (d.number == 0) {
            itemView.findViewById<TextView>(R.id.menu_item_number).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.menu_item_number).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.menu_item_number).text = d.number.toString()
        }
    }
}
