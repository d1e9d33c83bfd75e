/*
 * Lists menu entries in one layout through MenuHolder and lets callers update the count on one of
 * the first three rows.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.MenuHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.MenuItemEntity

class MenuAdapter : BaseAdapter<MenuItemEntity, MenuHolder>() {

    override fun getViewHolder(view: View, viewType: Int): MenuHolder {
        return MenuHolder(view)
    }

    override fun onBindData(holder: MenuHolder, d: MenuItemEntity, position: Int) {
        holder.bindHolder(d)
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_my_menu
    }

    /**
     * State 1, 2 or 3 maps to row 0, 1 or 2. For example, setNumber(2, 5) sets data[1].number to 5
     * and redraws only row 1. Other states do nothing, and the row must already exist.
     */
    fun setNumber(state: Int, num: Int) {
        when (state) {
            1 -> {
                data[0].number = num
                notifyItemChanged(0)
            }
            2 -> {
                data[1].number = num
                notifyItemChanged(1)
            }
            3 -> {
                data[2].number = num
                notifyItemChanged(2)
            }
        }

    }
}
