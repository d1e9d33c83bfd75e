/*
 * Robolectric tests for the shop's buying flow: the cart, order confirmation, payment, the order
 * lists, order details and shipping addresses. Before each test the user signs in and the cached
 * address list in `Kit` is emptied, so each test starts from the server's data alone. Each test
 * taps through the screens, follows the activities they start, and then reads the server's state
 * back through `shop` and the helpers built on it, such as `cartNums` and `orderState`. Payment
 * results come from the test server's `setPaymentsSucceed`, from `PayTask.setNextResultStatus`,
 * and from answers sent to the WeChat entry activity.
 */
package com.jalvovel.easylifeandroid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.jalvovel.easylifeandroid.adapter.OrderAdapter
import com.jalvovel.easylifeandroid.contract.address.BaseShopAddressContract
import com.jalvovel.easylifeandroid.presenter.address.BaseShopAddressPresenter
import com.jalvovel.easylifeandroid.entity.OrderEntity
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.address.ShopAddressActivity
import com.jalvovel.easylifeandroid.view.address.ShopEditAddressActivity
import com.jalvovel.easylifeandroid.view.order.ConfirmOrderActivity
import com.jalvovel.easylifeandroid.view.order.OrderActivity
import com.jalvovel.easylifeandroid.view.order.OrderDetailsActivity
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.jalvovel.easylifeandroid.view.pay.PayResultActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsDetailsActivity
import com.jalvovel.easylifeandroid.widget.SKUView
import com.jalvovel.easylifeandroid.wxapi.WXPayEntryActivity
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The shop's buying jobs as the user does them: the cart (17), confirming an order (18), paying it
 * (19), the order lists (20), an order's details (21) and the shipping addresses (22).
 */
class ShopOrderJobsTest : AppTestCase() {

    @Before
    fun signInWithoutCachedAddresses() {
        signIn()
        Kit.setShopAddress(emptyList()) // Kit outlives a test; the start loads them for each user
    }

    // ---- job 17: the cart ----

    @Test
    fun cartChangesQuantityMovesToFavouritesAndClears() {
        // The cart starts with two lines: the bananas, with two ordered, then the T-shirt.
        val (main, cart) = openCart()
        // Position 0 is the shop header, so the first goods line is row 1.
        val banana = row(cart, 1)
        assertEquals("海南香蕉", text(banana, R.id.shopping_cart_goods_name))
        tap(banana.findViewById(R.id.add_view))
        // One tap on plus takes the server quantity from 2 to 3.
        waitFor("the new quantity on the server") { cartNums()["海南香蕉"] == 3 }

        // Checks only the T-shirt, at row 2, for the total and the move that follow.
        tap(row(cart, 2).findViewById<CheckBox>(R.id.shopping_cart_goods_check))
        assertTrue(text(main, R.id.aggregate_price).contains("¥59")) // 49 + 10 freight below 99
        tap(main.findViewById(R.id.smart_title_menu)) // 编辑
        screenshot(main, "job17-cart-edit")
        // Moves the checked T-shirt to the favourites.
        tap(main.findViewById(R.id.shopping_cart_move_collection))
        // Two items left: the header and the bananas.
        waitFor("the T-shirt to leave the cart") { cart.adapter!!.itemCount == 2 }
        assertEquals(setOf("海南香蕉"), cartNums().keys)
        // Goods 109, the T-shirt, is now a favourite on the server.
        assertTrue(favourites().contains(109))

        // Clearing leaves the cart empty on screen and on the server.
        tap(main.findViewById(R.id.clear_shopping_cart))
        waitFor("the empty cart") { main.findViewById<SmartMultiStateView>(R.id.shopping_cart_multi).viewState == 0 }
        assertTrue(cartNums().isEmpty())
    }

    /**
     * Deleting a checked line while all lines are checked must keep the select-all box checked.
     */
    @Test
    fun selectAllStaysCheckedWhenACheckedLineIsDeleted() {
        val (main, cart) = openCart()
        tap(main.findViewById<CheckBox>(R.id.all_selected_goods))
        row(cart, 2).findViewById<ViewGroup>(R.id.swipe_right).getChildAt(0).performClick() // the T-shirt's delete
        // The header plus one remaining line.
        waitFor("the deleted line") { cart.adapter!!.itemCount == 2 }
        assertTrue(main.findViewById<CheckBox>(R.id.all_selected_goods).isChecked)
    }

