/*
 * Shows goods rows, using the limited-time layout when isHomeLimit is true and the ordinary home
 * goods layout otherwise. Tapping a row opens the goods details screen for that item. The cart
 * button opens the same screen with the extra true argument.
 */
package com.jalvovel.easylifeandroid.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.GoodsHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.GoodsEntity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsDetailsActivity
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener

class GoodsListAdapter(private val context: Context, private val isHomeLimit: Boolean = false) : BaseAdapter<GoodsEntity, GoodsHolder>() {
    /**
     * Registered once at construction, so this listener handles taps on every row for the
     * adapter's whole life.
     */
    init {
        setOnItemClickListener(object : OnItemClickListener<GoodsEntity> {
            override fun onClick(entity: GoodsEntity?, position: Int) {
                GoodsDetailsActivity.start(context, entity!!.goodsId)
            }
        })
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        if (isHomeLimit)
            return R.layout.item_home_goods_limit
        return R.layout.item_home_goods
    }

    override fun getViewHolder(view: View, viewType: Int): GoodsHolder {
        return GoodsHolder(view)
    }

    override fun onBindData(holder: GoodsHolder, d: GoodsEntity, position: Int) {
        holder.bindData(d, 10)
        // Set again on each bind, so the lambda captures the goods now shown in this recycled row.
        holder.itemView.findViewById<ImageView>(R.id.goods_add_shopping_cart).setOnClickListener {
            GoodsDetailsActivity.start(context, d.goodsId, true)
        }
    }
}
