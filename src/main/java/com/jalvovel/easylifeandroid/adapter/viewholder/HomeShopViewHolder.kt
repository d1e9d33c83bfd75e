/*
 * Builds the shop home header row: a clickable advertisement banner carousel, a paged category
 * grid with a page indicator, several fixed advertisement images, a horizontal limited-time goods
 * strip, and buttons to search and to the limited-time screen. The constructor wires layout
 * managers, adapters and the paging listener once per holder. bindData then pushes one
 * HomeShopViewEntity into those views and sets the click handlers. Each bind replaces the
 * adapters' data and reattaches the listeners, so the same holder can be rebound to a new entity.
 */
package com.jalvovel.easylifeandroid.adapter.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.GoodsListAdapter
import com.jalvovel.easylifeandroid.adapter.HomeShopSortAdapter
import com.jalvovel.easylifeandroid.entity.AdvertisementEntity
import com.jalvovel.easylifeandroid.entity.HomeShopViewEntity
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.jalvovel.easylifeandroid.findViewById
import com.jalvovel.easylifeandroid.loader.BannerImageLoader
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.WebActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsListActivity
import com.jalvovel.easylifeandroid.view.shop.goods.LimitedTimeActivity
import com.jalvovel.easylifeandroid.view.shop.search.SearchActivity
import com.jalvovel.easylifeandroid.view.shop.sort.SortActivity
import com.jalvovel.easylifeandroid.widget.pagerecycler.HorizontalPageLayoutManager
import com.jalvovel.easylifeandroid.widget.pagerecycler.PagingScrollHelper
import com.rd.PageIndicatorView
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.youth.banner.Banner

class HomeShopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val sortAdapter = HomeShopSortAdapter()
    private val sortRecyclerView = itemView.findViewById<RecyclerView>(R.id.home_shop_sort_recycler)
    private val sortIndicator = findViewById<PageIndicatorView>(R.id.sort_indicator)
    private val banner = findViewById<Banner>(R.id.home_shop_wheel)
    private val limitAdapter = GoodsListAdapter(itemView.context, true)
    private val limitRecyclerView: RecyclerView = itemView.findViewById(R.id.home_shop_limited_recycler)

    init {
        // Each banner click hands the tapped wheel entry to Util.jump, which decides where to
        // navigate.
        banner.setImageLoader(BannerImageLoader(object : BannerImageLoader.OnBannerClickListener<AdvertisementEntity.ResultBean.WheelBean> {
            override fun onBannerClick(wheel: AdvertisementEntity.ResultBean.WheelBean) {
                Util.jump(itemView.context, wheel)
            }
        }))
        sortRecyclerView.layoutManager = HorizontalPageLayoutManager(2, 5)
        //设置适配器
        val scrollHelper = PagingScrollHelper()
        // The paging helper scrolls the category grid a page at a time and reports the page index,
        // which drives the indicator below.
        scrollHelper.setUpRecycleView(sortRecyclerView)
        sortRecyclerView.adapter = sortAdapter
        scrollHelper.setOnPageChangeListener(object : PagingScrollHelper.onPageChangeListener {
            override fun onPageChange(index: Int) {
                sortIndicator.setSelection(index)
            }

        })
        // The limited-time goods scroll horizontally, and SmartDecoration(11) spaces the items.
        limitRecyclerView.adapter = limitAdapter
        limitRecyclerView.layoutManager = LinearLayoutManager(Kit.getContext(), LinearLayoutManager.HORIZONTAL, false)
        limitRecyclerView.addItemDecoration(SmartDecoration(11))
    }

    fun bindData(entity: HomeShopViewEntity) {
        // The banner is given the wheel list and started again on every bind.
        banner.setImages(entity.getWheel())
        banner.start()
        sortAdapter.setData(entity.getSorts())
        // one page holds 10 sort entries (2 rows x 5 columns)
        sortIndicator.setCount(sortAdapter.data.size / 10 + if (sortAdapter.data.size % 10 == 0) 0 else 1)
        sortAdapter.setOnItemClickListener(object : OnItemClickListener<SortEntity.ResultBean> {
            override fun onClick(bean: SortEntity.ResultBean, position: Int) {
                // The first cell always opens SortActivity with the wheel list, whatever its bean
                // holds.
                if (position == 0) {
                    SortActivity.start(itemView.context, entity.getWheel())
                } else {
                    if (bean.type == 1) {
                        // Type 1 opens a web page with the category id and the selected unlock
                        // address id as query parameters; the id is 0 when no address is selected.
                        WebActivity.start(itemView.context, bean.target_url + "?type=android&sortId=" + bean.id + "&authentication_id=" + (Kit.selectUnlockAddress?.id ?: 0))
                    } else {
                        // Any other type opens the goods list for this category, with an empty
                        // first argument.
                        GoodsListActivity.start(itemView.context, "", bean.id)
                    }
                }
            }
        })

        // The Glide request manager is tied to the item view, so loads follow that view's
        // lifecycle.
        val requestManager = GlideApp.with(itemView)
        // Advertisement slots 1, 2, 3 and 5 map to fixed image views. When getAdvertisement
        // returns null, that view's image and click handler are not touched.
        entity.getAdvertisement(1)?.let { adv ->
            val imageView: ImageView = findViewById(R.id.advertisement1)
            // The placeholder shows while loading, and the same drawable is shown if the load
            // fails.
            requestManager.load(adv.url)
                    .placeholder(R.drawable.hx_zwt)
                    .error(R.drawable.hx_zwt)
                    .into(imageView)
            imageView.setOnClickListener { Util.jump(itemView.context, adv) }
        }
        entity.getAdvertisement(2)?.let { adv ->
            val imageView: ImageView = findViewById(R.id.advertisement2)
            requestManager.load(adv.url)
                    .placeholder(R.drawable.hx_zwt)
                    .error(R.drawable.hx_zwt)
                    .into(imageView)
            imageView.setOnClickListener { Util.jump(itemView.context, adv) }
        }
        entity.getAdvertisement(3)?.let { adv ->
            val imageView: ImageView = findViewById(R.id.advertisement3)
            requestManager.load(adv.url)
                    .placeholder(R.drawable.hx_zwt)
                    .error(R.drawable.hx_zwt)
                    .into(imageView)
            imageView.setOnClickListener { Util.jump(itemView.context, adv) }
        }
        entity.getAdvertisement(5)?.let { adv ->
            val imageView: ImageView = findViewById(R.id.weekly_selection)
            requestManager.load(adv.url)
                    .placeholder(R.drawable.sx_zwt)
                    .error(R.drawable.sx_zwt)
                    .into(imageView)
            imageView.setOnClickListener { Util.jump(itemView.context, adv) }
        }

        limitAdapter.setData(entity.getGoods())
        // The whole limited-time section is hidden when there are no goods, and shown again when a
        // later bind brings some.
        if (limitAdapter.itemCount == 0) {
            findViewById<View>(R.id.limit_layout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.limit_layout).visibility = View.VISIBLE
        }

        // These entry points do not depend on the entity, yet they are set again on each bind.
        findViewById<View>(R.id.home_shop_search).setOnClickListener { SearchActivity.start(itemView.context) }
        findViewById<View>(R.id.limited_time).setOnClickListener { LimitedTimeActivity.start(itemView.context) }
    }
}
