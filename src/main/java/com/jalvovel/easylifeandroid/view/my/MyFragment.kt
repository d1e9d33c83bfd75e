/*
 * Builds the "my" tab: the user's avatar, name and phone, two balance figures, an order menu with
 * count badges, a shop-service menu and an unlock-service menu. init wires the menus and click
 * targets that stay fixed once the view exists. onFragmentResume refreshes the parts that depend
 * on Kit each time the tab is shown, then asks the presenter for order counts. The order adapter
 * is a field so that fillOrderNumber can update its badges after the menu is built; the other two
 * adapters are created locally.
 */
package com.jalvovel.easylifeandroid.view.my

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.adapter.MenuAdapter
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.base.BaseMvpFragment
import com.jalvovel.easylifeandroid.contract.MyContract
import com.jalvovel.easylifeandroid.entity.MenuItemEntity
import com.jalvovel.easylifeandroid.entity.OrderNumberEntity
import com.jalvovel.easylifeandroid.getMainAddress
import com.jalvovel.easylifeandroid.presenter.MyPresenter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.PaymentDetailsActivity
import com.jalvovel.easylifeandroid.view.address.ShopAddressActivity
import com.jalvovel.easylifeandroid.view.address.UnlockAddressActivity
import com.jalvovel.easylifeandroid.view.collection.CollectionActivity
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.jalvovel.easylifeandroid.view.message.ShopMessageActivity
import com.jalvovel.easylifeandroid.view.order.BalanceDetailedActivity
import com.jalvovel.easylifeandroid.view.order.OrderActivity
import com.jalvovel.easylifeandroid.view.other.VehicleInspectionActivity
import com.jalvovel.easylifeandroid.view.setting.SettingActivity
import com.jalvovel.easylifeandroid.view.sub_account.AccountAuthorizationActivity
import com.jalvovel.easylifeandroid.view.sub_account.ExamineAddressActivity
import com.jalvovel.easylifeandroid.widget.NoScrollManager
import com.obvovik.smartui.loader.GlideApp
import com.obvovik.smartui.widget.imageview.SmartImageView
import com.obvovik.smartui.widget.layout.SmartLinearLayout
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.textview.SmartTextBuilder
import com.obvovik.smartui.widget.textview.SmartTextView

/**
 * 我的
 */
class MyFragment : BaseMvpFragment<MyContract.View, MyContract.Presenter>(), MyContract.View {

    /**
     * 订单菜单
     */
    private val orderMenuAdapter = MenuAdapter()

    /**
     * 填充余额
     */
    override fun fillBalance(balance: Float, fBalance: Float) {
        // Each figure goes through Util.price2String behind a "¥ " prefix, with a size span of 15
        // over range 0 to 1, which in this string covers the ¥ sign.
        requireView().findViewById<SmartTextView>(R.id.balance_view).setSmartText(
            SmartTextBuilder("¥ ${Util.price2String(balance)}").addSizeSpan(15, 0, 1)
        )
        requireView().findViewById<SmartTextView>(R.id.home_balance).setSmartText(
            SmartTextBuilder("¥ ${Util.price2String(fBalance)}").addSizeSpan(15, 0, 1)
        )
    }

    /**
     * 填充订单角标
     */
    override fun fillOrderNumber(list: List<OrderNumberEntity.ResultBean.NumberBean>) {
        // Each bean's num is handed to the adapter under its state, in list order; an empty list
        // leaves the badges unchanged.
        for (bean in list) {
            orderMenuAdapter.setNumber(bean.state, bean.num)
        }
    }

