/*
 * Lists service records in one layout, showing the number, creation time and content. It needs no
 * holder class of its own, because every view is looked up through holder.findViewById.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.ServiceItemEntity
import com.jalvovel.easylifeandroid.findViewById
import com.obvovik.smartui.util.TimeUtil

class ServerAdapter : BaseAdapter<ServiceItemEntity.ResultBean.DataBean, RecyclerView.ViewHolder>() {
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // An empty anonymous ViewHolder is enough, since binding reads views by id each time.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindData(holder: RecyclerView.ViewHolder, d: ServiceItemEntity.ResultBean.DataBean, position: Int) {
        holder.findViewById<TextView>(R.id.odd_numbers).text = "单号：" + d.getNumber()
        // create_time is scaled by 1000 into milliseconds and formatted with TimeUtil's default
        // pattern.
        holder.findViewById<TextView>(R.id.time).text = TimeUtil.formatData(d.create_time * 1000)
        holder.findViewById<TextView>(R.id.service_detailed).text = d.getContent()
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_service
    }
}
