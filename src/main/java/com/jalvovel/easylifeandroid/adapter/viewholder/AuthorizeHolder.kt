/*
 * Wraps an item view as a holder and adds no behaviour.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AuthorizeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
