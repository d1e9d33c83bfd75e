/*
 * Lists all addresses, handing each entity to the holder to display. A tap on a row's select view
 * is reported through Click as the address id, but only for entries whose audit_state is 2; in
 * every other state the tap is ignored.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.UnlockAllAddressHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.UnlockAllAddressEntity
import com.jalvovel.easylifeandroid.findViewById

class UnlockAllAddressAdapter : BaseAdapter<UnlockAllAddressEntity.ResultBean, UnlockAllAddressHolder>() {

    /**
     * Null until setClick is called, so before then even qualifying taps report nothing.
     */
    private var click: Click? = null

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_all_address
    }

    override fun onBindData(holder: UnlockAllAddressHolder, d: UnlockAllAddressEntity.ResultBean, position: Int) {
        holder.bindData(d)
        holder.findViewById<View>(R.id.address_select_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The entity captured at bind time is checked when the tap happens. Any
                // audit_state other than 2, for example 0 or 1, drops the tap silently.
                if (d.audit_state == 2) {
                    click?.click(d.id)
                }
            }
        })
    }

    fun setClick(click: Click) {
        this.click = click
    }

    override fun getViewHolder(view: View, viewType: Int): UnlockAllAddressHolder {
        return UnlockAllAddressHolder(view)
    }

    interface Click {
        fun click(id: Int)
    }
}
