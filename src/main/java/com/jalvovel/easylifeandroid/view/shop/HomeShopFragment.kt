/*
 * Builds the shop home tab as a two-column grid. Position 0 holds a HomeShopViewEntity header that
 * carries the carousel, the advertisements, the sort list and a short list of limited goods. The
 * later positions are recommended goods, appended page by page. init seeds the adapter with that
 * header. lazyLoad then fires four presenter requests, and each reply lands in a fill method. Each
 * fill method either mutates the header and rebinds item 0, or appends goods. Every fill method
 * does nothing unless the adapter is a HomeGoodsAdapter, and the header updates also need item 0
 * to be a HomeShopViewEntity.
 */
package com.jalvovel.easylifeandroid.view.shop

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.HomeGoodsAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.HomeShopContract
import com.jalvovel.easylifeandroid.entity.AdvertisementEntity
import com.jalvovel.easylifeandroid.entity.HomeGoodsEntity
import com.jalvovel.easylifeandroid.entity.HomeShopViewEntity
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.jalvovel.easylifeandroid.home_goods_type_limit
import com.jalvovel.easylifeandroid.home_goods_type_recommend_goods
import com.jalvovel.easylifeandroid.page_limit
import com.jalvovel.easylifeandroid.presenter.HomeShopPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.widget.recyclerview.SmartSpanSizeLookup
import com.obvovik.smartui.widget.recyclerview.decoration.SmartGridDecoration
import com.obvovik.smartui.widget.recyclerview.layoutmanager.SmartGridLayoutManager
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout

class HomeShopFragment : BaseMvpFragment<HomeShopContract.View, HomeShopContract.Presenter>(),
    HomeShopContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): HomeShopFragment {
            return HomeShopFragment()
        }
    }

    /**
     * Sorts are stored on the header entity, and notifyItemChanged(0) rebinds only the header row,
     * leaving the goods rows untouched.
     */
    override fun fillSort(list: List<SortEntity.ResultBean>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.home_shop_recycler)
        val adapter = recyclerView.adapter
        if (adapter is HomeGoodsAdapter) {
            val items = adapter.data
            // Reads index 0 directly, which depends on init having seeded the header item first.
            val viewEntity = items[0]
            if (viewEntity is HomeShopViewEntity) {
                viewEntity.setSorts(list)
                adapter.notifyItemChanged(0)
            }
        }
    }

    override fun fillGoodData(homeGoodsEntity: HomeGoodsEntity, type: Int) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.home_shop_recycler)
        if (recyclerView.adapter is HomeGoodsAdapter) {
            // type decides where the goods go; any other value is ignored.
            when (type) {
                // goods shown inside the header item
                home_goods_type_limit -> {
                    val adapter = recyclerView.adapter as HomeGoodsAdapter
                    val items = adapter.data
                    val viewEntity = items[0]
                    if (viewEntity is HomeShopViewEntity) {
                        viewEntity.setGoods(homeGoodsEntity.result.data)
                        adapter.notifyItemChanged(0)
                    }
                }

                // paged goods appended below the header item
                home_goods_type_recommend_goods -> {
                    val adapter = recyclerView.adapter as HomeGoodsAdapter
                    // When is_last_page is 1, further load-more is switched off, but that last
                    // page is still appended below.
                    if (homeGoodsEntity.result.is_last_page == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.home_shop_refresh_layout)
                            .setNoMoreData(true)
                    }
                    // New goods are appended after the existing items, so the header stays at
                    // position 0.
                    adapter.addData(homeGoodsEntity.result.data as List<HomeGoodsAdapter.HomeShopItemEntity>)
                }
            }
        }
    }

    override fun fillAdvertisementData(advertisement: AdvertisementEntity.ResultBean) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.home_shop_recycler)
        if (recyclerView.adapter is HomeGoodsAdapter) {
            val adapter = recyclerView.adapter as HomeGoodsAdapter
            val items = adapter.data
            val viewEntity = items[0]
            if (viewEntity is HomeShopViewEntity) {
                // Wheel and advertisement are both set before a single rebind of the header.
                viewEntity.setWheel(advertisement.wheel)
                viewEntity.setAdvertisement(advertisement.advertisement)
                adapter.notifyItemChanged(0)
            }
        }
    }

    override fun createPresenter(): HomeShopContract.Presenter {
        return HomeShopPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return requireContext().resources.getColor(R.color.mainColor)
    }

    override fun lazyLoad() {
        mPresenter?.getAdvertisement()
        // The header's limited goods come from page 1 with a size of 3. The recommended list
        // starts at page 1 with page_limit items.
        mPresenter?.getHomeGoods(1, 3, home_goods_type_limit)
        mPresenter?.getHomeGoods(1, page_limit, home_goods_type_recommend_goods)
        mPresenter?.getSort()
    }

    override fun init(view: View) {
        // Without an attached context the fragment skips setup, and the adapter is never
        // installed.
        val context = this.context ?: return
        val homeAdapter = HomeGoodsAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.home_shop_recycler).adapter = homeAdapter

        val gridLayoutManager = SmartGridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.home_shop_recycler).layoutManager =
            gridLayoutManager
        gridLayoutManager.spanSizeLookup = object : SmartSpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Position 0, the header, spans both columns. Every goods item takes one column,
                // so goods show two per row.
                return if (position == 0) {
                    2
                } else {
                    1
                }
            }
        }

        // The header entity must be present before any fill method runs, since they all read or
        // append around index 0.
        homeAdapter.setData(arrayListOf<HomeGoodsAdapter.HomeShopItemEntity>(HomeShopViewEntity()))

        requireView().findViewById<RecyclerView>(R.id.home_shop_recycler)
            .addItemDecoration(SmartGridDecoration(12))

        // Pull-to-refresh is disabled, so the only paging gesture is load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.home_shop_refresh_layout)
            .setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.home_shop_refresh_layout)
            .setOnLoadMoreListener {
                // The next page number comes from Util.size2page applied to the adapter's current
                // list, which includes the header item.
                mPresenter?.getHomeGoods(
                    Util.size2page(homeAdapter.data),
                    page_limit,
                    home_goods_type_recommend_goods
                )
            }
    }
}
