/*
 * Drives the app under Robolectric through shop messages, the account tab, balance details,
 * vehicle-inspection orders and customer-service calls, and opens screens that no navigation
 * reaches. The checks cover views, started intents, dialogs and toasts. Most tests sign in with
 * signIn() and launch one screen directly; the rest go the long way through myTab(), which walks
 * splash, poster and login before tapping the "my" tab. The helpers read list rows, find the list
 * on a tabbed screen's visible page and tap titled tabs, and each idles the main looper first so
 * pending layout and adapter work has run. Started activities come from the application shadow's
 * queue, where started() and nextStartedActivity remove an entry and startedNext() only looks at
 * it.
 */
package com.jalvovel.easylifeandroid

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.jalvovel.easylifeandroid.adapter.MessageAdapter
import com.jalvovel.easylifeandroid.util.Util
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.PaymentDetailsActivity
import com.jalvovel.easylifeandroid.view.WebActivity
import com.jalvovel.easylifeandroid.view.address.ShopAddressActivity
import com.jalvovel.easylifeandroid.view.address.UnlockAddressActivity
import com.jalvovel.easylifeandroid.view.collection.CollectionActivity
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.jalvovel.easylifeandroid.view.message.MessageDetailsActivity
import com.jalvovel.easylifeandroid.view.message.ShopMessageActivity
import com.jalvovel.easylifeandroid.view.order.BalanceDetailedActivity
import com.jalvovel.easylifeandroid.view.order.OrderActivity
import com.jalvovel.easylifeandroid.view.other.VehicleInspectionActivity
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.jalvovel.easylifeandroid.view.pay.PaymentFeeActivity
import com.jalvovel.easylifeandroid.view.server.UnlockServerActivity
import com.jalvovel.easylifeandroid.view.setting.SettingActivity
import com.jalvovel.easylifeandroid.view.splash.PosterActivity
import com.jalvovel.easylifeandroid.view.splash.SplashActivity
import com.jalvovel.easylifeandroid.view.sub_account.AccountAuthorizationActivity
import com.jalvovel.easylifeandroid.view.sub_account.ExamineAddressActivity
import com.jalvovel.easylifeandroid.widget.SortView
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import com.zhy.http.okhttp.OkHttpUtils
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.Loopback

/**
 * Jobs 23-27: shop messages, the account overview ("my" tab), balance details, vehicle-inspection
 * orders and the customer-service call; and the screens nothing navigates to.
 */
class ShopAccountJobsTest : AppTestCase() {

    /**
     * The number typed at login; the same value keys server.lastSmsCode, and accountOverview
     * expects it back masked as 138****0001.
     */
    private val PHONE = "13800000001"

    /**
     * Opens the app as a guest (splash with the start-up data, poster, login), signs in on the login screen
     * with the SMS code, and taps the "my" tab once the houses have come in, on a network slow enough that
     * they come after main was built.
     */
    private fun myTab(): MainActivity {
        val splash = launch(SplashActivity::class.java)
        // Splash finishing is the sign that the start-up data has loaded and the next screen has
        // been started.
        waitFor("the start-up data") { splash.isFinishing }
        followStarted(PosterActivity::class.java)
        // Advances the main looper by three seconds of virtual time so the poster screen's delayed
        // work runs and queues the login start before it is followed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val login = followStarted(LoginActivity::class.java)
        // Holds back the houses request until main exists; it is counted down once the unlock tab
        // has appeared.
        val mainBuilt = CountDownLatch(1)
        // Only requests whose path ends in getAddressLock wait on the latch, for at most ten
        // seconds, after which they proceed anyway; every other request passes straight through to
        // the loopback server.
        OkHttpUtils.initClient(Loopback.client(server).newBuilder().addInterceptor { chain ->
            if (chain.request().url().encodedPath().endsWith("getAddressLock")) mainBuilt.await(10, TimeUnit.SECONDS)
            chain.proceed(chain.request())
        }.build())
        // Taps agree on the dialog showing when login opens; the !! fails the test if no dialog is
        // showing.
        latestDialog()!!.findViewById<View>(R.id.agree).performClick()
        login.findViewById<EditText>(R.id.input_phone).setText(PHONE)
        login.findViewById<View>(R.id.get_code).performClick()
        // The code field is shown only after the SMS request, so the code is read from the server
        // after this point and not before.
        waitFor("the code step") { login.findViewById<View>(R.id.code_view).isShown }
        // No submit tap follows: the next step expects MainActivity to start once the code is
        // entered.
        login.findViewById<EditText>(R.id.code_view).setText(server.lastSmsCode(PHONE))
        val main = followStarted(MainActivity::class.java)
        // A non-null current_property_view marks the unlock tab as built, and only then is the
        // held houses request let through.
        waitFor("the unlock tab") { main.findViewById<View>(R.id.current_property_view) != null }
        mainBuilt.countDown()
        waitFor("the houses") { Kit.getUnlockAddress().isNotEmpty() }
        main.findViewById<View>(R.id.bottom_my).apply { isPressed = true }.performClick() // a finger presses the tab
        return main
    }

