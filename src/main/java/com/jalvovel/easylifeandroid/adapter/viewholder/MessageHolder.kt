/*
 * Binds one message row. The isShop flag picks the date pattern and decides whether the content
 * line is written.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.MessageEntity
import com.obvovik.smartui.util.TimeUtil

class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(isShop: Boolean, d: MessageEntity) {
        itemView.findViewById<ImageView>(R.id.message_state)
            .setImageResource(if (d.getRedFlag() == 1) R.drawable.message_read else R.drawable.message_unread)
        itemView.findViewById<TextView>(R.id.message_title).text = d.getTitle()
        itemView.findViewById<TextView>(R.id.message_time).text =
            TimeUtil.formatData(
                d.getCreateTime() * 1000,
                if (isShop) "yyyy/MM/dd HH:mm:ss" else "yyyy-MM-dd HH:mm:ss"
            )
        // When isShop is false the detail view is left untouched and keeps whatever text it
        // already had.
        if (isShop) {
            itemView.findViewById<TextView>(R.id.message_detial).text = d.getContent()
        }
    }
}
