/*
 * Read-only variant of the image grid adapter that shows remote or local image strings through
 * Glide, with the same placeholder for loading and errors.
 */
package com.jalvovel.easylifeandroid.view.server

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ImageSelectAdapter
import com.jalvovel.easylifeandroid.findViewById
import com.obvovik.smartui.loader.GlideApp

class ServerResultImageAdapter : ImageSelectAdapter<String>() {

    override fun onBindData(holder: RecyclerView.ViewHolder, d: String, position: Int) {
        GlideApp.with(holder.itemView).load(d).placeholder(R.drawable.image_load_placeholder).error(R.drawable.image_load_placeholder).into(holder.findViewById<ImageView>(R.id.image))
        // The remove control from the shared item layout is hidden on every bind, so these images
        // can't be deleted.
        holder.findViewById<View>(R.id.x).visibility = View.GONE
    }
}
