/*
 * Drives the app under Robolectric from its launcher to the unlock tab and checks each community
 * job there. openMain signs in, runs the splash and poster, then waits on MainActivity. The tree
 * helpers find a shown text and tap it. push hands JPushReceiver a broadcast. Tests set server
 * state with server.audit and server.release, before or midway through the flow. Kit keeps its
 * values between tests, so openMain empties the house list and the @After hook drops any published
 * version.
 */
package com.jalvovel.easylifeandroid

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.jalvovel.easylifeandroid.jpush.JPushReceiver
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.address.UnlockAddAddressActivity
import com.jalvovel.easylifeandroid.view.message.MessageDetailsActivity
import com.jalvovel.easylifeandroid.view.message.UnlockMessageActivity
import com.jalvovel.easylifeandroid.view.splash.PosterActivity
import com.jalvovel.easylifeandroid.view.splash.SplashActivity
import com.jalvovel.easylifeandroid.view.sub_account.ExamineAddressActivity
import com.jalvovel.easylifeandroid.view.unlock.ConvenienceServicesActivity
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.jalvovel.easylifeandroid.widget.UnlockAuthorizeView
import com.jalvovel.easylifeandroid.widget.UnlockPosterView
import com.jalvovel.easylifeandroid.widget.UnlockView
import com.jalvovel.easylifeandroid.widget.UpdateView
import com.obvovik.smartui.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The community jobs on the unlock tab: the home and the current house (29), opening a door (30), pushes (31),
 * the update prompt and poster (32), notices (33) and convenience services (34).
 */
class UnlockJobsTest : AppTestCase() {

    /** Kit outlives each test: screens started without the splash must not meet a version published here. */
    @After
    fun forgetNewVersion() {
        Kit.setNewApk(null)
    }

    /** Signs in and runs the app from its launcher to the unlock tab, as a user would; returns with the first dialog up. */
    private fun openMain(phone: String = "13800000001", hasHouse: Boolean = true): MainActivity {
        // Signing in stores the token that makes the poster lead to MainActivity rather than the
        // login screen.
        signIn(phone)
        // Emptying the list first means the wait for houses below passes only once this run has
        // loaded them, not on leftovers from an earlier test.
        Kit.setUnlockAddress(arrayListOf()) // as in a new process: Kit outlives each test
        val splash = launch(SplashActivity::class.java)
        waitFor("the splash to finish") { splash.isFinishing }
        followStarted(PosterActivity::class.java)
        // Three seconds covers the poster's countdown, after which it starts the main screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val main = followStarted(MainActivity::class.java)
        // Skipped when hasHouse is false: a user with no approved house keeps an empty list, so
        // this wait would never pass.
        if (hasHouse) waitFor("the houses") { Kit.getUnlockAddress().isNotEmpty() }
        waitFor("the notices") { main.findViewById<ListView>(R.id.message_list_unlock).adapter != null }
        return main
    }

    /** openMain, then closes the community poster by its close button. */
    private fun openMainPastPoster(phone: String = "13800000001", hasHouse: Boolean = true): MainActivity {
        val main = openMain(phone, hasHouse)
        // The cast holds only when the poster is the latest dialog, so an update prompt from a
        // published version would fail it here.
        val poster = latestDialog() as UnlockPosterView
        poster.findViewById<View>(R.id.poster_close).performClick()
        assertFalse(poster.isShowing)
        return main
    }

