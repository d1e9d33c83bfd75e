/*
 * Holds an order goods row view; it has no binding logic.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class OrderGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
