/*
 * Lists unlock addresses as text rows, one layout each. Each row shows a tag only when the entry's
 * leave field is 1.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import android.widget.TextView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.UnlockAddressHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.UnlockAddressEntity
import com.jalvovel.easylifeandroid.findViewById

class UnlockAddressAdapter : BaseAdapter<UnlockAddressEntity, UnlockAddressHolder>() {
    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_unlock_address_list
    }

    override fun onBindData(holder: UnlockAddressHolder, d: UnlockAddressEntity, position: Int) {
        holder.findViewById<TextView>(R.id.unlock_address_view).text = d.address
        // Both branches set the visibility because a recycled row keeps the previous item's state.
        // Any leave value other than 1, such as 0 or 2, hides the tag, and GONE also frees the
        // space the tag would take.
        if (d.leave == 1) {
            holder.findViewById<TextView>(R.id.tag).visibility = View.VISIBLE
        } else {
            holder.findViewById<TextView>(R.id.tag).visibility = View.GONE
        }
    }

    override fun getViewHolder(view: View, viewType: Int): UnlockAddressHolder {
        return UnlockAddressHolder(view)
    }
}
