/*
 * Lists messages through MessageHolder; the isShop flag, fixed at construction, picks one layout
 * for every row and is passed on to each bind.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.MessageHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.MessageEntity

class MessageAdapter(private val isShop: Boolean = false) : BaseAdapter<MessageEntity, MessageHolder>() {
    override fun getViewHolderLayoutId(viewType: Int): Int {
        return if (isShop) R.layout.item_shop_message else R.layout.item_unlock_message
    }

    override fun getViewHolder(view: View, viewType: Int): MessageHolder {
        return MessageHolder(view)
    }

    /**
     * The same flag goes to the holder so that its binding matches the layout chosen above.
     */
    override fun onBindData(holder: MessageHolder, d: MessageEntity, position: Int) {
        holder.bindData(isShop,d)
    }

}
