/*
 * Shows a searchable, sortable goods grid inside a multi-state view and fills it from presenter
 * responses. Launch extras give the starting search text and classification. Tab clicks set field
 * and sort, and a drawer pick replaces classificationId; each change goes through search(), which
 * empties the adapter, shows a dialog and refetches. Pull-to-refresh and load-more send the same
 * parameters, with load-more adding a page number derived from the item count.
 */
package com.jalvovel.easylifeandroid.view.shop.goods

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.GoodsListAdapter
import com.jalvovel.easylifeandroid.adapter.SortViewAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.GoodsListContract
import com.jalvovel.easylifeandroid.entity.GoodsEntity
import com.jalvovel.easylifeandroid.entity.GoodsListEntity
import com.jalvovel.easylifeandroid.entity.SortEntity
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.presenter.GoodsListPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.obvovik.smartui.util.DrawableUtil
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.recyclerview.decoration.SmartGridDecoration
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import kotlinx.android.synthetic.main.activity_goods_list.*

class GoodsListActivity : BaseMvpActivity<GoodsListContract.View, GoodsListContract.Presenter>(), GoodsListContract.View {

    // Read from the "classificationId" extra in init (default 0), then replaced by the id of any
    // sort entry picked in the drawer.
    private var classificationId = 0
    // Ordering field sent with each request: empty for comprehensive order, "sales" or "price"
    // after the matching tab is clicked.
    var field = ""
    // Direction sent with field: "asc" or "desc" as set by updateRightDrawable(RadioButton), or
    // empty when ordering is reset.
    var sort = ""

    // Appends rather than replaces, so any caller starting a new query must clear the adapter
    // first, as search() and the refresh listener do.
    override fun fillGoodsList(entity: GoodsListEntity) {
        hideDialog()
        goods_list_refresh.finish()
        // A page marked is_last_page == 1 turns off further load-more.
        goods_list_refresh.setNoMoreData(entity.result.is_last_page == 1)
        // state 3 is the content state of the multi state view
        val rv = commodity_multi_view.findViewById<RecyclerView>(
            SmartMultiStateView.Content, R.id.goods_list_content_recycler
        )
        val adapter = rv.adapter
        if (adapter is GoodsListAdapter) {
            adapter.addData(entity.result.data as List<GoodsEntity>)
            // The count is taken after appending, so an empty page shows the empty state only when
            // nothing was loaded before it.
            if (adapter.itemCount == 0) {
                commodity_multi_view.setViewState(SmartMultiStateView.Empty)
            } else {
                commodity_multi_view.setViewState(SmartMultiStateView.Content)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun createPresenter(): GoodsListContract.Presenter {
        return GoodsListPresenter()
    }

    override fun init() {
        back.setOnClickListener { finish() }

        // The extra may be null; the selection then falls back to 0, otherwise the cursor goes
        // after the last character.
        val goods_name = intent.getStringExtra("goods_name")
        classificationId = intent.getIntExtra("classificationId", 0)
        search_view.setText(goods_name)
        search_view.setSelection(goods_name?.length ?: 0)
        initTab()
        // The first request is sent before the adapter is attached below; fillGoodsList adds data
        // only when the RecyclerView holds a GoodsListAdapter.
        initData()
        initSort()

        val adapter = GoodsListAdapter(this)
        commodity_multi_view.findViewById<RecyclerView>(SmartMultiStateView.Content, R.id.goods_list_content_recycler).let { recyclerView ->
            recyclerView.addItemDecoration(SmartGridDecoration(12))
            recyclerView.adapter = adapter
        }
        search_btn.setOnClickListener {
            search()
        }
        search_view.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
            }

            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs after a search.
            false
        }
        goods_list_refresh.setOnRefreshListener {
            // Refresh empties the list and requests without a page argument.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            mPresenter?.getGoodsList(
                classification_id = classificationId,
                field = field,
                sort = sort,
                goods_name = search_view.text.toString()
            )
        }
        goods_list_refresh.setOnLoadMoreListener {
            // The page comes from Util.size2page on the loaded items, so it moves forward as pages
            // are appended.
            mPresenter?.getGoodsList(
                Util.size2page(adapter.data),
                classification_id = classificationId,
                field = field,
                sort = sort,
                goods_name = search_view.text.toString()
            )
        }
    }

