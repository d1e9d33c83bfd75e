/*
 * Shows a list of classifications as plain text rows, one layout each, with each row displaying
 * its classification_name.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.jalvovel.easylifeandroid.findViewById

class SortViewAdapter : BaseAdapter<SortEntity.ResultBean, SortViewAdapter.SortListHolder>() {
    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_sort_view
    }

    override fun onBindData(holder: SortListHolder, d: SortEntity.ResultBean, position: Int) {
        holder.findViewById<TextView>(R.id.sort_item_name).text = d.classification_name
    }

    override fun getViewHolder(view: View, viewType: Int): SortListHolder {
        return SortListHolder(view)
    }

    /**
     * This holder keeps no view references of its own. Binding looks the text view up through the
     * findViewById extension every time a row is bound.
     */
    class SortListHolder : RecyclerView.ViewHolder{
        constructor(itemView: View): super(itemView)
    }
}
