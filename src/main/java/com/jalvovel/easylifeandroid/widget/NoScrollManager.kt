/*
 * Vertical grid layout manager that reports no scrolling on either axis, so the RecyclerView using
 * it cannot scroll its own items.
 */
package com.jalvovel.easylifeandroid.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NoScrollManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
