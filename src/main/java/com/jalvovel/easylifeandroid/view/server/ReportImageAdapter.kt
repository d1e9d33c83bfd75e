/*
 * Shows the report's picked photos in a grid, where an item whose path is empty acts as the
 * add-photo slot. The slot gets a fixed drawable and no remove control. Real photos load through
 * Glide from their local path, with a placeholder used both while loading and on error, and get a
 * control that removes them.
 */
package com.jalvovel.easylifeandroid.view.server

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ImageSelectAdapter
import com.jalvovel.easylifeandroid.findViewById
import com.luck.picture.lib.entity.LocalMedia
import com.obvovik.smartui.loader.GlideApp

class ReportImageAdapter : ImageSelectAdapter<LocalMedia>() {

    override fun onBindData(holder: RecyclerView.ViewHolder, d: LocalMedia, position: Int) {
        // an item without a path is the add-photo slot
        if (TextUtils.isEmpty(d.path)) {
            holder.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.photo)
            // The slot must never be removable, so its control is hidden; without this, a recycled
            // holder could keep a visible control from an earlier photo.
            holder.findViewById<View>(R.id.x).visibility = View.GONE
        } else {
            GlideApp.with(holder.itemView).load(d.path).placeholder(R.drawable.image_load_placeholder).error(R.drawable.image_load_placeholder).into(holder.findViewById<ImageView>(R.id.image))
            holder.findViewById<View>(R.id.x).visibility = View.VISIBLE
            // The lambda captures the position given at bind time and passes it to remove.
            holder.findViewById<View>(R.id.x).setOnClickListener { remove(position) }
        }
    }
}
