/*
 * Shows limited-time goods in item_limited_time rows, with all binding done by LimitedTimeHolder.
 */
package com.jalvovel.easylifeandroid.adapter

import android.content.Context
import android.view.View

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.LimitedTimeHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity

class LimitedTimeAdapter(val context: Context) : BaseAdapter<HomeGoodsEntity.ResultBean.DataBean, LimitedTimeHolder>() {


    override fun getViewHolder(view: View, viewType: Int): LimitedTimeHolder {
        return LimitedTimeHolder(view)
    }

    override fun onBindData(holder: LimitedTimeHolder, d: HomeGoodsEntity.ResultBean.DataBean, position: Int) {
        // Kit.serverTime is read at each bind, so a row bound later gets the server time current
        // at that moment, not the value from when the list was filled.
        holder.bindData(d, Kit.serverTime)
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return R.layout.item_limited_time
    }

}