    /**
     * A quantity above the stock is refused by the server, and both the row and the server keep
     * the stock value.
     */
    @Test
    fun quantityAboveStockIsRefusedAndKeptAtTheStock() {
        shopPost("Client/Cart/addCart", "sku_id_arr" to "[{\"goods_id\":106,\"sku_id\":[1061],\"num\":3}]") // all 3 in stock
        // Three lines now: the bananas, the T-shirt and the milk just added.
        val (_, cart) = openCart(lines = 3)
        // The milk is the third goods line, after the header at 0.
        val milk = row(cart, 3)
        tap(milk.findViewById(R.id.add_view))
        // The server's refusal reaches the user as this toast, which names the stock of 3.
        waitFor("the stock answer") { ShadowToast.getTextOfLatestToast() == "库存不足，当前库存3" }
        assertEquals("3", text(milk, R.id.value_view))
        // The server still holds 3, not 4.
        assertEquals(3, cartNums()["纯牛奶"])
    }

    // ---- job 18: confirm and create the order ----

    @Test
    fun cartCheckoutPicksAnAddressAndCreatesTheOrder() {
        // Checks out both cart lines, picks an address, and creates the order, which also empties
        // the cart.
        val (main, _) = openCart()
        tap(main.findViewById<CheckBox>(R.id.all_selected_goods))
        tap(main.findViewById(R.id.settlement_view))
        val confirm = followStarted(ConfirmOrderActivity::class.java)
        // No address is shown because `@Before` emptied the cached list.
        assertEquals("无可用地址", text(confirm, R.id.consignee_name))
        // Below the threshold of 99: 25.6 + 49 = 74.6, plus 10 freight, gives 84.6.
        assertEquals("¥84.6", text(confirm, R.id.order_price)) // 12.8 x 2 + 49 + 10 freight

        tap(confirm.findViewById(R.id.address_layout))
        // Row 1 of the address list is address 82.
        assertEquals(82, pickAddress(confirm, 1))
        assertEquals("山东省青岛市市南区香港中路10号创业大厦15层", text(confirm, R.id.address))
        screenshot(confirm, "job18-confirm")
        // Creating the order opens payment for it.
        tap(confirm.findViewById(R.id.commit_order))
        val pay = followStarted(PayActivity::class.java)
        assertEquals("¥84.6", text(pay, R.id.pay_price))

        // The new order is the first one listed in the state-1 list.
        val order = orders(1).getJSONObject(0)
        // The payment screen is tied to that order's id.
        assertEquals(pay.orderId, order.getInt("id"))
        // One detail line per cart line.
        assertEquals(2, order.getJSONArray("details").length())
        // Ordered lines are removed from the cart.
        assertTrue(cartNums().isEmpty())
    }

    /**
     * The total shown on the confirm screen must be the price the payment screen receives.
     */
    @Test
    fun checkoutPassesOnTheTotalItShows() {
        shopPost("Client/Cart/addCart", "sku_id_arr" to "[{\"goods_id\":105,\"sku_id\":[1051],\"num\":2}]")
        val (main, _) = openCart(lines = 3)
        tap(main.findViewById<CheckBox>(R.id.all_selected_goods))
        tap(main.findViewById(R.id.settlement_view))
        val confirm = followStarted(ConfirmOrderActivity::class.java)
        // 25.6 + 49 + 49.8 = 124.4, which is at least 99, so no freight is added.
        assertEquals("¥124.4", text(confirm, R.id.order_price)) // 12.8 x 2 + 49 + 24.9 x 2, no freight
        tap(confirm.findViewById(R.id.address_layout))
        pickAddress(confirm, 0)
        tap(confirm.findViewById(R.id.commit_order))
        // `price` is a Float, and 124.4 prints as "124.4".
        assertEquals("124.4", followStarted(PayActivity::class.java).price.toString())
    }

