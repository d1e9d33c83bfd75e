/*
 * Holds a payment details row view; it has no binding logic.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PaymentDetailsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