    override fun createPresenter(): MyContract.Presenter {
        return MyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun getStatusBarColor(): Int {
        return Color.parseColor("#0EC76C")
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    /**
     * The order menu is set up first, and it is the only menu built here, so its adapter is
     * already attached before any later badge update; the unlock menu is rebuilt on resume
     * instead.
     */
    override fun init(view: View) {
        initOrderMenu()
        initShopServer()
        requireView().findViewById<SmartLinearLayout>(R.id.setting).setOnClickListener {
            SettingActivity.start(context!!)
        }
        requireView().findViewById<SmartTextView>(R.id.balance_detailed).setOnClickListener {
            BalanceDetailedActivity.start(context!!)
        }
    }

    private fun initShopServer() {
        val shopServerAdapter = MenuAdapter()
        requireView().findViewById<RecyclerView>(R.id.shop_server_recycler).adapter =
            shopServerAdapter
        requireView().findViewById<RecyclerView>(R.id.shop_server_recycler).layoutManager =
            NoScrollManager(context!!, 4)
        shopServerAdapter.setData(
            arrayListOf(
                MenuItemEntity("收货地址", R.drawable.shop_receiving_aaddress, 0, ShopAddressActivity::class.java),
                MenuItemEntity("消息", R.drawable.shop_message, 0, ShopMessageActivity::class.java),
                MenuItemEntity("收藏", R.drawable.shop_collection, 0, CollectionActivity::class.java),
                MenuItemEntity("客服", R.drawable.shop_customer_service, 0, MainActivity::class.java),
                MenuItemEntity("验车订单", R.drawable.vehicle_inspection, 0, VehicleInspectionActivity::class.java)
            )
        )
        // Clicks branch on the visible title, so the "客服" entry dials customer service and its
        // MainActivity target is never opened; every other entry starts its own toActivity.
        shopServerAdapter.setOnItemClickListener(OnItemClickListener<MenuItemEntity> { entity, _ ->
            when (entity.title) {
                "客服" -> {
                    Util.callCustomService(activity as BaseActivity)
                }
                else -> {
                    startActivity(Intent(context!!, entity.toActivity))
                }
            }
        })
    }

    /**
     * Runs on every resume with a fresh adapter, so the menu follows the current unlock-address
     * state. Only "开锁地址" is shown until the main unlock address is non-empty, and then three more
     * entries are appended, four in all.
     */
    private fun initUnlockServer() {
        val unlockServerAdapter = MenuAdapter()
        requireView().findViewById<RecyclerView>(R.id.unlock_server_recycler).adapter =
            unlockServerAdapter
        requireView().findViewById<RecyclerView>(R.id.unlock_server_recycler).layoutManager =
            NoScrollManager(context!!, 4)
        val menuList = ArrayList<MenuItemEntity>()
        menuList.add(MenuItemEntity("开锁地址", R.drawable.unlock_address_icon, 0, UnlockAddressActivity::class.java))
        if (Kit.getUnlockAddress().getMainAddress().isNotEmpty()) {
            menuList.add(
                MenuItemEntity(
                    "账号授权",
                    R.drawable.unlock_account_authorization,
                    0,
                    AccountAuthorizationActivity::class.java
                )
            )
            menuList.add(
                MenuItemEntity("审核地址", R.drawable.unlock_audit_address, 0, ExamineAddressActivity::class.java)
            )
            menuList.add(
                MenuItemEntity("缴费明细", R.drawable.payment_details, 0, PaymentDetailsActivity::class.java)
            )
        }
        unlockServerAdapter.setData(menuList)
        unlockServerAdapter.setOnItemClickListener(OnItemClickListener<MenuItemEntity> { entity, _ ->
            startActivity(Intent(context!!, entity.toActivity))
        })
    }

    private fun initOrderMenu() {
        requireView().findViewById<RecyclerView>(R.id.my_order_recycler).adapter = orderMenuAdapter
        requireView().findViewById<RecyclerView>(R.id.my_order_recycler).layoutManager =
            NoScrollManager(context!!, 5)
        orderMenuAdapter.setData(
            arrayListOf(
                MenuItemEntity(getString(R.string.pending_payment), R.drawable.pending_payment, 0, OrderActivity::class.java),
                MenuItemEntity(getString(R.string.to_be_shipped), R.drawable.to_be_shipped, 0, OrderActivity::class.java),
                MenuItemEntity(getString(R.string.goods_to_be_received), R.drawable.goods_to_be_received, 0, OrderActivity::class.java),
                MenuItemEntity(getString(R.string.order_complete), R.drawable.order_complete, 0, OrderActivity::class.java),
                MenuItemEntity(getString(R.string.all_order), R.drawable.all_order, 0, OrderActivity::class.java)
            )
        )
        // The adapter position maps to the order tab passed to OrderActivity: the last entry, "all
        // orders", maps to 0, and the others shift up by one. With five items, position 0 (pending
        // payment) gives 1, position 3 (complete) gives 4, and position 4 gives 0. Users who are
        // not logged in go to LoginActivity instead.
        orderMenuAdapter.setOnItemClickListener(OnItemClickListener<MenuItemEntity> { _, position ->
            if (Kit.isLogin()) {
                // The "itemCount - 1" check keeps "all orders" at tab 0 only while it stays the
                // last entry in the list built above.
                OrderActivity.start(context!!, if (position == orderMenuAdapter.itemCount - 1) 0 else position + 1)
            } else {
                LoginActivity.start(context!!)
            }
        })
    }

    override fun lazyLoad() {

    }

    /**
     * Refreshes user info and the unlock menu from Kit before requesting order counts; mPresenter
     * is nullable, so the request is skipped when no presenter is set.
     */
    override fun onFragmentResume() {
        initUserInfo()
        initUnlockServer()
        mPresenter?.getOrderNumber()
    }

    /**
     * Glide shows default_header while Kit.header loads and also when that load fails.
     */
    private fun initUserInfo() {
        GlideApp.with(context!!)
            .load(Kit.header)
            .placeholder(R.drawable.default_header)
            .error(R.drawable.default_header)
            .into(requireView().findViewById<SmartImageView>(R.id.user_head))
        requireView().findViewById<TextView>(R.id.user_name).text = Kit.nickName
        requireView().findViewById<TextView>(R.id.user_phone).text =
            Util.formatPhone(Kit.phone)
        // The authentication badge is shown only when the unlock-address list has at least one
        // entry.
        requireView().findViewById<SmartTextView>(R.id.authentication_view).visibility =
            if (Kit.getUnlockAddress().size == 0) View.GONE else View.VISIBLE
    }

    companion object {

        @JvmStatic
        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }
}