    /**
     * Buying from the details page skips the cart, uses the default address from `Kit`, and orders
     * only the preselected spec.
     */
    @Test
    fun buyNowOrdersTheChosenGoodsToTheDefaultAddress() {
        // Fills `Kit`'s address cache, which `@Before` emptied.
        BaseShopAddressPresenter<BaseShopAddressContract.View>().getShopAddress() // as the start does
        waitFor("the cached addresses") { Kit.getShopAddress().size == 2 }
        // Preselects spec 1061 of goods 106.
        GoodsDetailsActivity.start(RuntimeEnvironment.getApplication(), 106, selectSku = arrayListOf(1061))
        val details = followStarted(GoodsDetailsActivity::class.java)
        waitFor("the goods") { text(details, R.id.goods_details_name) == "纯牛奶" }
        tap(details.findViewById(R.id.buy_goods))
        // Here the spec picker is a fragment, so the test waits for the fragment manager to hold
        // one.
        waitFor("the spec picker") { details.supportFragmentManager.fragments.any { it is SKUView } }
        val sku = details.supportFragmentManager.fragments.filterIsInstance<SKUView>().single()
        // The spec is preselected, so confirming needs no further choice.
        tap(sku.requireView().findViewById(R.id.sure_sku))

        val confirm = followStarted(ConfirmOrderActivity::class.java)
        // The consignee of the default address.
        assertEquals("张三", text(confirm, R.id.consignee_name))
        assertEquals("山东省青岛市崂山区3号楼1单元301", text(confirm, R.id.address))
        tap(confirm.findViewById(R.id.commit_order))
        val pay = followStarted(PayActivity::class.java)
        assertEquals("¥75", text(pay, R.id.pay_price)) // 65 + 10 freight
        // The new order's only detail line is the milk.
        assertEquals("纯牛奶", orders(1).getJSONObject(0).getJSONArray("details").getJSONObject(0).getString("goods_name"))
    }

    // ---- job 19: pay and see the result ----

    @Test
    fun wechatPaymentShowsSuccessAndLeadsToTheOrder() {
        // Without this, the test server does not accept payments.
        server.setPaymentsSucceed(true)
        val pay = openPay(41, 69f, "五常稻花香大米")
        tap(pay.findViewById(R.id.wechat_pay_view))
        // A loading dialog is shown while the prepay request runs; it closes when the request is
        // answered.
        waitFor("the prepay answer") { latestDialog()?.isShowing == false }
        // WeChat answers that the payment succeeded.
        wechatAnswersPay(BaseResp.ErrCode.ERR_OK)

        val result = followStarted(PayResultActivity::class.java)
        assertEquals("订单支付成功", text(result, R.id.pay_result))
        assertEquals("微信支付", text(result, R.id.pay_mode))
        screenshot(result, "job19-pay-result")
        tap(result.findViewById(R.id.sure_btn)) // 查看订单
        val details = followStarted(OrderDetailsActivity::class.java)
        // Once paid, the order's state on the details screen moves on from unpaid.
        waitFor("the paid order") { text(details, R.id.order_state) == "待发货" }
    }

    /**
     * The first Alipay attempt fails while the order stays unpaid. The retry, with the server and
     * PayTask set to succeed, pays the order.
     */
    @Test
    fun alipayStaysUnpaidUntilPaidThenSucceeds() {
        val pay = openPay(41, 69f, "五常稻花香大米")
        screenshot(pay, "job19-pay")
        tap(pay.findViewById(R.id.ali_pay_view))
        val failed = followStarted(PayResultActivity::class.java)
        assertEquals("订单支付失败", text(failed, R.id.pay_result))
        // State 1 is the unpaid state this order starts in.
        assertEquals(1, orderState(41))

        // The result screen's button leads back to payment.
        tap(failed.findViewById(R.id.sure_btn)) // 重新支付
        val again = followStarted(PayActivity::class.java)
        server.setPaymentsSucceed(true)
        // Sets the status that the next PayTask result reports; `setPaymentsSucceed` above sets
        // the server's side.
        PayTask.setNextResultStatus("9000")
        tap(again.findViewById(R.id.ali_pay_view))
        val paid = followStarted(PayResultActivity::class.java)
        assertEquals("订单支付成功", text(paid, R.id.pay_result))
        // After the retry the server holds state 2.
        assertEquals(2, orderState(41))
    }

    @Test
    fun alipayWithoutNetworkSaysItFailed() {
        val pay = openPay(41, 69f, "五常稻花香大米")
        server.stop() // the network is gone
        tap(pay.findViewById(R.id.ali_pay_view))
        // Without the server the payment reports a failure.
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // The loading dialog is closed after the failure.
        assertFalse(latestDialog()!!.isShowing)
    }

