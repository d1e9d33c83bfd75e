/*
 * Mixes shop entries and goods entries in one RecyclerView. getItemViewType returns 0 for
 * HomeShopViewEntity and 1 otherwise. The same number picks both the layout and the holder class.
 * The attached RecyclerView is kept so that binding can read its layout manager and pad goods
 * cells into left and right columns of a two-span grid.
 */
package com.jalvovel.easylifeandroid.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.viewholder.GoodsHolder
import com.jalvovel.easylifeandroid.adapter.viewholder.HomeShopViewHolder
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.entity.GoodsEntity
import com.jalvovel.easylifeandroid.entity.HomeShopViewEntity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsDetailsActivity
import com.obvovik.smartui.util.DensityUtil
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener

class HomeGoodsAdapter(val context: Context) : BaseAdapter<HomeGoodsAdapter.HomeShopItemEntity, RecyclerView.ViewHolder>() {
    /**
     * Set in onAttachedToRecyclerView; while it is null, goods rows are bound without column
     * padding.
     */
    private var recyclerView: RecyclerView? = null

    init {
        setOnItemClickListener(object : OnItemClickListener<HomeShopItemEntity> {
            override fun onClick(entity: HomeShopItemEntity?, position: Int) {
                // Only goods open the details screen; taps on shop entries do nothing.
                if (entity is GoodsEntity) {
                    GoodsDetailsActivity.start(context, entity.goodsId)
                }
            }
        })
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return HomeShopViewHolder(view)
        }
        return GoodsHolder(view)
    }

    override fun onBindData(holder: RecyclerView.ViewHolder, d: HomeShopItemEntity, position: Int) {
        // Both the item type and the holder type must match, or nothing is bound.
        if (d is HomeShopViewEntity && holder is HomeShopViewHolder) {
            holder.bindData(d)
        } else if (d is GoodsEntity && holder is GoodsHolder) {
            val layoutManager = recyclerView?.layoutManager
            // Padding is set only for a GridLayoutManager with exactly two spans. With any other
            // layout, rows keep whatever padding they already had.
            if (layoutManager != null && layoutManager is GridLayoutManager && layoutManager.spanCount == 2) {
                if (position == 0) {
                    holder.itemView.setPadding(DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(6f), 0)
                } else {
                    // An item in the same span group as the item before it is the right-hand cell
                    // and gets 6dp left and 12dp right. For example, if items 1 and 2 share group
                    // 1 and item 0 is in group 0, item 1 gets left-hand padding and item 2
                    // right-hand padding.
                    if (layoutManager.spanSizeLookup.getSpanGroupIndex(position, 2)
                            == layoutManager.spanSizeLookup.getSpanGroupIndex(position - 1, 2)) {
                        holder.itemView.setPadding(DensityUtil.dp2px(6f), 0, DensityUtil.dp2px(12f), 0)
                    } else {
                        holder.itemView.setPadding(DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(6f), 0)
                    }
                }
            }
            holder.bindData(d, 10)
            holder.itemView.findViewById<ImageView>(R.id.goods_add_shopping_cart).setOnClickListener {
                GoodsDetailsActivity.start(context, d.goodsId, true)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (data.get(position) is HomeShopViewEntity) 0 else 1
    }

    override fun getViewHolderLayoutId(viewType: Int): Int {
        return if (viewType == 0) R.layout.item_home_shop_view else R.layout.item_home_goods
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Common supertype of the list items; the adapter tells the subclasses apart with is checks.
     */
    open class HomeShopItemEntity
}
