/*
 * Holds an unlock address row view; it has no binding logic.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class UnlockAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