    @Test
    fun leavingThePaymentOpensTheUnpaidOrders() {
        // Backing out of payment asks for confirmation, then opens the unpaid orders tab and
        // closes the payment screen.
        val pay = openPay(41, 69f, "五常稻花香大米")
        pay.onBackPressed()
        val dialog = latestDialog()!!
        assertEquals("是否要放弃本次交易", text(dialog.window!!.decorView, R.id.tip_view))
        dialog.findViewById<View>(R.id.cancel_view).performClick() // 确认离开
        // Tab 1 is the one the unpaid orders open on.
        assertEquals(1, followStarted(OrderActivity::class.java).intent.getIntExtra("tag", 0))
        assertTrue(pay.isFinishing)
    }

    // ---- job 20: orders by status ----

    @Test
    fun pendingOrderCanBePaidOrCancelled() {
        // Opens the order list on tab 1, which holds order 41.
        val orders = launch(OrderActivity::class.java, Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("tag", 1))
        val list = orderList(orders, 1)
        // Each order takes three rows, so row 2 is the first order's footer with its buttons.
        val footer = row(list, 2)
        screenshot(orders, "job20-orders")
        tap(footer.findViewById(R.id.order_sure)) // 去支付
        val pay = followStarted(PayActivity::class.java)
        // Paying from the list opens order 41 at its price of 69.
        assertEquals(41, pay.orderId)
        assertEquals("¥69", text(pay, R.id.pay_price))

        tap(footer.findViewById(R.id.order_cancel))
        // Confirms the cancel in the dialog.
        latestDialog()!!.findViewById<View>(R.id.sure_view).performClick()
        // A cancelled order leaves the unpaid tab.
        waitFor("the cancelled order to leave the tab") { list.adapter!!.itemCount == 0 }
        // The server holds state 5 for the cancelled order.
        assertEquals(5, orderState(41))
    }

