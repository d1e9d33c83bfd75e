/*
 * Binds a category entry to an icon and a name. Type -100 gets a bundled drawable, and any other
 * type loads an image URL chosen by isActivity.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.jalvovel.easylifeandroid.findViewById
import com.obvovik.smartui.loader.ImageLoader

class HomeShopSortHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 绑定数值
     *
     */
    fun bindData(d: SortEntity.ResultBean, isActivity: Boolean) {
        if (d.type == -100) {
            findViewById<ImageView>(R.id.item_sort_icon).setImageResource(R.drawable.all_sort)
        } else {
            // isActivity picks the entry's img field, otherwise its icon field.
            ImageLoader.initImage(
                if (isActivity) {
                    d.img
                } else {
                    d.icon
                }, findViewById<ImageView>(R.id.item_sort_icon)
            )
        }
        findViewById<TextView>(R.id.item_sort_name).text = d.classification_name
    }
}
