/*
 * Binds a list of shop addresses, all in one row layout. Each bind first passes the entity to the
 * holder. It then wires the row's edit button to open the address editor for that same entity. The
 * delete button forwards the item's id and position to the registered OnDeleteCallback, and with
 * no callback registered a delete tap does nothing.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.ShopAddressHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity
import com.jalvovel.easylifeandroid.findViewById
import com.jalvovel.easylifeandroid.view.address.ShopEditAddressActivity

class ShopAddressAdapter : BaseAdapter<ShopAddressEntity.ResultBean, ShopAddressHolder>() {
    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_shop_address
    }

    override fun onBindData(holder: ShopAddressHolder, d: ShopAddressEntity.ResultBean, position: Int) {
        holder.bindData(d)
        holder.findViewById<View>(R.id.edit_address).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The entity captured at bind time is what gets edited, so a recycled row always
                // edits the item it was last bound to.
                ShopEditAddressActivity.start(holder.itemView.context, d)
            }
        })
        holder.findViewById<View>(R.id.delete_address).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The position is the one captured when this row was last bound, not one looked up
                // at tap time.
                onDeleteCallback?.onDelete(d.id, position)
            }

        })
    }

    override fun getViewHolder(view: View, viewType: Int): ShopAddressHolder {
        return ShopAddressHolder(view)
    }

    /**
     * Stays null until setOnDeleteCallback is called, and each later call replaces the previous
     * callback.
     */
    private var onDeleteCallback: OnDeleteCallback?=null
    fun setOnDeleteCallback(onDeleteCallback: OnDeleteCallback){
        this.onDeleteCallback = onDeleteCallback
    }

    interface OnDeleteCallback{
        fun onDelete(id : Int, position: Int)
    }
}
