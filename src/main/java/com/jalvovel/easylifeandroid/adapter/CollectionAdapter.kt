/*
 * Shows collected items in item_collection rows and hands each item straight to
 * CollectionHolder.bindData. Items are typed by the nested CollectionData interface, so any class
 * that exposes id, sales, prices, name, image and state can be listed without conversion.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.CollectionHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter

class CollectionAdapter : BaseAdapter<CollectionAdapter.CollectionData, CollectionHolder>() {
    override fun getViewHolder(view: View, viewType: Int): CollectionHolder {
        return CollectionHolder(view)
    }

    override fun onBindData(holder: CollectionHolder, d: CollectionData, position: Int) {
        holder.bindData(d)
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_collection
    }

    interface CollectionData {
        fun getId(): Int
        fun getSales(): Int
        fun getPrice(): String
        fun getOriginalPrice(): String
        fun getName(): String
        fun getImage(): String
        fun getState(): Int
    }
}