    private fun initSort() {
        close_sort.setOnClickListener {
            drawer_layout.closeDrawer(Gravity.END)
        }
        val adapter = SortViewAdapter()
        adapter.setData(Kit.getSort().clone() as MutableList<SortEntity.ResultBean>)
        sort_view_recycler.adapter = adapter
        sort_view_recycler.addItemDecoration(SmartDecoration(1, Color.parseColor("#CCCCCC")))
        adapter.setOnItemClickListener(object : OnItemClickListener<SortEntity.ResultBean> {
            override fun onClick(bean: SortEntity.ResultBean, position: Int) {
                drawer_layout.closeDrawer(Gravity.END)
                // Picking a category checks the comprehensive tab and searches with the new
                // classificationId; field and sort keep their current values.
                sort_tab.check(R.id.comprehensive_sort)
                classificationId = bean.id
                search()
            }
        })
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerClosed(drawerView: View) {
                // However the drawer closes, the comprehensive tab is checked again.
                sort_tab.check(R.id.comprehensive_sort)
            }

            override fun onDrawerOpened(drawerView: View) {}

        })
    }

    private fun search() {
        val rv = commodity_multi_view.findViewById<RecyclerView>(
            SmartMultiStateView.Content, R.id.goods_list_content_recycler
        )
        val adapter = rv.adapter
        if (adapter is GoodsListAdapter) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        showDialog()
        mPresenter?.getGoodsList(
            classification_id = classificationId,
            field = field,
            sort = sort,
            goods_name = search_view.text.toString()
        )
    }

    private fun initTab() {
        comprehensive_sort.setOnClickListener {
            // Clears both ordering values and puts the default icon on both ordering tabs.
            field = ""
            sort = ""
            updateRightDrawable(sales_sort, price_sort)
            search()
        }
        sales_sort.setOnClickListener {
            field = "sales"
            // The clicked tab flips its own direction. The cast sends the other tab to the vararg
            // overload, which shows its default icon.
            updateRightDrawable(sales_sort)
            updateRightDrawable(price_sort as CompoundButton)
            search()
        }
        price_sort.setOnClickListener {
            field = "price"
            updateRightDrawable(price_sort)
            updateRightDrawable(sales_sort as CompoundButton)
            search()
        }
        sort_view.setOnClickListener {
            field = ""
            sort = ""
            updateRightDrawable(sales_sort, price_sort)
            // Resets ordering, opens the category drawer and also searches at once with the
            // cleared values.
            drawer_layout.openDrawer(Gravity.END)
            search()
        }

    }

    // The tag keeps each button's last direction separately. Example: first click on sales finds
    // no tag, so it sets "asc" and tag 1; the second click sees 1 and sets "desc" and tag 0.
    private fun updateRightDrawable(rb: RadioButton) {
        if (rb.tag == 1) {
            // The four arguments are start, top, end and bottom, so the arrow sits on the right
            // with the selector underneath.
            rb.setCompoundDrawables(
                null,
                null,
                DrawableUtil.getDrawable(R.drawable.descending_order),
                DrawableUtil.getDrawable(R.drawable.goods_list_sort_bottom_selector)
            )
            rb.tag = 0
            sort = "desc"
        } else {
            rb.setCompoundDrawables(
                null,
                null,
                DrawableUtil.getDrawable(R.drawable.ascending_order),
                DrawableUtil.getDrawable(R.drawable.goods_list_sort_bottom_selector)
            )
            rb.tag = 1
            sort = "asc"
        }
    }

    // Resets each given button to the default arrow without touching its tag or the sort value.
    private fun updateRightDrawable(vararg rb: CompoundButton) {
        rb.forEach {
            it.setCompoundDrawables(
                null,
                null,
                DrawableUtil.getDrawable(R.drawable.order_default),
                DrawableUtil.getDrawable(R.drawable.goods_list_sort_bottom_selector)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_list
    override fun isStatusBarDarkMode(): Boolean = false

    private fun initData() {
        // The first load sends only classification and text, so field and sort use the presenter's
        // defaults.
        mPresenter?.getGoodsList(
            classification_id = classificationId,
            goods_name = search_view.text.toString()
        )
    }

    companion object {
        fun start(context: Context, goodsName: String = "", sortId: Int = 0) {
            context.startActivity(Intent(context, GoodsListActivity::class.java).also {
                it.putExtra("goods_name", goodsName)
                it.putExtra("classificationId", sortId)
                // NEW_TASK lets start be called with a non-activity context such as an application
                // context.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}