    /**
     * Walks the tree depth-first and gathers every TextView's text in child order; the list feeds
     * contains checks and the failure message in clickText.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the view showing [text] (or the nearest parent that takes taps), as a finger would. */
    private fun clickText(root: View, text: String) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) // a frame: lists shown just now lay out their rows
        // On a miss, the error lists every text on screen, for example: no "东门" in [单元门, …].
        var view: View? = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        // Climbs from the matched text to the first ancestor with a click listener, since rows
        // take taps on their container; if none has one, view ends null and the !! fails the test.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        // Runs the work the tap posted, so callers can assert on its result right away.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search that returns the first match in child order; the sequence stops at that
     * match. ClipPagerTitleView tab titles get their own text check.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ClipPagerTitleView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * setClass sends the broadcast straight to JPushReceiver, with the push's JSON under
     * JPushInterface.EXTRA_EXTRA, such as {"updateAddress":1}; idling then lets the receiver's
     * work run.
     */
    private fun push(action: String, extras: String) {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(action).setClass(app, JPushReceiver::class.java).putExtra(JPushInterface.EXTRA_EXTRA, extras))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Treats the Banner's first child as its ViewPager and counts its pages; fails if no adapter
     * is set yet.
     */
    private fun bannerPages(main: MainActivity) =
            (main.findViewById<Banner>(R.id.unlock_poster_banner).getChildAt(0) as ViewPager).adapter!!.count

    @Test
    fun communityHomeSwitchesTheCurrentHouse() {
        server.audit(22, 2) // the property approved 张三's second house
        val main = openMainPastPoster()
        val house = main.findViewById<TextView>(R.id.current_property_view)
        waitFor("the default house") { house.text.toString() == "幸福小区3号楼1单元301" }
        waitFor("the review tip") { main.findViewById<View>(R.id.tip_layout).visibility == View.VISIBLE }
        waitFor("the notices and the banner") {
            texts(main.findViewById(R.id.message_list_unlock)).contains("3号楼停水通知") && bannerPages(main) == 2
        }
        // Tapping the current house opens the house list; picking one sets the label, hides the
        // list and loads that community's banner, here from 2 pages to 1.
        house.performClick()
        val list = main.findViewById<RecyclerView>(R.id.unlock_address_recycler)
        assertEquals(View.VISIBLE, list.visibility)
        clickText(list, "阳光花园1号楼1单元502")
        assertEquals("阳光花园1号楼1单元502", house.text.toString())
        assertEquals(View.GONE, list.visibility)
        waitFor("the community's banner") { bannerPages(main) == 1 }
    }

    @Test
    fun unlockOpensTheChosenDoor() {
        val main = openMainPastPoster()
        // Opens the UnlockView dialog, whose lock_container lists the doors of the current house.
        main.findViewById<View>(R.id.unlock_view).performClick()
        val doors = latestDialog() as UnlockView
        clickText(doors.findViewById(R.id.lock_container), "单元门")
        waitFor("the door") { ShadowToast.getTextOfLatestToast() == "单元门已开启" }
        clickText(doors.findViewById(R.id.lock_container), "东门")
        waitFor("the gate") { ShadowToast.getTextOfLatestToast() == "东门已开启" }
        // The server records the locks in the order they were opened: the unit door first, then
        // the east gate.
        assertEquals(listOf("U11", "C1-EAST"), server.openedLocks())
    }

    @Test
    fun unlockOfAHouseNoLongerApprovedFails() {
        val main = openMainPastPoster()
        // The refusal comes after the houses loaded, so the app still offers house 21's doors, and
        // the server turns the request down.
        server.audit(21, 3)
        main.findViewById<View>(R.id.unlock_view).performClick()
        clickText((latestDialog() as UnlockView).findViewById(R.id.lock_container), "单元门")
        waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "开门失败，请重试" }
        assertTrue(server.openedLocks().isEmpty())
    }

    @Test
    fun withoutAHouseUnlockAsksToAddOne() {
        val main = openMainPastPoster("13800000002", hasHouse = false) // 李四's only house waits for review
        assertEquals(main.getString(R.string.no_certified_property),
                     main.findViewById<TextView>(R.id.current_property_view).text.toString())
        main.findViewById<View>(R.id.unlock_view).performClick()
        val authorize = latestDialog() as UnlockAuthorizeView
        // The authorize dialog's button is the only way on from here; it must start the
        // add-address screen.
        authorize.findViewById<View>(R.id.authorize_go).performClick()
        followStarted(UnlockAddAddressActivity::class.java)
    }

    @Test
    fun pushesReloadHousesAndAskForReview() {
        val main = openMainPastPoster()
        val house = main.findViewById<TextView>(R.id.current_property_view)
        server.audit(22, 2)
        // A message push carrying updateAddress makes the app fetch the houses again, which now
        // include the approved one.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"updateAddress\":1}")
        waitFor("the approved house") { Kit.getUnlockAddress().size == 2 }
        server.audit(21, 3)
        // After house 21 is refused, a state 3 notification reloads the houses, and the current
        // house falls to the only one left.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"state\":3}")
        waitFor("the refused house gone") { house.text.toString() == "阳光花园1号楼1单元502" }
        assertEquals(1, Kit.getUnlockAddress().size)
        waitFor("the community's banner") { bannerPages(main) == 1 }

        // A notification_audit push brings up a TipDialog; confirming it opens the screen for
        // reviewing pending addresses.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"notification_audit\":1}")
        val tip = latestDialog() as TipDialog
        assertEquals("您有待审核的地址", tip.findViewById<TextView>(R.id.tip_view).text.toString())
        tip.findViewById<View>(R.id.sure_view).performClick()
        followStarted(ExamineAddressActivity::class.java)
    }

    @Test
    fun newVersionIsOfferedThenThePoster() {
        // Published before the app starts, so the splash picks up version 415 and the unlock tab
        // opens on the update prompt instead of the poster.
        server.release(415, "4.1.5", "修复开门问题", "https://download.vendor.example/easylife-415.apk")
        val main = openMain()
        val update = latestDialog() as UpdateView
        assertEquals("发现新版本 4.1.5", update.findViewById<TextView>(R.id.update_version).text.toString())
        update.findViewById<View>(R.id.update_sure).performClick()
        // The update button hands the download link to a view intent rather than downloading in
        // the app.
        val download = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("https://download.vendor.example/easylife-415.apk", download.dataString)
        // The poster waits until the update prompt is gone; idling lets it come up next.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(latestDialog() is UnlockPosterView)
    }

    @Test
    fun noticesListAndDetails() {
        val main = openMainPastPoster()
        main.findViewById<View>(R.id.unlock_more_message).performClick()
        val messages = followStarted(UnlockMessageActivity::class.java)
        val pager = messages.findViewById<View>(R.id.unlock_message_pager)
        waitFor("system notices") { texts(pager).contains("系统维护通知") }
        clickText(messages.findViewById(R.id.unlock_message_tab), "小区消息")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the page slides over
        waitFor("community notices") { texts(pager).contains("电梯年检公告") }
        clickText(pager, "电梯年检公告")
        val details = followStarted(MessageDetailsActivity::class.java)
        // Detail text loads after the screen opens, so it is awaited; the title is checked once
        // the body has arrived.
        waitFor("the notice") { details.findViewById<TextView>(R.id.message_content).text.contains("年度检验") }
        assertEquals("电梯年检公告", details.findViewById<TextView>(R.id.message_name).text.toString())
    }

    @Test
    fun convenienceServicesOfTheCurrentCommunity() {
        val main = openMainPastPoster()
        main.findViewById<View>(R.id.convenience_services_layout).performClick()
        val services = followStarted(ConvenienceServicesActivity::class.java)
        waitFor("the services") { services.findViewById<TextView>(R.id.message_content).text.contains("物业服务中心") }
        assertEquals(View.GONE, services.findViewById<View>(R.id.nodata).visibility)
    }

    @Test
    fun communityWithoutServicesShowsNoData() {
        // Approving the second house lets the user switch to 阳光花园, whose community has no
        // services, so the screen shows its no-data view.
        server.audit(22, 2)
        val main = openMainPastPoster()
        main.findViewById<View>(R.id.current_property_view).performClick()
        clickText(main.findViewById(R.id.unlock_address_recycler), "阳光花园1号楼1单元502")
        main.findViewById<View>(R.id.convenience_services_layout).performClick()
        val services = followStarted(ConvenienceServicesActivity::class.java)
        waitFor("the answer") { services.findViewById<View>(R.id.nodata).visibility == View.VISIBLE }
    }
}
