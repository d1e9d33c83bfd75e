/*
 * Base for goods lists that share OrderGoodsHolder: every row uses the layout id given to the
 * constructor, and subclasses supply onBindData for their own data type.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View

import com.jalvovel.easylifeandroid.adapter.viewholder.OrderGoodsHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter

abstract class OrderGoodsAdapter<D>(val id: Int) : BaseAdapter<D, OrderGoodsHolder>() {

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return id
    }

    override fun getViewHolder(view: View, viewType: Int): OrderGoodsHolder {
        return OrderGoodsHolder(view)
    }
}
