/*
 * Runs the shopping cart screen: it shows cart rows below one header row, tracks which rows are
 * checked, shows the price total, and lets the user delete rows, move them to the collection, or
 * go to order confirmation. lazyLoad asks the presenter for the freight settings, which come back
 * through setSettingKey. onFragmentResume and pull-to-refresh clear the list and ask for the cart
 * again. The presenter's callbacks (fillCartList, deleteCart, changeCartNumber, addCollection)
 * change the adapter and then rebuild the empty or content state and the totals. All of this reads
 * the same adapter, which is found again from the view each time.
 */
package com.jalvovel.easylifeandroid.view.shop.shoppingcart

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ShoppingCartAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.shoppingcart.ShoppingCartContract
import com.jalvovel.easylifeandroid.entity.GoodsListEntity
import com.jalvovel.easylifeandroid.entity.SettingKeyEntity
import com.jalvovel.easylifeandroid.entity.ShoppingCartEntity
import com.jalvovel.easylifeandroid.entity.ShoppingCartListEntity
import com.jalvovel.easylifeandroid.presenter.shoppingcart.ShoppingCartPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.jalvovel.easylifeandroid.view.order.ConfirmOrderActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsListActivity
import com.jalvovel.easylifeandroid.getCheckEntity
import com.jalvovel.easylifeandroid.getOnlineEntity
import com.jalvovel.easylifeandroid.getShoppingCartClearId
import com.jalvovel.easylifeandroid.getShoppingCartClearPosition
import com.jalvovel.easylifeandroid.getShoppingCartGoodsId
import com.jalvovel.easylifeandroid.getShoppingCartId
import com.jalvovel.easylifeandroid.getShoppingCartIdByGoodsId
import com.jalvovel.easylifeandroid.getShoppingCartPosition
import com.jalvovel.easylifeandroid.getShoppingCartPositionByGoodsId
import com.jalvovel.easylifeandroid.getShoppingCartPositionById
import com.jalvovel.easylifeandroid.finish
import com.jalvovel.easylifeandroid.goods
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.button.SmartButton
import com.obvovik.smartui.widget.diy.SmartAddReduceView
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.json.JSONArray

/**
 * Views must exist for every callback, because each one reaches its widgets and the adapter
 * through requireView().
 */