    @Test
    fun aTotalRowOfAnUnpaidOrderCanBePaidAfterShowingAnUndeliveredOne() {
        // Builds the adapter directly, so no server data is involved.
        val adapter = OrderAdapter(0)
        adapter.data.add(OrderEntity().apply { type = 2; state = 3 }) // shipped, deliveries still due
        adapter.data.add(OrderEntity().apply { type = 2; state = 1 })
        // Creates one holder of view type 2 and binds it to both orders in turn.
        val holder = adapter.onCreateViewHolder(launch(OrderActivity::class.java).findViewById(android.R.id.content), 2)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1) // the same row view, reused
        // The second binding must enable the pay button again. A state left over from the first
        // binding would fail here.
        assertTrue(holder.itemView.findViewById<View>(R.id.order_sure).isEnabled)
    }

    @Test
    fun searchFindsTheOrderWhoseReceiptIsConfirmed() {
        // Tab 0 lists orders of every state.
        val orders = launch(OrderActivity::class.java)
        val list = orderList(orders, 0)
        orders.findViewById<EditText>(R.id.search_view).setText("苹果")
        orders.findViewById<EditText>(R.id.search_view).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search leaves one order, shown as three rows.
        waitFor("the search result") { list.adapter!!.itemCount == 3 }
        // Row 1 is the order's goods row.
        assertEquals("烟台红富士苹果", text(row(list, 1), R.id.commodity_name))

        tap(row(list, 2).findViewById(R.id.order_sure)) // 确认收货
        // The status row of the order shows it as received.
        waitFor("the received order") { text(row(list, 0), R.id.shop_order_status) == "已收货" }
        // The server holds state 4 for the received order.
        assertEquals(4, orderState(43))
    }

    @Test
    fun searchResultsLoadTheirNextPageFiltered() {
        // Creates 21 orders of goods 105 to address 81, so the search results span more than one
        // page of 20.
        repeat(21) { shopPost("Client/Order/createOrder", "goods_id" to "105", "sku_id_arr" to "[1051]", "num" to "1", "address_id" to "81") }
        val orders = launch(OrderActivity::class.java)
        val list = orderList(orders, 0)
        // A first page of 20 orders at three rows each gives 60 rows.
        waitFor("the first page") { list.adapter!!.itemCount == 60 } // 20 orders of 3 rows
        orders.findViewById<EditText>(R.id.search_view).setText("抽纸")
        orders.findViewById<EditText>(R.id.search_view).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search also fills a full first page.
        waitFor("the search result") { list.adapter!!.itemCount == 60 }
        list.scrollToPosition(59)
        // Waits until the last row is laid out, so the list is at its end before the pull.
        row(list, 59)
        // The refresh layout is the nearest ancestor of that type; it takes the pull-up gesture.
        val refresh = generateSequence(list.parent) { it.parent }.filterIsInstance<SmartRefreshLayout>().first()
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex())
            // Down at y 900, moves to 700, 500 and 300, then up at 100, 10 ms apart: a drag upward
            // that asks for the next page.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, 100f, 900f - i * 200, 0)) // a pull up at the end
        // At least one more order, three rows, must arrive.
        waitFor("the next page") { list.adapter!!.itemCount >= 66 }
        // Gives the loading footer time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Goods rows are type 1. All 22 tissue orders, across both pages, must match the search,
        // so the next page was loaded with the filter too.
        assertEquals(List(22) { "原木抽纸" }, (list.adapter as OrderAdapter).data.filter { it.type == 1 }.map { it.name })
    }

    @Test
    fun searchWorksOnTheRecreatedScreen() {
        // The controller is kept so the screen can be recreated.
        val screen = Robolectric.buildActivity(OrderActivity::class.java).setup()
        orderList(screen.get(), 0)
        screen.recreate()
        // After recreation the fragments and their lists are new, so the list is looked up again.
        val list = orderList(screen.get(), 0)
        screen.get().findViewById<EditText>(R.id.search_view).setText("苹果")
        screen.get().findViewById<EditText>(R.id.search_view).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search must reach the new fragment, not the one from before recreation.
        waitFor("the search result") { list.adapter!!.itemCount == 3 }
    }

    // ---- job 21: order details ----

    @Test
    fun shippedOrderDetailsConfirmReceipt() {
        // Order 43 is shipped and awaiting receipt.
        val details = launch(OrderDetailsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("orderId", 43))
        waitFor("the order") { text(details, R.id.order_state) == "待收货" }
        assertEquals("顺丰速运", text(details, R.id.express_name))
        assertEquals("山东省青岛市崂山区幸福小区3号楼1单元301", text(details, R.id.receiving_address_view))
        assertEquals("实付金额 ¥39.9", text(details, R.id.order_all_price))
        screenshot(details, "job21-details")
        // `sure_text` confirms receipt on a shipped order.
        tap(details.findViewById(R.id.sure_text))
        waitFor("the received order") { text(details, R.id.order_state) == "已收货" }
        // The server holds state 4 for the received order.
        assertEquals(4, orderState(43))
    }

    @Test
    fun pendingOrderDetailsPayToTheChangedAddress() {
        // Order 41 is unpaid. The address change and the note made here must reach the server by
        // the time it is paid.
        val details = launch(OrderDetailsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("orderId", 41))
        waitFor("the order") { text(details, R.id.order_state) == "待付款" }
        tap(details.findViewById(R.id.consignee_location_update)) // 修改地址
        // Row 1 is address 82.
        assertEquals(82, pickAddress(details, 1))
        details.findViewById<EditText>(R.id.leaving_message).setText("放门口")
        tap(details.findViewById(R.id.sure_text)) // 去支付
        val pay = followStarted(PayActivity::class.java)
        server.setPaymentsSucceed(true)
        PayTask.setNextResultStatus("9000")
        tap(pay.findViewById(R.id.ali_pay_view))
        // Payment succeeded, which leads to the result screen.
        followStarted(PayResultActivity::class.java)
        // The server holds the street address of address 82 and the note for order 41.
        assertEquals("香港中路10号创业大厦15层", shop("Client/Order/details?id=41").getJSONObject("result").getString("detailed_address"))
        assertEquals("放门口", shop("Client/Order/details?id=41").getJSONObject("result").getString("remarks"))
    }

    // ---- job 22: shipping addresses ----

    @Test
    fun addressesSetDefaultAndDelete() {
        // Tapping a row sets it as the default, and the delete button removes an address on the
        // server.
        val addresses = launch(ShopAddressActivity::class.java)
        val list = addressList(addresses)
        tap(row(list, 1)) // the second address becomes the default
        waitFor("the new default") { row(list, 1).findViewById<CheckBox>(R.id.default_address_check).isChecked }
        // The server now marks address 82 as the only default.
        assertEquals(82, defaultAddress())
        screenshot(addresses, "job22-addresses")

        // Deletes the first address.
        tap(row(list, 0).findViewById(R.id.delete_address))
        waitFor("the deleted address") { list.adapter!!.itemCount == 1 }
        // One address is left on the server.
        assertEquals(1, shop("Client/Address/list").getJSONArray("result").length())
    }

    @Test
    fun addressIsAddedWithTheProvincePickerAndEdited() {
        // The controller is kept so the list can be paused and resumed after the edit screen
        // closes.
        val screen = Robolectric.buildActivity(ShopAddressActivity::class.java).setup()
        // Waits for the list to load before tapping add.
        addressList(screen.get())
        tap(screen.get().findViewById(R.id.add_address))
        val add = followStarted(ShopEditAddressActivity::class.java)
        add.findViewById<EditText>(R.id.receiving_name).setText("李雷")
        // A phone number that is too short is refused before anything is sent.
        add.findViewById<EditText>(R.id.receiving_phone).setText("1390000")
        tap(add.findViewById(R.id.save_address))
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.receiving_phone).setText("13900000009")
        tap(add.findViewById(R.id.city_view))
        screenshot(add, "job22-province-picker")
        dialogButton("确定").performClick() // the first province, city and district
        // The field shows only the city and district parts; the server stores them as `city` and
        // `area`.
        assertEquals("北京市-东城区", text(add, R.id.city_view))
        add.findViewById<EditText>(R.id.community).setText("阳光花园")
        add.findViewById<EditText>(R.id.address_details).setText("1号楼1单元502")
        tap(add.findViewById(R.id.save_address))
        waitFor("the saved address") { add.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The new address is third, after the two existing ones.
        val added = shop("Client/Address/list").getJSONArray("result").getJSONObject(2)
        assertEquals("北京市", added.getString("city"))
        assertEquals("东城区", added.getString("area"))

        screen.pause().resume() // back on the list, which reloads
        val list = addressList(screen.get())
        waitFor("the added address listed") { list.adapter!!.itemCount == 3 }
        // Opens the first address for editing.
        tap(row(list, 0).findViewById(R.id.edit_address))
        val edit = followStarted(ShopEditAddressActivity::class.java)
        // The edit screen fills in the stored province, city and district.
        assertEquals("山东省-青岛市-崂山区", text(edit, R.id.city_view))
        edit.findViewById<EditText>(R.id.address_details).setText("3号楼1单元302")
        tap(edit.findViewById(R.id.save_address))
        waitFor("the edited address") { edit.isFinishing }
        // The edit replaced the first address's street detail on the server.
        assertEquals("3号楼1单元302", shop("Client/Address/list").getJSONArray("result").getJSONObject(0).getString("detailed_address"))
    }

    // ---- helpers ----

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Same as the Activity overload, for a row or a dialog view.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * `findViewsWithText` matches views whose text contains `label`, ignoring case. Of those, the
     * first Button is returned, and the test fails if there is none.
     */
    private fun dialogButton(label: String): Button {
        val found = ArrayList<View>()
        latestDialog()!!.window!!.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        return found.filterIsInstance<Button>().first()
    }

    /** The row at [position] once the list has laid it out. */
    private fun row(list: RecyclerView, position: Int): View {
        // A real-time deadline of 10 seconds, with the main looper idled in 20 ms steps, so layout
        // and data delivery keep running while the loop waits.
        val end = System.currentTimeMillis() + 10000
        while (list.findViewHolderForAdapterPosition(position) == null) {
            assertTrue("row $position never shown", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Opens the cart tab and waits for `lines` goods lines plus the header.
     */
    private fun openCart(lines: Int = 2): Pair<MainActivity, RecyclerView> {
        val main = launch(MainActivity::class.java)
        tap(main.findViewById<CheckBox>(R.id.bottom_shopping_cart))
        val cart = main.findViewById<SmartMultiStateView>(R.id.shopping_cart_multi)
                .findViewById<RecyclerView>(3, R.id.shopping_cart_content_recycler)
        waitFor("the cart lines") { cart.adapter!!.itemCount == lines + 1 } // the shop header first
        return main to cart
    }

    private fun orderList(orders: OrderActivity, tab: Int): RecyclerView {
        // Picks the tab's fragment by its `param1` argument. `requireView` throws if that
        // fragment's view has not been created.
        val page = orders.supportFragmentManager.fragments.first { it.arguments?.getInt("param1") == tab }.requireView()
        val list = page.findViewById<SmartMultiStateView>(R.id.order_state_view).findViewById<RecyclerView>(3, R.id.order_list)
        // Returns only once the tab has rows, so it cannot be used on a tab expected to be empty.
        waitFor("the orders") { list.adapter!!.itemCount > 0 }
        return list
    }

    private fun addressList(addresses: ShopAddressActivity): RecyclerView {
        // Returns once at least one address is listed.
        val list = addresses.findViewById<SmartMultiStateView>(R.id.address_multi_state).findViewById<RecyclerView>(3, R.id.content_recycler)
        waitFor("the addresses") { list.adapter!!.itemCount > 0 }
        return list
    }

    /** From [from], which asked for an address, picks the one at [position]; answers its id. */
    private fun pickAddress(from: Activity, position: Int): Int {
        // Robolectric does not deliver an activity result on its own. The test reads the result
        // the address screen set and hands it to `from` through `receiveResult`.
        val addresses = followStarted(ShopAddressActivity::class.java)
        tap(row(addressList(addresses), position))
        val picked = shadowOf(addresses).resultIntent
        shadowOf(from).receiveResult(Intent(from, ShopAddressActivity::class.java), shadowOf(addresses).resultCode, picked)
        return picked.getParcelableExtra<com.jalvovel.easylifeandroid.entity.ShopAddressEntity.ResultBean>("selectAddress")!!.id
    }

    /**
     * `addressId` -1 and empty remarks: opening the screen does not change the order.
     */
    private fun openPay(orderId: Int, price: Float, name: String): PayActivity =
            launch(PayActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
                    .putExtra("price", price).putExtra("name", name).putExtra("orderId", orderId)
                    .putExtra("addressId", -1).putExtra("remarks", ""))

    /** WeChat hands its payment answer to the app's WXPayEntryActivity, as the WeChat app does. */
    private fun wechatAnswersPay(errCode: Int) {
        // Builds the bundle WeChat would send back: the `PayResp` fields, plus the token key that
        // marks the sender.
        val answer = Bundle()
        PayResp().apply { this.errCode = errCode }.toBundle(answer)
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val app = RuntimeEnvironment.getApplication()
        // `MMessageActV2.send` starts the named activity of this app with that bundle.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp"
            bundle = answer
        })
        // The entry activity handles the answer only after it is started from the queue.
        followStarted(WXPayEntryActivity::class.java)
    }

    /** The signed-in user's data as the shop API holds it now. */
    private fun shop(path: String): JSONObject = call("https://shopapi.vendor.example/$path")

    /**
     * Fails the test unless the server answers with code 200.
     */
    private fun shopPost(path: String, vararg form: Pair<String, String>) =
            assertEquals(200, call("https://shopapi.vendor.example/$path", form.toMap()).getInt("code"))

    /**
     * Goods name to quantity for the first 20 cart lines. `associate` keeps the last line when two
     * share a name.
     */
    private fun cartNums(): Map<String, Int> {
        val lines = shop("Client/Cart/getCartByMemberId?page=1&limit=20").getJSONObject("result").getJSONArray("data")
        return (0 until lines.length()).map { lines.getJSONObject(it) }
                .associate { it.getJSONObject("goods").getString("name") to it.getInt("num") }
    }

    /**
     * Ids from the first 20 favourites.
     */
    private fun favourites(): List<Int> {
        val items = shop("Client/Collection/getCollectionByMemberId?page=1&limit=20").getJSONObject("result").getJSONArray("data")
        return (0 until items.length()).map { items.getJSONObject(it).getInt("id") }
    }

    /**
     * The first 20 orders in `state`.
     */
    private fun orders(state: Int): JSONArray =
            shop("Client/Order/list?page=1&limit=20&state=$state").getJSONObject("result").getJSONArray("data")

    private fun orderState(id: Int) = shop("Client/Order/details?id=$id").getJSONObject("result").getInt("state")

    /**
     * `single` fails unless exactly one address is marked as the default.
     */
    private fun defaultAddress(): Int {
        val list = shop("Client/Address/list").getJSONArray("result")
        return (0 until list.length()).map { list.getJSONObject(it) }.single { it.getInt("default_flag") == 1 }.getInt("id")
    }
}