    /**
     * Peeks, so the intent stays queued, unlike started() below.
     */
    private fun startedNext(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    /**
     * Reads the row view at an adapter position of a list already on screen.
     */
    private fun RecyclerView.row(position: Int): View {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !!
        // then fails the test.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /** Taps the tab titled [title], as a user switches tabs. */
    private fun tab(activity: Activity, title: String) {
        // A depth-first search in child order for a ClipPagerTitleView whose text equals the title
        // exactly; the first match wins.
        fun find(v: View): View? = when {
            v is ClipPagerTitleView && v.text == title -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // The !! fails the test when no tab has that title; the idle afterwards lets the page
        // switch finish.
        find(activity.window.decorView)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The list on the visible page of a tabbed screen. */
    private fun pageList(activity: Activity, id: Int): RecyclerView {
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        // Picks the fragment whose view is a direct child of the pager and whose userVisibleHint
        // is true; first throws if no page qualifies.
        val fragment = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .first { pager.indexOfChild(it.view) >= 0 && it.userVisibleHint }
        // The list is looked up inside the content state of the page's multi-state view, so it is
        // found only when that state holds it.
        return fragment.requireView().findViewById<SmartMultiStateView>(R.id.multi_state)
                .findViewById(SmartMultiStateView.Content, id)
    }

    /**
     * Removes the next started intent from the queue and returns its class name; a following call
     * sees the next start.
     */
    private fun started(): String = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className

    @Test
    fun shopMessagesAndDetails() { // job 23
        signIn()
        val list = launch(ShopMessageActivity::class.java)
        // The wait ends only when exactly two messages are listed, so an extra or missing message
        // times out here.
        val recycler = waitForView<RecyclerView>(list, R.id.message_recycler, "the messages") { it.adapter!!.itemCount == 2 }
        val first = recycler.row(0)
        assertEquals("您的订单已发货", text(first, R.id.message_title))
        // createdFromResId compares the icon by its drawable resource, not by its pixels.
        assertEquals(R.drawable.message_unread,
                shadowOf(first.findViewById<ImageView>(R.id.message_state).drawable).createdFromResId)
        screenshot(list, "job23-messages")

        first.performClick()
        val details = followStarted(MessageDetailsActivity::class.java)
        waitFor("the details") { details.findViewById<TextView>(R.id.message_content).text.contains("顺丰速运") }
        assertEquals("您的订单已发货", text(details.window.decorView, R.id.message_name))
        screenshot(details, "job23-details")
        // shown read at once, and the server keeps it read
        assertEquals(R.drawable.message_read,
                shadowOf(recycler.row(0).findViewById<ImageView>(R.id.message_state).drawable).createdFromResId)
        // Launching the list again reloads it from the server, so the flags below show what the
        // server stored.
        val again = waitForView<RecyclerView>(launch(ShopMessageActivity::class.java), R.id.message_recycler, "the messages again") { it.adapter!!.itemCount == 2 }
        // The opened message, first in the list, now carries flag 1, and the untouched second
        // still carries 0.
        assertEquals(listOf(1, 0), (again.adapter as MessageAdapter).data.map { it.getRedFlag() })
    }

    @Test
    fun accountOverview() { // job 24
        val main = myTab()
        val my = main.window.decorView
        // The balance is shown with the yen sign and the amount as the server sends it, so 128.5
        // keeps its single decimal.
        waitFor("the balances") { text(my, R.id.balance_view) == "¥ 128.5" }
        assertEquals("¥ 60", text(my, R.id.home_balance)) // the family balance of the default house
        assertEquals("用户0001", text(my, R.id.user_name))
        assertEquals("138****0001", text(my, R.id.user_phone))
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.authentication_view).visibility)
        val orderMenu = main.findViewById<RecyclerView>(R.id.my_order_recycler)
        // A badge is read only when it is shown; the fourth menu shows none, which is recorded as
        // an empty string.
        assertEquals(listOf("1", "1", "1", ""), (0..3).map {
            orderMenu.row(it).findViewById<TextView>(R.id.menu_item_number).run { if (isShown) text.toString() else "" }
        })
        latestDialog()?.dismiss() // the community poster, closed to see the tab
        screenshot(main, "job24-my")

        // Row 1 starts OrderActivity with tag 2; the default of -1 makes a missing extra fail the
        // check.
        orderMenu.row(1).performClick()
        val orders = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OrderActivity::class.java.name to 2, orders.component!!.className to orders.getIntExtra("tag", -1))
        // Each started() consumes one start, so each click must be followed by its own check, in
        // order.
        my.findViewById<View>(R.id.balance_detailed).performClick()
        assertEquals(BalanceDetailedActivity::class.java.name, started())
        my.findViewById<View>(R.id.setting).performClick()
        assertEquals(SettingActivity::class.java.name, started())
        val shop = main.findViewById<RecyclerView>(R.id.shop_server_recycler)
        assertEquals(listOf(ShopAddressActivity::class.java, ShopMessageActivity::class.java, CollectionActivity::class.java,
                            VehicleInspectionActivity::class.java).map { it.name },
                     listOf(0, 1, 2, 4).map { shop.row(it).performClick(); started() })
        // the main householder also gets the sub-account, review and fee-history menus
        val unlock = main.findViewById<RecyclerView>(R.id.unlock_server_recycler)
        // The four rows, in order, open the address, sub-account authorisation, review and
        // payment-details screens.
        assertEquals(listOf(UnlockAddressActivity::class.java, AccountAuthorizationActivity::class.java,
                            ExamineAddressActivity::class.java, PaymentDetailsActivity::class.java).map { it.name },
                     (0..3).map { unlock.row(it).performClick(); started() })
    }

    @Test
    fun balanceDetails() { // job 25
        signIn()
        val balance = launch(BalanceDetailedActivity::class.java)
        // A var, because after a tab switch the visible page's list is a different RecyclerView
        // and must be looked up again.
        var list = pageList(balance, R.id.content_recycler)
        waitFor("all entries") { list.adapter!!.itemCount == 3 }
        assertEquals("+29.90", text(list.row(0), R.id.money))
        assertEquals("订单退款", text(list.row(0), R.id.order_num))
        screenshot(balance, "job25-balance")
        // Switches to the tab titled 支出; the balance list on that page should then hold only the
        // single -71.50 entry.
        tab(balance, "支出")
        list = pageList(balance, R.id.content_recycler)
        waitFor("the expenses") { list.adapter!!.itemCount == 1 }
        assertEquals("-71.50", text(list.row(0), R.id.money))
    }

    @Test
    fun aFailedRequestLogsNoToken() { // job 25 with no network
        signIn()
        // Every request now fails with an IOException before reaching the loopback server.
        OkHttpUtils.initClient(Loopback.client(server).newBuilder().addInterceptor { throw IOException("no network") }.build())
        launch(BalanceDetailedActivity::class.java)
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == "网络异常" }
        // Checks every captured log line for the signed-in token, so logging request details on a
        // failure would fail the test.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains(Kit.token) })
    }

