/*
 * Robolectric tests that drive the shop screens as a user would: they open activities, tap views
 * found by their shown text, wait for asynchronous loads, and then check both the screen and,
 * where it matters, what the shop server reports through `call`. Most tests first run the start-up
 * through `startApp` or `openShopHome`, because the category screens read data that the start-up
 * loads. Clicks are checked through the Robolectric application's queue of started activities:
 * `followStarted` takes the requested screen, and `nextStarted` only reads the intent. Work posted
 * to the main looper runs only when a test idles the looper, so many steps idle it or poll with
 * `waitFor` before they assert.
 */
package com.jalvovel.easylifeandroid

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalvovel.easylifeandroid.adapter.CollectionAdapter
import com.jalvovel.easylifeandroid.adapter.GoodsListAdapter
import com.jalvovel.easylifeandroid.adapter.HomeGoodsAdapter
import com.jalvovel.easylifeandroid.adapter.LimitedTimeAdapter
import com.jalvovel.easylifeandroid.adapter.viewholder.LimitedTimeHolder
import com.jalvovel.easylifeandroid.entity.GoodsEntity
import com.jalvovel.easylifeandroid.entity.HomeShopViewEntity
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.WebActivity
import com.jalvovel.easylifeandroid.view.collection.CollectionActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsDetailsActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsListActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsOfflineActivity
import com.jalvovel.easylifeandroid.view.shop.goods.LimitedTimeActivity
import com.jalvovel.easylifeandroid.view.shop.goods.WeeklySelectionActivity
import com.jalvovel.easylifeandroid.view.shop.search.SearchActivity
import com.jalvovel.easylifeandroid.view.shop.sort.SortActivity
import com.jalvovel.easylifeandroid.view.splash.SplashActivity
import com.jalvovel.easylifeandroid.wxapi.WXEntryActivity
import com.obvovik.smartui.widget.diy.SmartAddReduceView
import com.obvovik.smartui.widget.flowlayout.SmartFlowTagLayout
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.youth.banner.Banner
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zhy.http.okhttp.OkHttpUtils
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The shop jobs, as a user does them: 8 the shop home, 9 all categories and one category, 10 search with
 * history, 11 a goods list with sort and filter, 12 goods details (or the offline page), 13 choosing specs
 * and adding to the cart, 14 favouriting, 15 the favourites list, 16 sharing to WeChat, 28 following a
 * banner or an ad.
 */
class ShopJobsTest : AppTestCase() {