class ShoppingCartFragment : BaseMvpFragment<ShoppingCartContract.View, ShoppingCartContract.Presenter>(), ShoppingCartContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): ShoppingCartFragment {
            return ShoppingCartFragment()
        }
    }

    private var isEditMode = false
    /**
     * Price threshold for free shipping. Below it, setPriceText adds freightValue to a non-zero
     * total. Both fields stay 0 until setSettingKey runs.
     */
    private var freeShipping = 0F//包邮
    private var freightValue = 0F//邮费
    private var deduction = 0F//抵扣

    override fun createPresenter(): ShoppingCartContract.Presenter {
        return ShoppingCartPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shopping_cart
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun addSuccess(num: Int) {
    }

    /**
     * Only the "freight" and "free_shipping" keys are used; other keys and null keys are skipped.
     * setting_value is parsed with toFloat, which throws on text that is not a number.
     */
    override fun setSettingKey(entity: SettingKeyEntity.ResultBean) {
        entity.setting.forEach {
            it.setting_key?.let { key->
                when(key){
                    "freight"->{
                        freightValue = it.setting_value.toFloat()
                    }
                    "free_shipping"->{
                        freeShipping = it.setting_value.toFloat()
                    }
                }
            }
        }
    }

    override fun init(view: View) {
        requireView().findViewById<TitleBar>(R.id.shopping_cart_title).setMenuViewClickListener {
            if (it is TextView) {
                // Edit mode is chosen by comparing the menu's displayed text. Switching back from
                // edit mode shows the total group again, so the price text is recomputed at that
                // point.
                if (it.text == "编辑") {
                    it.text = "完成"
                    isEditMode = true
                    requireView().findViewById<Group>(R.id.aggregate_group).visibility = View.GONE
                    requireView().findViewById<Group>(R.id.edit_group).visibility = View.VISIBLE
                } else if (it.text == "完成") {
                    it.text = "编辑"
                    isEditMode = false
                    requireView().findViewById<Group>(R.id.edit_group).visibility = View.GONE
                    requireView().findViewById<Group>(R.id.aggregate_group).visibility = View.VISIBLE
                    setPriceText()
                }
            }
        }
        val recycler =
            requireView().findViewById<SmartMultiStateView>(R.id.shopping_cart_multi).findViewById<SwipeRecyclerView>(SmartMultiStateView.Content, R.id.shopping_cart_content_recycler)
        val adapter = ShoppingCartAdapter()
        // Only rows whose view type equals goods get a right-side delete menu, so the header row
        // cannot be swiped away.
        recycler.setSwipeMenuCreator { swipeLeftMenu, swipeRightMenu, position ->
            if (adapter.getItemViewType(position) == goods) {
                swipeRightMenu.addMenuItem(Util.createDeleteMenu(context!!))
            }
        }
        recycler.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            // Sends both the cart id and the adapter position, so the deleteCart callback can
            // remove the row by position once the server has confirmed.
            mPresenter?.deleteCart(arrayOf(adapter.data[adapterPosition].id), arrayOf(adapterPosition))
        }
        // This is the same instance that the adapter property below gets back through
        // originAdapter.
        recycler.adapter = adapter
        adapter.setOnCheckListener(object : ShoppingCartAdapter.OnCheckListener {
            override fun onCheck() {
                setPriceText()
                // The select-all box is checked only when the count from getCheckEntity equals the
                // count from getOnlineEntity.
                requireView().findViewById<CheckBox>(R.id.all_selected_goods).isChecked = adapter.data.getCheckEntity().size == adapter.data.getOnlineEntity().size
            }

            override fun onAllCheck(isAllCheck: Boolean) {
                requireView().findViewById<CheckBox>(R.id.all_selected_goods).isChecked = isAllCheck
                setPriceText()
            }
        })
        adapter.setOnShoppingCartNumberChangeListener(object : ShoppingCartAdapter.OnShoppingCartNumberChangeListener {
            override fun onShoppingCartNumberChange(view: SmartAddReduceView, position: Int, number: Int) {
                mPresenter?.changeCartSkuNum(view, position, number)
            }
        })
        adapter.setOnItemClickListener(object : OnItemClickListener<ShoppingCartEntity> {
            override fun onClick(t: ShoppingCartEntity, position: Int) {
                if (t.type == goods) {
                    val skuIds = ArrayList<Int>()
                    // skuId holds a JSON array text, and each element is read as an Int to
                    // preselect those SKUs on the details screen.
                    val jsonArray = JSONArray(t.skuId)
                    for (index in 0 until jsonArray.length()) {
                        skuIds.add(jsonArray[index] as Int)
                    }
                    Util.toGoodsDetails(context!!, t.goodsId, t.state, selectSku = skuIds)
                }
            }
        })
        requireView().findViewById<SmartMultiStateView>(R.id.shopping_cart_multi).findViewById<SmartButton>(SmartMultiStateView.Empty, R.id.go_to_look).setOnClickListener {
            GoodsListActivity.start(context!!)
        }
        requireView().findViewById<CheckBox>(R.id.all_selected_goods).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            adapter.setAllCheck(isChecked)
            setPriceText()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.shopping_cart_refresh).setOnRefreshListener {
            // Refresh drops all rows, the header included, before asking for the first page, so
            // updateRefreshAndMulti adds the header again.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            mPresenter?.getCartByMemberId()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.shopping_cart_refresh).setOnLoadMoreListener {
            // The next page number comes from how many rows are loaded now.
            mPresenter?.getCartByMemberId(Util.size2page(adapter.data))
        }
        requireView().findViewById<SmartTextView>(R.id.shopping_cart_goods_delete).setOnClickListener {
            if (adapter.data.size == 0) return@setOnClickListener
            mPresenter?.deleteCart(adapter.data.getShoppingCartId(), adapter.data.getShoppingCartPosition())
        }
        requireView().findViewById<SmartTextView>(R.id.clear_shopping_cart).setOnClickListener {
            mPresenter?.deleteCart(adapter.data.getShoppingCartClearId(), adapter.data.getShoppingCartClearPosition())
        }
        requireView().findViewById<SmartTextView>(R.id.settlement_view).setOnClickListener {
            val checkEntity = adapter.data.getCheckEntity()
            if(checkEntity.size==0)
                return@setOnClickListener
            if(!Kit.isLogin()){
                LoginActivity.start(activity!!)
                return@setOnClickListener
            }
            // This sum weights each row by its deduction factor. For example, price 10, num 2 and
            // deduction 0.5 add 10. It is passed as deductionNum, separate from the shown total.
            var toPayMoney = 0F
            checkEntity.forEach {
                toPayMoney += it.price * it.num * it.deduction
            }
            ConfirmOrderActivity.start(context!!,freightValue,freeShipping,adapter.data.getCheckEntity(),deductionNum = toPayMoney)
        }
        requireView().findViewById<SmartTextView>(R.id.shopping_cart_move_collection).setOnClickListener {
            mPresenter?.shoppingCartMoveCollection(adapter.data.getShoppingCartGoodsId().toList())
        }
        setPriceText()
    }

    /**
     * Adds the header row only when the adapter is empty and the new batch has rows. Later pages
     * append below it, and an empty result never creates it.
     */
    private fun updateRefreshAndMulti(data: ArrayList<ShoppingCartEntity>) {
        if (adapter.itemCount==0&&data.size>0){
            adapter.data.add(createShopEntity())
        }
        adapter.addData(data)
        if (adapter.itemCount == 0) {
            requireView().findViewById<SmartMultiStateView>(R.id.shopping_cart_multi).viewState = SmartMultiStateView.Empty
        } else {
            requireView().findViewById<SmartMultiStateView>(R.id.shopping_cart_multi).viewState = SmartMultiStateView.Content
        }
        // An empty adapter forces select-all off. Without the itemCount check, two zero counts
        // would compare equal and tick the box.
        requireView().findViewById<CheckBox>(R.id.all_selected_goods).isChecked = adapter.itemCount != 0 && adapter.data.getCheckEntity().size == adapter.data.getOnlineEntity().size
        setPriceText()
    }

    /**
     * Header row using the app name. Its second argument is 0, where fillCartList passes 1 for
     * goods rows, and its price and count are zero.
     */
    private fun createShopEntity(): ShoppingCartEntity {
        return ShoppingCartEntity(0,0,0,getString(R.string.app_name),"","","",0F,0,false,1,0F)
    }

    /**
     * Only the freight settings load here. The cart itself reloads in onFragmentResume.
     */
    override fun lazyLoad() {
        mPresenter?.getSettingKey(arrayOf("freight", "free_shipping"))
    }

    /**
     * Each resume reloads the cart from scratch, so changes made on other screens show up.
     */
    override fun onFragmentResume() {
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        mPresenter?.getCartByMemberId()
    }

    override fun changeCartNumber(shoppingCartAddReduceView: SmartAddReduceView, position: Int, number: Int) {
        // The value received as position is passed to getShoppingCartPositionById to find the
        // adapter index. The first index found gets the new count, then the stepper view and the
        // totals follow.
        adapter.data[adapter.data.getShoppingCartPositionById(arrayListOf(position))[0]].num = number
        shoppingCartAddReduceView.setValue(number)
        setPriceText()
    }

    /**
     * Called after goods move to the collection. The cart rows with those goods ids are then
     * deleted, which runs through the deleteCart callback.
     */
    override fun addCollection(ids: List<Int>) {
        val data = adapter.data
        mPresenter?.deleteCart(data.getShoppingCartIdByGoodsId(ids.toMutableList()), data.getShoppingCartPositionByGoodsId(ids.toMutableList()))
    }

    override fun deleteCollection(position: Int) {
    }

    override fun fillCartList(entity: ShoppingCartListEntity) {
        val data = ArrayList<ShoppingCartEntity>()
        // Goods with a non-empty delete_time get state 3 in place of their own state. Every row
        // starts unchecked.
        entity.result.data.forEach {
            data.add(
                ShoppingCartEntity(
                    it.id, 1, it.goods.id, it.goods.name,
                    it.goods.img, it.skuString, it.skuId, it.goods.price.toFloat(), it.num,
                    false, if (TextUtils.isEmpty(it.goods.delete_time)) it.goods.state else 3, it.goods.deduction
                )
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.shopping_cart_refresh).finish()
        // Loading more stops once the server reports is_last_page == 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.shopping_cart_refresh).setNoMoreData(entity.result.is_last_page == 1)
        updateRefreshAndMulti(data)
    }

    /**
     * Rows are removed by position first. If only one row is left, it is the header, so it is
     * removed too and the list can show its empty state.
     */
    override fun deleteCart(positions:Array<Int>) {
        adapter.rangeRemove(positions.toList())
        if (adapter.itemCount == 1)
            adapter.remove(0)
        // An empty batch is passed only to re-check the empty or content state, the select-all box
        // and the totals after removal.
        updateRefreshAndMulti(arrayListOf())
        if (activity is MainActivity) {
            (activity as MainActivity).updateCart()
        }
    }

    /**
     * Only ends the refresh or load-more animation and sets the no-more-data flag. No rows change
     * here.
     */
    override fun fillGoodsList(entity: GoodsListEntity) {
        requireView().findViewById<SmartRefreshLayout>(R.id.shopping_cart_refresh).finish()
        requireView().findViewById<SmartRefreshLayout>(R.id.shopping_cart_refresh).setNoMoreData(entity.result.is_last_page == 1)
    }

    /**
     * Sums price times num over the checked rows, then adds freight when the sum is non-zero and
     * below freeShipping. For example, with freeShipping 99 and freight 10, two checked rows at 30
     * each give 60, which shows a total of 70 and details of 60 and 10. A sum of 0 stays 0 with no
     * freight.
     */
    private fun setPriceText() {
        var toPayMoney = 0F
        var freightMoney = 0F
        adapter.data.getCheckEntity().forEach {
            toPayMoney+=it.price*it.num
        }
        if (toPayMoney != 0F && toPayMoney < freeShipping) {
            freightMoney = freightValue
            toPayMoney += freightMoney
        }
        // The size span covers the first four characters ("合计 ¥"), and the grey color covers only
        // the first two.
        requireView().findViewById<SmartTextView>(R.id.aggregate_price).setSmartText(
            SmartTextBuilder("合计 ¥${Util.price2String(toPayMoney)}")
                .addSizeSpan(11, 0, 4)
                .addColorSpan(Color.parseColor("#666666"), 0, 2))
        // The goods price is found by taking the freight back out, so the details line shows the
        // two parts of the total above.
        requireView().findViewById<SmartTextView>(R.id.aggregate_price_details).setText("总价 ¥${Util.price2String(toPayMoney - freightMoney)} " +
                "运费 ¥${Util.price2String(freightMoney)} ")
    }

    // The adapter attached to the recycler in the content state of the multi-state view
    private val adapter: ShoppingCartAdapter
        get() = requireView().findViewById<SmartMultiStateView>(R.id.shopping_cart_multi).findViewById<SwipeRecyclerView>(
            SmartMultiStateView.Content, R.id.shopping_cart_content_recycler
        ).originAdapter as ShoppingCartAdapter
}
