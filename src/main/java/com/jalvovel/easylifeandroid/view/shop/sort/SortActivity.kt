/*
 * Shows a banner carousel from the parcelled "wheel" list and a category grid built from Kit's
 * shared sort list. Callers go through start(), which puts the list under the same "wheel" key
 * that init() reads. Tapping a banner hands it to Util.jump, and the search bar opens
 * SearchActivity. A category opens either a goods list or a web page, depending on its type.
 */
package com.jalvovel.easylifeandroid.view.shop.sort

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.HomeShopSortAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.entity.AdvertisementEntity
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.jalvovel.easylifeandroid.loader.BannerImageLoader
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.WebActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsListActivity
import com.jalvovel.easylifeandroid.view.shop.search.SearchActivity
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.youth.banner.Banner

class SortActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_sort;
    }

    override fun init() {
        val wheels = intent.getParcelableArrayListExtra<AdvertisementEntity.ResultBean.WheelBean>("wheel")
        findViewById<Banner>(R.id.sort_banner).setImages(wheels)
            .setImageLoader(BannerImageLoader<AdvertisementEntity.ResultBean.WheelBean>(object : BannerImageLoader.OnBannerClickListener<AdvertisementEntity.ResultBean.WheelBean> {
                override fun onBannerClick(wheelBean: AdvertisementEntity.ResultBean.WheelBean) {
                    Util.jump(this@SortActivity, wheelBean)
                }

            })).start()
        val homeShopSortAdapter = HomeShopSortAdapter(true)
        findViewById<RecyclerView>(R.id.sort_recycler).adapter = homeShopSortAdapter
        // The list is cloned before the first element is removed, so the shared list in Kit keeps
        // it. The cast assumes Kit returns an ArrayList.
        val sort = Kit.getSort().clone() as ArrayList<SortEntity.ResultBean>
        sort.removeAt(0)
        homeShopSortAdapter.setData(sort)
        findViewById<View>(R.id.sort_search_layout).setOnClickListener {
            SearchActivity.start(this)
        }
        findViewById<TitleBar>(R.id.sort_title).setBackViewClickListener {
            finish()
        }
        homeShopSortAdapter.setOnItemClickListener(object : OnItemClickListener<SortEntity.ResultBean> {
            override fun onClick(item: SortEntity.ResultBean, position: Int) {
                // Type 1 entries open their target_url in WebActivity with query parameters. For
                // example, id 5 with no selected unlock address appends
                // "?type=android&sortId=5&authentication_id=0". Every other type opens the goods
                // list with an empty keyword, filtered by the entry's id.
                if (item.type != 1) {
                    GoodsListActivity.start(this@SortActivity, "", item.id)
                } else {
                    WebActivity.start(
                        this@SortActivity,
                        item.target_url + "?type=android&sortId=${item.id}&authentication_id=" + (Kit.selectUnlockAddress?.id ?: 0)
                    )
                }
            }

        })
    }

    companion object {
        fun start(context: Context, wheel: ArrayList<AdvertisementEntity.ResultBean.WheelBean>) {
            val intent = Intent(context, SortActivity::class.java)
            // Assigning flags replaces any set earlier. NEW_TASK lets a non-Activity context start
            // this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putParcelableArrayListExtra("wheel", wheel)
            context.startActivity(intent)
        }
    }
}