    /**
     * Looked up again on each use; it is the source of the started-activity queue, string
     * resources and the package name.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Checks the home in order: the banner pages, three category labels, the limited-time strip,
     * and the recommended grid. The grid check drops index 0 because the adapter's first item is
     * the `HomeShopViewEntity` header that `openShopHome` waits on.
     */
    @Test
    fun shopHomeShowsBannerCategoriesAdsLimitedStripAndGoods() {
        val main = openShopHome()
        val header = header(main)
        screenshot(main, "job8-shop-home")
        // The Banner's first child is its ViewPager, and the count asserted is that pager's
        // adapter count.
        assertEquals(2, ((header.findViewById<Banner>(R.id.home_shop_wheel)).getChildAt(0) as ViewPager).adapter!!.count)
        // Each label is passed as the assertion message, so a failure names the missing label.
        listOf("全部分类", "水果生鲜", "汽车年检").forEach { assertTrue(it, textView(header, it) != null) }
        // the limited-time strip holds the goods on sale now or soon
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.limit_layout).visibility)
        // `textView` walks only the views that exist, so this passes only once the strip's rows
        // are bound.
        assertTrue(textView(header.findViewById(R.id.home_shop_limited_recycler), "烟台红富士苹果") != null)
        // the recommended grid below the header
        assertEquals(listOf(101, 102, 103, 104, 105, 106, 107, 109),
                     homeAdapter(main).data.drop(1).map { (it as GoodsEntity).goodsId })
        // 限时特惠 opens the whole limited-time list
        header.findViewById<View>(R.id.limited_time).performClick()
        // The click only asks for the screen; `followStarted` takes the started limited-time
        // screen from the queue.
        val limited = followStarted(LimitedTimeActivity::class.java)
        val rows = limited.findViewById<SmartMultiStateView>(R.id.limit_time_multi).findViewById<RecyclerView>(3, R.id.content_recycler)
        // Rows arrive asynchronously, hence the wait; two rows are the goods on sale now and the
        // goods whose sale starts later, which the next test relies on.
        waitFor("the limited-time goods") { rows.adapter!!.itemCount == 2 }
        screenshot(limited, "job8-limited-time")
    }

    /**
     * Reproduces recycling: a holder bound to the counting-down goods is rebound to the other
     * goods, and the countdown must not keep writing into the reused row.
     */
    @Test
    fun aLimitedTimeRowBoundToOtherGoodsShowsOnlyTheirTime() {
        val limited = launch(LimitedTimeActivity::class.java)
        val rows = limited.findViewById<SmartMultiStateView>(R.id.limit_time_multi).findViewById<RecyclerView>(3, R.id.content_recycler)
        val adapter = rows.adapter as LimitedTimeAdapter
        // Both the count and a holder at position 1 are needed, because
        // `findViewHolderForAdapterPosition` returns null until the row is laid out.
        waitFor("the limited-time rows") { adapter.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
        // The on-sale row's index is looked up by goods id rather than assumed. With two rows, `1
        // - onSale` picks the other one: 0 gives 1, and 1 gives 0.
        val onSale = adapter.data.indexOfFirst { it.goods_id == 101 }
        val holder = rows.findViewHolderForAdapterPosition(onSale) as LimitedTimeHolder
        // the counting-down row is recycled for the goods whose sale starts in two hours
        adapter.bindViewHolder(holder, 1 - onSale)
        // Two simulated seconds let any timer started by the first binding fire. A timer still
        // running would overwrite the text with the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The prefix is the one the details screen shows for a sale that has not started yet.
        assertTrue(holder.itemView.findViewById<TextView>(R.id.commodity_time).text.startsWith("开始时间"))
    }

    /**
     * All categories, then the goods of one category.
     */
    @Test
    fun allCategoriesThenOneCategory() {
        val main = openShopHome()
        tapText(header(main), "全部分类")
        val sort = followStarted(SortActivity::class.java)
        screenshot(sort, "job9-1-categories")
        val grid = sort.findViewById<RecyclerView>(R.id.sort_recycler)
        // The category grid holds five entries.
        assertEquals(5, grid.adapter!!.itemCount)
        // `tapText` climbs from the label to the clickable row, so the tap reaches the row's
        // listener.
        tapText(grid, "乳品饮料")
        val list = followStarted(GoodsListActivity::class.java)
        // Only the two dairy goods remain, in the order the server returns them.
        waitFor("the category's goods") { goodsNames(list) == listOf("纯牛奶", "鲜牛奶月卡") }
        screenshot(list, "job9-2-one-category")
    }

    /**
     * A category that links to a web page opens WebActivity instead of the goods list.
     */
    @Test
    fun aWebCategoryOpensItsPage() {
        val main = openShopHome()
        tapText(header(main), "汽车年检")
        // Only the prefix is compared; the value after `authentication_id=` is not checked.
        // `nextStarted` reads the intent without starting the page.
        assertTrue(nextStarted(WebActivity::class.java).getStringExtra("url")!!
                           .startsWith("https://web.shop.example/#/car?type=android&sortId=5&authentication_id="))
    }

    /**
     * A search from the keyboard hands off to the goods list, and the term is kept for the next
     * search screen.
     */
    @Test
    fun searchKeepsHistory() {
        val search = launch(SearchActivity::class.java)
        search.findViewById<EditText>(R.id.search_view).setText("牛奶")
        // Calling `onEditorAction` with `IME_ACTION_SEARCH` stands in for the keyboard's search
        // key.
        search.findViewById<EditText>(R.id.search_view).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search screen finishes itself once it has started the list.
        assertTrue(search.isFinishing)
        val list = followStarted(GoodsListActivity::class.java)
        waitFor("the goods found") { goodsNames(list) == listOf("纯牛奶", "鲜牛奶月卡") }
        screenshot(list, "job10-2-found")
        // the next search shows the history; a tap on it searches again
        val again = launch(SearchActivity::class.java)
        screenshot(again, "job10-1-history")
        assertEquals(listOf("牛奶"), tags(again))
        // A tap on a history tag starts the list with the tag's text already in its search box.
        tapText(again.findViewById(R.id.search_flow_layout), "牛奶")
        assertEquals("牛奶", followStarted(GoodsListActivity::class.java)
                .findViewById<EditText>(R.id.search_view).text.toString())
    }

    /**
     * The history puts the latest term first, moves a repeated term to the front instead of adding
     * it twice, holds ten terms, and clears.
     */
    @Test
    fun searchHistoryPutsTheLatestFirstKeepsTenAndClears() {
        (1..11).forEach { search("商品$it") }
        // After the eleven searches the history is 商品11 down to 商品2, because 商品1 has fallen off.
        // Searching 商品5 again moves it to the front.
        search("商品5")
        val search = launch(SearchActivity::class.java)
        // Expected result: 商品5, then 11 down to 6, then 4 down to 2, which is ten terms with no
        // repeat.
        assertEquals(listOf("商品5", "商品11", "商品10", "商品9", "商品8", "商品7", "商品6", "商品4", "商品3", "商品2"), tags(search))
        // Clearing hides the clear button.
        search.findViewById<View>(R.id.clear).performClick()
        assertEquals(View.GONE, search.findViewById<View>(R.id.clear).visibility)
        // A new launch shows no tags, so clearing also empties the stored history.
        assertEquals(emptyList<String>(), tags(launch(SearchActivity::class.java)))
    }

    /**
     * The price button switches direction on each tap; the sales button sorts least sold first;
     * the drawer then narrows the list to one category.
     */
    @Test
    fun goodsListSortsAndFiltersByCategory() {
        // The list reads the categories that the start-up loads.
        startApp()
        val list = launch(GoodsListActivity::class.java)
        // The unfiltered list holds eight goods.
        waitFor("all goods") { goodsNames(list).size == 8 }
        // The first tap on price sorts cheapest first.
        list.findViewById<View>(R.id.price_sort).performClick()
        waitFor("cheapest first") { goodsNames(list).firstOrNull() == "海南香蕉" }
        assertEquals("鲜牛奶月卡", goodsNames(list).last())
        // The second tap on the same button reverses the price order.
        list.findViewById<View>(R.id.price_sort).performClick()
        waitFor("dearest first") { goodsNames(list).firstOrNull() == "鲜牛奶月卡" }
        list.findViewById<View>(R.id.sales_sort).performClick()
        // Both ends are checked, so a list that only swapped its first row would fail.
        waitFor("least sold first") { goodsNames(list).firstOrNull() == "鲜牛奶月卡" && goodsNames(list).last() == "原木抽纸" }
        screenshot(list, "job11-1-sorted")
        // the category drawer narrows the list
        list.findViewById<View>(R.id.sort_view).performClick()
        waitFor("the drawer's reload") { goodsNames(list).size == 8 }
        tapText(list.findViewById(R.id.sort_view_recycler), "日用百货")
        // The chosen category leaves two goods.
        waitFor("one category") { goodsNames(list) == listOf("原木抽纸", "纯棉T恤") }
        screenshot(list, "job11-2-category")
    }

    /**
     * The scroll happens right after the sort request and before its reply is handled; the sorted
     * data must still replace the list.
     */
    @Test
    fun scrollingTheListWhileASortLoads() {
        startApp()
        val list = launch(GoodsListActivity::class.java)
        waitFor("all goods") { goodsNames(list).size == 8 }
        val recycler = list.findViewById<SmartMultiStateView>(R.id.commodity_multi_view)
                .findViewById<RecyclerView>(3, R.id.goods_list_content_recycler)
        list.findViewById<View>(R.id.price_sort).performClick()
        // The scroll runs before the looper is idled, so it overlaps the pending load.
        recycler.scrollBy(0, 2000)
        waitFor("cheapest first") { goodsNames(list).firstOrNull() == "海南香蕉" }
    }

    /**
     * A search with no match must switch the list's multi-state view to the state that this wait
     * names empty.
     */
    @Test
    fun aSearchFindingNothingShowsTheEmptyState() {
        startApp()
        val list = launch(GoodsListActivity::class.java)
        waitFor("all goods") { goodsNames(list).size == 8 }
        list.findViewById<EditText>(R.id.search_view).setText("不存在的商品")
        list.findViewById<View>(R.id.search_btn).performClick()
        waitFor("the empty state") { list.findViewById<SmartMultiStateView>(R.id.commodity_multi_view).viewState == 0 }
    }

    /**
     * A banner page opens its goods, the weekly-selection ad opens its list, and the second ad
     * opens goods 103.
     */
    @Test
    fun bannerAndAdsFollowTheirLinks() {
        val main = openShopHome()
        // banner 1 opens goods 101
        shadowOf(Looper.getMainLooper()).idle()
        // Each banner page is a child of the pager. The page on screen is the child whose left
        // edge equals the pager's `scrollX`, which is how the next line finds it.
        val pager = header(main).findViewById<Banner>(R.id.home_shop_wheel).getChildAt(0) as ViewPager
        waitFor("the banner's pages") { (0 until pager.childCount).any { pager.getChildAt(it).width > 0 } }
        // the user pages back to banner 1, whichever page the banner's own paging shows by then, and taps the page shown
        pager.setCurrentItem(0, false)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.width > 0 && it.left == pager.scrollX }.performClick()
        // The details screen for the banner's goods, 101, whose name is checked once it loads.
        val details = followStarted(GoodsDetailsActivity::class.java)
        waitFor("the goods") { details.findViewById<TextView>(R.id.goods_details_name).text == "烟台红富士苹果" }
        // the weekly-selection ad opens that list
        header(main).findViewById<View>(R.id.weekly_selection).performClick()
        // The ad only asks for the screen; `followStarted` takes it.
        val weekly = followStarted(WeeklySelectionActivity::class.java)
        val grid = weekly.findViewById<RecyclerView>(R.id.weekly_selection_recycler)
        // The weekly selection lists three goods.
        waitFor("the weekly selection") { grid.adapter!!.itemCount == 3 }
        screenshot(weekly, "job28-weekly-selection")
        // ad 2 opens goods 103
        header(main).findViewById<View>(R.id.advertisement2).performClick()
        // Read without starting the page; `getIntExtra` returns 0 if the extra is missing, so 0
        // here means the id was not passed.
        assertEquals(103, nextStarted(GoodsDetailsActivity::class.java).getIntExtra("goodsId", 0))
    }

    /**
     * Goods 101 on sale: its name, the image index, the sale's end time and the freight rule, then
     * the HTML details once they are parsed.
     */
    @Test
    fun goodsDetailsShowTheGoods() {
        val details = openDetails(101)
        screenshot(details, "job12-goods-details")
        assertEquals("烟台红富士苹果", details.findViewById<TextView>(R.id.goods_details_name).text.toString())
        // "1/2" means the first of two images.
        assertEquals("1/2", details.findViewById<TextView>(R.id.banner_index).text.toString())
        // The group-buy view shows only while the sale is on.
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.goods_details_assemble).visibility) // on sale now
        assertTrue(details.findViewById<TextView>(R.id.limit_time).text.startsWith("结束时间"))
        // The freight text shows the threshold of 99 that the cart's freight follows.
        assertEquals("订单满99元包邮", details.findViewById<TextView>(R.id.freight_view).text.toString())
        // the details are parsed from HTML off the main thread
        waitFor("the details") { details.findViewById<TextView>(R.id.goods_details_details).text.contains("产地直发") }
    }

    /**
     * An off-shelf goods closes its page; an unknown id leads to the offline page.
     */
    @Test
    fun offShelfAndMissingGoods() {
        // an off-shelf goods closes its page with a word
        val offShelf = openDetails(108, loaded = false)
        // `loaded = false` because this page never hides its loading layout; the test waits for
        // the page to finish instead.
        waitFor("the page to close") { offShelf.isFinishing }
        assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast())
        // a goods the shop no longer has leads to the offline page and its recommendations
        openDetails(999, loaded = false)
        // Goods 999 is not in the shop, so the details page starts the offline page.
        val offline = followStarted(GoodsOfflineActivity::class.java)
        // The offline page recommends eight goods.
        waitFor("the recommendations") { offline.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount == 8 }
        screenshot(offline, "job12-offline")
    }

    /**
     * The spec dialog refuses to confirm until each spec group is chosen, then adds the chosen
     * specs to the server cart.
     */
    @Test
    fun chooseSpecsAndAddToCart() {
        // The cart is kept on the server for the signed-in member.
        signIn()
        val details = openDetails(109)
        details.findViewById<View>(R.id.add_shopping_cart).performClick()
        // Lets the spec dialog show before `latestDialog` is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Views are looked up under the dialog's window, not the activity.
        val sku = latestDialog()!!.window!!.decorView
        // confirming needs every spec group chosen
        sku.findViewById<View>(R.id.sure_sku).performClick()
        // Confirming with no spec chosen leaves the dialog up and shows this toast.
        assertEquals("您还有未选择的参数", ShadowToast.getTextOfLatestToast())
        tapText(sku, "黑色")
        tapText(sku, "M")
        // The screen joins the chosen specs with a space; the server line on the last check joins
        // them with a comma.
        assertEquals("黑色 M", sku.findViewById<TextView>(R.id.goods_select_sku).text.toString())
        screenshot(details, "job13-specs")
        sku.findViewById<View>(R.id.sure_sku).performClick()
        val badge = details.findViewById<TextView>(R.id.cart_number)
        // Each poll idles 200 ms, so the add-to-cart animation and the badge update can run before
        // the badge is read again.
        waitFor("the cart badge") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); badge.text == "3" }
        assertTrue(call("https://shopapi.vendor.example/Client/Cart/getCartByMemberId?page=1&limit=20").toString().contains("黑色,M"))
    }

    /**
     * Two `addSuccess` calls in a row must leave one AnimatorSet of three child animations, and
     * the badge must show the number from the later call.
     */
    @Test
    fun anotherAddToCartRunsOnlyItsOwnAnimation() {
        val details = openDetails(101)
        details.addSuccess(1)
        details.addSuccess(2)
        // `addCartAnim` is private, so it is read by reflection. A rename of the field breaks this
        // test.
        val anim = GoodsDetailsActivity::class.java.getDeclaredField("addCartAnim")
                .apply { isAccessible = true }.get(details) as AnimatorSet
        // Three children after two calls shows that the second call did not add its animations on
        // top of the first call's.
        assertEquals(3, anim.childAnimations.size)
        // Idles 500 ms per poll until the set stops running.
        waitFor("the animation to end") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); !anim.isRunning }
        assertEquals("2", details.findViewById<TextView>(R.id.cart_number).text.toString())
    }

    @Test
    fun theQuantityStopsAtTheStock() {
        // Goods 106 has three in stock.
        val details = openDetails(106) // 3 left
        details.findViewById<View>(R.id.add_shopping_cart).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val number = latestDialog()!!.findViewById<SmartAddReduceView>(R.id.goods_number)
        // Four taps on the plus button; the stepper must stop at the stock of 3 however far the
        // taps would carry it.
        repeat(4) { number.findViewById<View>(R.id.add_view).performClick() }
        assertEquals(3, number.value)
    }

    @Test
    fun aSaleNotYetStartedCannotBeBought() {
        // The buy buttons stay disabled while the start time is ahead.
        val details = openDetails(104) // its limited-time sale starts in two hours
        assertTrue(details.findViewById<TextView>(R.id.limit_time).text.startsWith("开始时间"))
        assertFalse(details.findViewById<View>(R.id.add_shopping_cart).isEnabled)
        assertFalse(details.findViewById<View>(R.id.buy_goods).isEnabled)
    }

    /**
     * A signed-in favourite goes to the server, and `judge` confirms each change there.
     */
    @Test
    fun favouriteAndUnfavourite() {
        signIn()
        val details = openDetails(102)
        val heart = details.findViewById<CompoundButton>(R.id.goods_details_collection)
        assertFalse(heart.isChecked)
        // The heart changes only after the server answers, hence the waits.
        tap(heart)
        waitFor("favourited") { heart.isChecked }
        screenshot(details, "job14-favourite")
        // The server's flag is 1 for a favourite.
        assertEquals(1, judge(102))
        tap(heart)
        waitFor("unfavourited") { !heart.isChecked }
        assertEquals(0, judge(102))
    }

    /**
     * Without `signIn` the favourite stays on the device. A second details page of the same goods
     * reads it back and can remove it.
     */
    @Test
    fun aGuestsFavouriteIsKeptOnTheDevice() {
        val heart = openDetails(103).findViewById<CompoundButton>(R.id.goods_details_collection)
        tap(heart)
        waitFor("favourited") { heart.isChecked }
        val again = openDetails(103).findViewById<CompoundButton>(R.id.goods_details_collection)
        // A new page for the same goods must show the stored favourite.
        waitFor("still a favourite") { again.isChecked }
        tap(again)
        waitFor("unfavourited") { !again.isChecked }
    }

    /**
     * Lists the member's two favourites, deletes one from its swipe menu, and opens the other.
     */
    @Test
    fun favouritesListOpensAndDeletes() {
        signIn()
        val collection = launch(CollectionActivity::class.java)
        val recycler = collection.findViewById<SmartMultiStateView>(R.id.collection_multi)
                .findViewById<SwipeRecyclerView>(3, R.id.collection_recycler)
        // SwipeRecyclerView wraps the adapter it is given; `originAdapter` returns the unwrapped
        // `CollectionAdapter` so that its data can be read.
        val adapter = recycler.originAdapter as CollectionAdapter
        waitFor("the favourites") { adapter.itemCount == 2 }
        screenshot(collection, "job15-favourites")
        // The server's order: goods 101 first, then the oil.
        assertEquals(listOf("烟台红富士苹果", "压榨花生油"), adapter.data.map { it.getName() })
        // the row's swipe menu deletes it
        shadowOf(Looper.getMainLooper()).idle()
        // The delete label is searched only within the first row, so the favourite of goods 101 is
        // the one removed.
        tapText(recycler.findViewHolderForAdapterPosition(0)!!.itemView, app.getString(R.string.delete))
        waitFor("the row to go") { adapter.itemCount == 1 }
        // The server no longer lists 101 as a favourite.
        assertEquals(0, judge(101))
        // a tap opens the goods
        tapText(recycler, "压榨花生油")
        // The remaining row belongs to goods 104.
        assertEquals(104, nextStarted(GoodsDetailsActivity::class.java).getIntExtra("goodsId", 0))
    }

    /**
     * Sharing to a chat first needs WeChat installed. It then sends a card and reports success
     * from WeChat's answer. Sharing to Moments sends a web page link.
     */
    @Test
    fun shareGoodsToWechat() {
        val details = openDetails(101)
        details.findViewById<View>(R.id.goods_details_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val share: Dialog = latestDialog()!!
        screenshot(details, "job16-share")
        // without WeChat the user is told so
        tapText(share.window!!.decorView, "微信")
        // Before `installWechat` the tap only shows the not-installed message.
        assertEquals(app.getString(R.string.wechat_is_not_install), ShadowToast.getTextOfLatestToast())
        installWechat()
        // With WeChat installed, the same tap starts the card share, which first downloads a
        // thumbnail.
        tapText(share.window!!.decorView, "微信")
        // the loading dialog closes once the card (with its downloaded thumbnail) goes to WeChat
        waitFor("the card to go to WeChat") { latestDialog() !== share && !latestDialog()!!.isShowing }
        // Sends a success response, code 0, marked with the `miniProgram` transaction, to
        // `WXEntryActivity` as WeChat would.
        answerFromWechat(SendMessageToWX.Resp().apply { errCode = 0; transaction = "miniProgram" }, WXEntryActivity::class.java)
        // The entry activity has to be started from the queue before it can handle the answer.
        followStarted(WXEntryActivity::class.java)
        // The success toast comes only after the entry activity has passed the answer back to the
        // app.
        waitFor("the share to be reported") { ShadowToast.getTextOfLatestToast() == "分享成功" }
        // The share panel closes once the result is reported.
        assertFalse(share.isShowing)
        // Moments gets a page with the goods' link
        details.findViewById<View>(R.id.goods_details_share).performClick()
        // Lets the new share panel show.
        shadowOf(Looper.getMainLooper()).idle()
        tapText(latestDialog()!!.window!!.decorView, "朋友圈")
        // The share goes out by starting an activity, so the wait ends when one is queued.
        waitFor("the page to go to WeChat") { shadowOf(app).peekNextStartedActivity() != null }
        // The extra holds the URL of the shared web page object, which carries goods 101's id.
        assertEquals("http://shop.example/#/share?goods_id=101",
                     shadowOf(app).nextStartedActivity.getStringExtra("_wxwebpageobject_webpageUrl"))
    }

    /**
     * One share broadcast shows one toast and closes the panel. A second broadcast after that
     * shows nothing more.
     */
    @Test
    fun aShareResultIsReportedOnceAndNotAfterThePanelCloses() {
        // The action is the package name with `.wechat.share`; share panels react to it.
        val shareDone = Intent(app.packageName + ".wechat.share")
        // Uses the local broadcast manager, so only receivers in this process get the action.
        val broadcasts = LocalBroadcastManager.getInstance(app)
        broadcasts.sendBroadcast(shareDone) // share panels that earlier tests left open close on it
        val details = openDetails(101)
        details.findViewById<View>(R.id.goods_details_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val share: Dialog = latestDialog()!!
        // Two taps before the result must still lead to a single report.
        repeat(2) { tapText(share.window!!.decorView, "微信") }
        // The count is taken after the taps, so toasts from the taps themselves do not count.
        val toasts = ShadowToast.shownToastCount()
        broadcasts.sendBroadcast(shareDone)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one more toast after the first broadcast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertFalse(share.isShowing)
        broadcasts.sendBroadcast(shareDone)
        shadowOf(Looper.getMainLooper()).idle()
        // A broadcast after the panel has closed adds no toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    /**
     * The thumbnail download fails only after the user closes the panel. The card must still go to
     * WeChat, and the loading dialog must close.
     */
    @Test
    fun aThumbnailFailingAfterThePanelClosesStillShares() {
        val details = openDetails(101)
        installWechat()
        details.findViewById<View>(R.id.goods_details_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val share: Dialog = latestDialog()!!
        // the thumbnail's download fails once the user has closed the panel
        val closed = CountDownLatch(1)
        // Replaces the OkHttpUtils client with one whose interceptor waits up to 10 seconds on the
        // latch and then throws, so every request made through it fails.
        OkHttpUtils.initClient(OkHttpClient.Builder()
                .addInterceptor { closed.await(10, TimeUnit.SECONDS); throw IOException("the network went away") }.build())
        tapText(share.window!!.decorView, "微信")
        // The cancel runs while the download is still blocked.
        share.findViewById<View>(R.id.cancel_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Releases the interceptor, which now throws the IOException.
        closed.countDown()
        // The card goes out anyway, and no dialog is left showing.
        waitFor("the card to go to WeChat") { latestDialog() !== share && !latestDialog()!!.isShowing }
    }

    // ---- helpers ----

    /** Runs the start-up, which loads the categories the shop screens read. */
    private fun startApp() {
        // The splash screen runs the start-up loads.
        val splash = launch(SplashActivity::class.java)
        // The splash finishes itself once the start-up data is in, and that is the signal this
        // waits for.
        waitFor("the start-up data") { splash.isFinishing }
    }

    /**
     * Opens the main screen on the shop tab and returns once the header has categories, goods and
     * banner data.
     */
    private fun openShopHome(): MainActivity {
        startApp()
        val main = launch(MainActivity::class.java)
        // the community poster greets the user on the unlock tab; it is closed first
        latestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.poster_close)?.performClick()
        // The shop is reached through its bottom tab.
        tap(main.findViewById(R.id.bottom_shop))
        // The header entity at index 0 must hold categories, goods and banner items, and at least
        // one recommended item must follow it.
        waitFor("the shop home") {
            val adapter = homeAdapter(main)
            val head = adapter.data[0] as HomeShopViewEntity
            adapter.itemCount > 1 && head.getSorts().isNotEmpty() && head.getGoods().isNotEmpty() && head.getWheel().isNotEmpty()
        }
        return main
    }

    /**
     * The adapter of the home's list, whose first item is the header entity.
     */
    private fun homeAdapter(main: MainActivity) =
            main.findViewById<RecyclerView>(R.id.home_shop_recycler).adapter as HomeGoodsAdapter

    /**
     * The header is found by its root view id within the home list.
     */
    private fun header(main: MainActivity): View = main.findViewById(R.id.item_home_shop_view_root)

    /**
     * With `loaded`, waits until the loading layout `pl_layout` is gone. The empty `selectSku`
     * list means no spec is preselected.
     */
    private fun openDetails(goodsId: Int, loaded: Boolean = true): GoodsDetailsActivity {
        val details = launch(GoodsDetailsActivity::class.java, Intent(app, GoodsDetailsActivity::class.java)
                .putExtra("goodsId", goodsId).putIntegerArrayListExtra("selectSku", arrayListOf()))
        if (loaded) waitFor("the goods details") { details.findViewById<View>(R.id.pl_layout).visibility == View.GONE }
        return details
    }

    /**
     * Reads the adapter's data, not the rows on screen, so goods scrolled out of view are
     * included.
     */
    private fun goodsNames(list: GoodsListActivity): List<String> {
        val recycler = list.findViewById<SmartMultiStateView>(R.id.commodity_multi_view)
                .findViewById<RecyclerView>(3, R.id.goods_list_content_recycler)
        return (recycler.adapter as GoodsListAdapter).data.map { it.goodsName }
    }

    /**
     * Searches with the button, not the keyboard, and does not wait for the list it starts.
     */
    private fun search(text: String) {
        val search = launch(SearchActivity::class.java)
        search.findViewById<EditText>(R.id.search_view).setText(text)
        search.findViewById<View>(R.id.search_btn).performClick()
    }

    /**
     * Each child of the flow layout must be a TextView; the terms are returned in display order.
     */
    private fun tags(search: SearchActivity): List<String> {
        val layout = search.findViewById<SmartFlowTagLayout>(R.id.search_flow_layout)
        return (0 until layout.childCount).map { (layout.getChildAt(it) as TextView).text.toString() }
    }

    /** The next activity of class [cls] the app asked for, without starting it. */
    private fun nextStarted(cls: Class<*>): Intent {
        // Removes started intents from the queue until one of class `cls` is found. Intents of
        // other classes are consumed on the way, and an empty queue fails the test.
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("${cls.simpleName} was not started")
            if (intent.component?.className == cls.name) return intent
        }
    }

    /** Asks the server, as the signed-in user, whether [goodsId] is a favourite (1) or not (0). */
    private fun judge(goodsId: Int) = call("https://shopapi.vendor.example/Client/Collection/judgeCollection?goods_id=$goodsId")
            .getJSONObject("result").getInt("flag")

    /** The TextView under [root] that shows exactly [text], if any. */
    private fun textView(root: View, text: String): TextView? {
        // Depth-first, in child order; the first exact match wins.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) textView(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the view showing [text] under [root], or its nearest ancestor that takes clicks (a list row). */
    private fun tapText(root: View, text: String) {
        // Runs pending layout and binding first, so the text is already shown.
        shadowOf(Looper.getMainLooper()).idle()
        var view: View = textView(root, text) ?: throw AssertionError("no \"$text\" shown")
        // Climbs until a view with a click listener. A label whose row has none keeps climbing.
        while (!view.hasOnClickListeners()) view = view.parent as View
        tap(view)
    }
}