    @Test
    fun vehicleInspectionOrders() { // job 26: the tabs, and paying an unpaid order
        signIn()
        val orders = launch(VehicleInspectionActivity::class.java)
        // The screen opens on the all-orders page, which holds both orders.
        var list = pageList(orders, R.id.order_list)
        waitFor("all orders") { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("已完成", "待付款"), (0..1).map { text(list.row(it), R.id.state) })
        screenshot(orders, "job26-orders")
        tab(orders, "待付款")
        list = pageList(orders, R.id.order_list)
        waitFor("the unpaid order") { list.adapter!!.itemCount == 1 }
        list.row(0).findViewById<View>(R.id.pay_btn).performClick()
        val pay = followStarted(PayActivity::class.java)
        assertEquals("小型汽车年检（预约上门）", text(pay.window.decorView, R.id.goods_name))
        // Both the server and the payment SDK's next result are set to success before the pay
        // button is tapped.
        server.setPaymentsSucceed(true) // the user pays in Alipay
        PayTask.setNextResultStatus("9000")
        pay.findViewById<View>(R.id.ali_pay_view).performClick()
        // Waits until some activity start is queued; nextStartedActivity below then removes it and
        // reads its success flag.
        waitFor("the payment") { startedNext() != null }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getBooleanExtra("success", false))
        // After paying, the order appears on the tab titled 已受理, so that page is loaded and
        // checked for the single order.
        tab(orders, "已受理")
        list = pageList(orders, R.id.order_list)
        waitFor("the paid order") { list.adapter!!.itemCount == 1 }
        assertEquals("小型汽车年检（预约上门）", text(list.row(0), R.id.vehicle_inspection_method))
    }

    @Test
    fun anOrdersPageOpensOtherSitesOutside() { // job 26: an order's page, and a link on it to another site
        // A minimal main-frame GET with a user gesture, where only the URL differs between the two
        // checks.
        fun link(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        signIn()
        val list = pageList(launch(VehicleInspectionActivity::class.java), R.id.order_list)
        waitFor("all orders") { list.adapter!!.itemCount == 2 }
        list.row(0).performClick()
        val web = followStarted(WebActivity::class.java).findViewById<WebView>(R.id.web_view)
        val client = shadowOf(web).webViewClient
        // False leaves the load to the WebView; true means the client handled the link itself,
        // here by starting an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(web, link("https://web.shop.example/#/car")))
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://elsewhere.example/")))
        assertEquals(Intent.ACTION_VIEW to "https://elsewhere.example/", startedNext()!!.let { it.action to it.dataString })
    }

    @Test
    fun cancellingAVehicleInspectionOrder() { // job 26: cancel
        signIn()
        // Tag 1 opens the screen on the page that holds only the unpaid order.
        val intent = Intent(RuntimeEnvironment.getApplication(), VehicleInspectionActivity::class.java).putExtra("tag", 1)
        val orders = launch(VehicleInspectionActivity::class.java, intent)
        val list = pageList(orders, R.id.order_list)
        waitFor("the unpaid order") { list.adapter!!.itemCount == 1 }
        list.row(0).findViewById<View>(R.id.cancel_btn).performClick()
        // The same list is reused, since the page does not change when the order is cancelled.
        waitFor("the list without it") { list.adapter!!.itemCount == 0 }
        tab(orders, "全部订单")
        val all = pageList(orders, R.id.order_list)
        waitFor("all orders") { all.adapter!!.itemCount == 2 }
        // Cancelling keeps the order in the all-orders list as its second row, with its state
        // changed and the pay button hidden.
        assertEquals("已取消", text(all.row(1), R.id.state))
        assertEquals(View.GONE, all.row(1).findViewById<View>(R.id.pay_btn).visibility)
    }

    @Test
    fun callCustomerService() { // job 27
        val main = myTab()
        // The permission is granted before the tap, so the confirmation dialog is shown and no
        // permission request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        main.findViewById<RecyclerView>(R.id.shop_server_recycler).row(3).performClick()
        val dialog = latestDialog()!!
        screenshot(main, "job27-call")
        assertEquals("拨打客服电话？\n400-800-1234", dialog.findViewById<TextView>(R.id.tip_view).text.toString())
        // Confirming starts ACTION_CALL with a tel: URI of the number the dialog showed.
        dialog.findViewById<View>(R.id.sure_view).performClick()
        val call = startedNext()!!
        assertEquals(Intent.ACTION_CALL to "tel:400-800-1234", call.action to call.dataString)
    }

    @Test
    fun callingAnotherNumberShowsIt() { // job 27 for a number other than the default
        val settings = launch(SettingActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // Calls the helper directly with another number; the dialog text must follow the number
        // passed in.
        Util.callCustomService(settings, "0532-88886666")
        assertEquals("拨打客服电话？\n0532-88886666", latestDialog()!!.findViewById<TextView>(R.id.tip_view).text.toString())
    }

    @Test
    fun refusedCallPermissionOnlyTells() { // job 27 without the permission
        val main = myTab()
        main.findViewById<RecyclerView>(R.id.shop_server_recycler).row(3).performClick()
        // Feeds a denial straight into the permission result callback, as if the user had refused
        // the prompt the tap raised.
        main.onRequestPermissionsResult(4214, arrayOf(Manifest.permission.CALL_PHONE),
                                        intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(main.getString(R.string.permission_tip), ShadowToast.getTextOfLatestToast())
        // After a denial only the toast appears; latestDialog may be null or some other dialog,
        // but not a TipDialog.
        assertTrue(latestDialog() !is TipDialog)
    }

    @Test
    fun screensNothingNavigatesToShow() {
        val splash = launch(SplashActivity::class.java) // loads the categories the sort view lists
        waitFor("the start-up data") { splash.isFinishing }
        val fee = launch(PaymentFeeActivity::class.java)
        screenshot(fee, "unreached-payment-fee")
        val server = launch(UnlockServerActivity::class.java)
        screenshot(server, "unreached-unlock-server")
        // The count is taken before the sort view opens, because opening it changes the list Kit
        // holds.
        val categories = Kit.getSort().size
        SortView(fee.supportFragmentManager).show()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The sort view lists one entry fewer than Kit held, since it drops the first one.
        assertEquals(categories - 1, latestDialog()!!.findViewById<RecyclerView>(R.id.sort_view_recycler).adapter!!.itemCount)
        screenshot(fee, "unreached-sort-view")
        Kit.setSort(Kit.getSort().toList()) // the sort view dropped Kit's own first entry: put it back
    }
}
