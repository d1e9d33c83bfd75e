/*
 * Shows category entries. The isActivity flag chooses between the activity sort layout and the
 * home shop sort layout, and it is also passed with each entry to HomeShopSortHolder.bindData.
 */
package com.jalvovel.easylifeandroid.adapter

import android.view.View

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.HomeShopSortHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.SortEntity

class HomeShopSortAdapter(private val isActivity: Boolean = false) : BaseAdapter<SortEntity.ResultBean, HomeShopSortHolder>() {
    override fun getViewHolder(view: View, viewType: Int): HomeShopSortHolder {
        return HomeShopSortHolder(view)
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return if (isActivity) R.layout.item_activityt_sort else R.layout.item_home_shop_sort
    }

    override fun onBindData(holder: HomeShopSortHolder, d: SortEntity.ResultBean, position: Int) {
        holder.bindData(d, isActivity)
    }
}
