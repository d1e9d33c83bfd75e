/*
 * Lists the user's shipping addresses and lets them be added, deleted, made default or picked.
 * onResume asks the presenter for all addresses. fillAddressData then fills the adapter, copies
 * the list into Kit's list and switches between the empty and content states. Deletes and default
 * changes go from the adapter's callbacks to the presenter, which answers through deleteAddress or
 * updateAddressSuccess; the latter reloads the whole list. When started with isSelectAddress true,
 * a tap returns the chosen address to the caller instead.
 */
package com.jalvovel.easylifeandroid.view.address

import android.content.Intent
import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.ShopAddressAdapter
import com.jalvovel.easylifeandroid.base.BaseMvpActivity
import com.jalvovel.easylifeandroid.contract.address.ShopAddressContract
import com.jalvovel.easylifeandroid.entity.ShopAddressEntity
import com.jalvovel.easylifeandroid.presenter.address.ShopAddressPresenter
import com.jalvovel.easylifeandroid.select_address_code
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartDecoration
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import com.obvovik.smartui.widget.textview.SmartTextView

class ShopAddressActivity : BaseMvpActivity<ShopAddressContract.View, ShopAddressContract.Presenter>(),
        ShopAddressContract.View{
    companion object {
        fun start(context: Activity,isSelectAddress:Boolean = false){
            val intent = Intent(context,ShopAddressActivity::class.java)
            intent.putExtra("isSelectAddress",isSelectAddress)
            // The result comes back under select_address_code, and a picked address arrives as the
            // "selectAddress" extra.
            context.startActivityForResult(intent,select_address_code)
        }
    }
    override fun updateAddressSuccess() {
        mPresenter?.getAllAddress()
    }

    override fun deleteAddress(position: Int) {
        val rv = findViewById<SmartMultiStateView>(R.id.address_multi_state)
                .findViewById<RecyclerView>(SmartMultiStateView.Content,R.id.content_recycler)
        // The adapter and Kit's list are trimmed at the same position, keeping their indexes in
        // step. If the adapter is not a ShopAddressAdapter, neither is touched.
        if (rv.adapter is ShopAddressAdapter){
            val shopAddressAdapter = rv.adapter as ShopAddressAdapter
            shopAddressAdapter.remove(position)
            Kit.getShopAddress().removeAt(position)
        }
    }

    override fun fillAddressData(entities: List<ShopAddressEntity.ResultBean>) {
        val rv = findViewById<SmartMultiStateView>(R.id.address_multi_state)
                .findViewById<RecyclerView>(SmartMultiStateView.Content,R.id.content_recycler)
        if (rv.adapter is ShopAddressAdapter){
            val shopAddressAdapter = rv.adapter as ShopAddressAdapter
            shopAddressAdapter.setData(entities)
            // Kit's list is cleared and refilled rather than replaced, so anything holding that
            // list sees the new content.
            Kit.getShopAddress().clear()
            Kit.getShopAddress().addAll(entities)
            // The count is read after setData, so an empty result shows the Empty state and
            // anything else shows the list.
            if (shopAddressAdapter.itemCount == 0){
                findViewById<SmartMultiStateView>(R.id.address_multi_state).setViewState(SmartMultiStateView.Empty)
            }else{
                findViewById<SmartMultiStateView>(R.id.address_multi_state).setViewState(SmartMultiStateView.Content)
            }

        }
    }

    override fun createPresenter(): ShopAddressContract.Presenter =
            ShopAddressPresenter()

    override fun init() {
        val isSelectAddress = intent.getBooleanExtra("isSelectAddress",false)
        findViewById<SmartTextView>(R.id.add_address).setOnClickListener {
            Intent().putExtra("add_address",true)
            // The new address appears here because onResume reloads the list when this screen
            // comes back.
            ShopEditAddressActivity.start(this@ShopAddressActivity,null)
        }
        findViewById<TitleBar>(R.id.receiving_address_title).setBackViewClickListener {
            finish()
        }
        findViewById<SmartMultiStateView>(R.id.address_multi_state)
                .findViewById<RecyclerView>(SmartMultiStateView.Content,R.id.content_recycler).layoutManager = LinearLayoutManager(this)
        val decoration = SmartDecoration(12)
        val rv = findViewById<SmartMultiStateView>(R.id.address_multi_state)
                .findViewById<RecyclerView>(SmartMultiStateView.Content,R.id.content_recycler)
        rv.addItemDecoration(decoration)
        val shopAddressAdapter = ShopAddressAdapter()
        rv.adapter = shopAddressAdapter
        shopAddressAdapter.setOnDeleteCallback(object :ShopAddressAdapter.OnDeleteCallback{
            override fun onDelete(id: Int, position: Int) {
                mPresenter?.deleteAddress(id,position)
            }

        })
        shopAddressAdapter.setOnItemClickListener(object :OnItemClickListener<ShopAddressEntity.ResultBean>{
            override fun onClick(resultBean: ShopAddressEntity.ResultBean?, position: Int) {
                // isSelectAddress is read once in init, so tap behaviour stays fixed for this
                // screen's lifetime.
                if (isSelectAddress){
                    val intent = Intent()
                    intent.putExtra("selectAddress",resultBean)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }else{
                    // In browse mode, a tap only asks the presenter to update an address whose
                    // default_flag is 0; tapping one with any other flag does nothing.
                    if(resultBean!!.default_flag == 0){
                        mPresenter?.updateAddress(resultBean,true)
                    }
                }

            }

        })
    }

    override fun getLayoutId(): Int =
            R.layout.activity_shop_address

    override fun getStatusBarColor(): Int = -1

    override fun isStatusBarDarkMode(): Boolean = false

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up addresses added or edited on other screens while this
        // one was hidden.
        mPresenter?.getAllAddress()
    }
}
