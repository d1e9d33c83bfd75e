/*
 * Abstract base that fixes the item_image_select row and a plain ViewHolder with no fields of its
 * own. It does not override onBindData, so the binding step is left to subclasses.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseAdapter

abstract class ImageSelectAdapter<T> : BaseAdapter<T, RecyclerView.ViewHolder>() {

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(view) {

        }
    }


    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_image_select
    }


}
