/*
 * Tests the community-service screens end to end under Robolectric: paying a fee after scanning a
 * QR code, the fee history, repair reports, the user's houses, family sub-accounts and the review
 * of house applications. Most tests begin with signInWithHouses, which signs in through the server
 * and loads the houses into Kit. They then open screens with launch, buildActivity or
 * followStarted. A scan is simulated by drawing a QR bitmap with ZXing and passing it to the
 * scanner fragment, whose result is routed back to MainActivity. Server state is changed with
 * audit and setPaymentsSucceed, or with server.stop for network failures. Results are checked on
 * screen through texts and on the server through community.
 */
package com.jalvovel.easylifeandroid

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alipay.sdk.app.PayTask
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.jalvovel.easylifeandroid.contract.address.BaseUnlockAddressContract
import com.jalvovel.easylifeandroid.presenter.address.BaseUnlockAddressPresenter
import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.PaymentDetailsActivity
import com.jalvovel.easylifeandroid.view.PaymentDetailsFragment
import com.jalvovel.easylifeandroid.view.SecondActivity
import com.jalvovel.easylifeandroid.view.address.UnlockAddAddressActivity
import com.jalvovel.easylifeandroid.view.address.UnlockAddressActivity
import com.jalvovel.easylifeandroid.view.find.FindFragment
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.jalvovel.easylifeandroid.view.pay.PayPropertyFeeActivity
import com.jalvovel.easylifeandroid.view.pay.PayResultActivity
import com.jalvovel.easylifeandroid.view.server.ReportServerActivity
import com.jalvovel.easylifeandroid.view.server.ServerResultActivity
import com.jalvovel.easylifeandroid.view.server.UnlockServerFragment
import com.jalvovel.easylifeandroid.view.sub_account.AccountAuthorizationFragment
import com.jalvovel.easylifeandroid.view.sub_account.AccountAuthorizationActivity
import com.jalvovel.easylifeandroid.view.sub_account.AddAuthorizationActivity
import com.jalvovel.easylifeandroid.view.sub_account.ExamineAddressActivity
import com.jalvovel.easylifeandroid.widget.ListDialog
import com.jalvovel.easylifeandroid.wxapi.WXPayEntryActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.obvovik.smartui.widget.actionbar.TitleBar
import com.obvovik.smartui.widget.refreshlayout.SmartRefreshLayout
import com.obvovik.smartui.widget.refreshlayout.constant.RefreshState
import com.obvovik.smartui.widget.statusview.SmartMultiStateView
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * Community services: pay a property or parking fee by scanning (35), the fee history (36), repair
 * and complaint reports (37), houses (38), sub-accounts (39) and the review of house applications (40).
 */
class CommunityServiceJobsTest : AppTestCase() {

    /**
     * Read on each access, so it is the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // ---- 35: pay a fee by scanning ----

    @Test
    fun payPropertyFeeByScanning() {
        // EL-PAY-1 leads to the fee screen with an amount the user types; scan returns once the
        // family balance has loaded.
        val fee = scan("EL-PAY-1")
        screenshot(fee, "job35-1-fee")
        fee.findViewById<EditText>(R.id.input_number).setText("100")
        // 100 entered against a balance of 60 leaves 40 to pay, which is what the button offers.
        assertEquals("确认提交（¥40）", fee.findViewById<TextView>(R.id.commit_btn).text.toString())
        fee.findViewById<View>(R.id.commit_btn).performClick()
        val cashier = followStarted(PayActivity::class.java)
        screenshot(cashier, "job35-2-pay")
        // The server confirms payments and PayTask is primed with the status that, together with
        // that confirmation, must lead to the success screen.
        server.setPaymentsSucceed(true)
        PayTask.setNextResultStatus("9000")
        cashier.findViewById<View>(R.id.ali_pay_view).performClick()
        val result = followStarted(PayResultActivity::class.java)
        screenshot(result, "job35-3-result")
        assertEquals("订单支付成功", result.findViewById<TextView>(R.id.pay_result).text.toString())
        assertEquals(0.0, familyBalance(), 0.001) // the 60 of house 21 went into the fee
    }

    @Test
    fun anAlipayFeePaymentWithoutNetworkSaysItFailed() {
        // Same order up to the cashier; then the Alipay tap is made with the server stopped.
        val fee = scan("EL-PAY-1")
        fee.findViewById<EditText>(R.id.input_number).setText("100")
        fee.findViewById<View>(R.id.commit_btn).performClick()
        val cashier = followStarted(PayActivity::class.java)
        tapOffline(cashier.findViewById(R.id.ali_pay_view), "支付失败")
    }

    @Test
    fun aFeeTheBalanceCoversIsPaidFromItAfterConfirming() {
        val fee = scan("EL-PAY-1")
        fee.findViewById<EditText>(R.id.input_number).setText("30")
        fee.findViewById<View>(R.id.commit_btn).performClick()
        // 30 is less than the balance of 60, so there is no cashier: a confirmation dialog pays it
        // from the balance, leaving 30.
        latestDialog()!!.findViewById<View>(R.id.sure_view).performClick()
        val result = followStarted(PayResultActivity::class.java)
        assertEquals("余额支付", result.findViewById<TextView>(R.id.pay_mode).text.toString())
        assertEquals(30.0, familyBalance(), 0.001)
    }

    @Test
    fun anAmountOfABareDotIsRefused() {
        val fee = scan("EL-PAY-1")
        val input = fee.findViewById<EditText>(R.id.input_number)
        input.setText("12")
        input.text.append(".")
        input.text.append(".") // the decimal keyboard's filter drops a second dot
        assertEquals("12.", input.text.toString())
        input.text.replace(0, input.text.length, ".") // the amount selected and typed over
        // A lone dot gets past the input filter but is no number, so the commit is refused
        // locally.
        fee.findViewById<View>(R.id.commit_btn).performClick()
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDecimalAmountOverTheLimitIsRefused() {
        val fee = scan("EL-PAY-1")
        // 100000.5 is just over 100,000, so a fractional excess already hits the limit.
        fee.findViewById<EditText>(R.id.input_number).setText("100000.5")
        fee.findViewById<View>(R.id.commit_btn).performClick()
        assertEquals("缴费金额应小于10万", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFeeOrderTheNetworkLosesClosesItsDialog() {
        val fee = scan("EL-PAY-1")
        fee.findViewById<EditText>(R.id.input_number).setText("100")
        // With the server down, the order request fails; tapOffline checks the network toast and
        // that the loading dialog closed.
        tapOffline(fee.findViewById(R.id.commit_btn), "网络异常")
    }

    @Test
    fun aFixedParkingFeePaidWithWechat() {
        // Installed first, or the WeChat tap would stop at the not-installed toast.
        installWechat()
        val fee = scan("EL-PARK-1")
        assertFalse(fee.findViewById<View>(R.id.input_number).isFocusable) // the QR code fixes 150
        // A code with a fixed fee also hides the method spinner.
        assertEquals(View.GONE, fee.findViewById<View>(R.id.method_spinner).visibility)
        fee.findViewById<View>(R.id.commit_btn).performClick()
        val cashier = followStarted(PayActivity::class.java)
        server.setPaymentsSucceed(true)
        cashier.findViewById<View>(R.id.wechat_pay_view).performClick()
        waitFor("the app to ask WeChat") {
            // Takes queued intents until one targets the com.tencent.mm package; generateSequence
            // ends at the first null, and whatever is taken here is no longer there for
            // followStarted.
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.packageName == "com.tencent.mm" }
        }
        // errCode 0 goes back to WXPayEntryActivity; building it from the SDK's intent is what
        // makes the app ask for the result screen.
        answerFromWechat(PayResp().apply { errCode = 0 }, WXPayEntryActivity::class.java)
        followStarted(WXPayEntryActivity::class.java)
        val result = followStarted(PayResultActivity::class.java)
        assertEquals("订单支付成功", result.findViewById<TextView>(R.id.pay_result).text.toString())
        assertEquals("微信支付", result.findViewById<TextView>(R.id.pay_mode).text.toString())
        assertEquals(0.0, familyBalance(), 0.001) // 60 of the 150 came from the balance
    }

    @Test
    fun anUnconfirmedPaymentStaysUnpaid() {
        val fee = scan("EL-PAY-1")
        fee.findViewById<EditText>(R.id.input_number).setText("100")
        fee.findViewById<View>(R.id.commit_btn).performClick()
        // The server is left not confirming and PayTask is not primed, so the result screen
        // reports failure and the balance of 60 is untouched.
        followStarted(PayActivity::class.java).findViewById<View>(R.id.ali_pay_view).performClick()
        val result = followStarted(PayResultActivity::class.java)
        assertEquals("订单支付失败", result.findViewById<TextView>(R.id.pay_result).text.toString())
        assertEquals(60.0, familyBalance(), 0.001)
    }

    @Test
    fun aPictureWithoutTheCommunitysCodeIsRefused() {
        val main = openMain().get()
        // An all-white 240x240 picture holds no code, so the scanner itself fails.
        showScanner(main, Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        assertEquals("扫描二维码失败", ShadowToast.getTextOfLatestToast())
        // A readable code that is not the community's is refused after the scan, so the toast is
        // polled for.
        showScanner(main, qr("SOMEONE-ELSES-CODE"))
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "请扫描正确二维码" }
        // Drains every queued activity; none of them may be the fee screen.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }
                           .none { it.component?.className == PayPropertyFeeActivity::class.java.name })
    }

    @Test
    fun aFeeOfACommunityWithoutTheUsersHouseIsRefused() {
        // Audit state 3 refuses house 21 and state 2 approves house 22; the tests below use these
        // states in the same way.
        server.audit(21, 3)
        server.audit(22, 2) // 张三's approved house is now in 阳光花园 only
        showScanner(openMain().get(), qr("EL-PAY-1")) // 幸福小区's code
        val fee = followStarted(PayPropertyFeeActivity::class.java)
        fee.findViewById<EditText>(R.id.input_number).setText("100")
        fee.findViewById<View>(R.id.commit_btn).performClick()
        // The scan and fee screen still open; the refusal comes only on commit.
        assertEquals("您还没有该小区认证通过的地址", ShadowToast.getTextOfLatestToast())
    }

    // ---- 36: fee history ----

    @Test
    fun feePaymentHistory() {
        signInWithHouses()
        val details = launch(PaymentDetailsActivity::class.java)
        // Page type 0 lists every fee; the fragment is found by its argument because the pager
        // holds several fragments of the same class.
        val all = page(details, PaymentDetailsFragment::class.java, "type", 0)
        waitFor("the paid fees") { texts(all).contains("幸福小区3号楼1单元301") }
        screenshot(details, "job36-1-history")
        val row = texts(all)
        // 15 days is 1,296,000,000 ms before now, formatted as the row prints the date.
        val paid = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - 15 * 86400_000L)) // seeded 15 days ago
        // A total of 1200.00 minus 20.00 from the balance gives 1180.00 paid; the row text is the
        // failure message.
        assertTrue(row, row.contains("缴费员 张三") && row.contains("缴费时间 $paid") && row.contains("总金额 ¥1200.00")
                && row.contains("余额支付¥20.00") && row.contains("实际支付¥1180.00"))
        details.findViewById<ViewPager>(R.id.viewpager).currentItem = 2 // 停车费: none paid yet
        val parking = page(details, PaymentDetailsFragment::class.java, "type", 2)
        // The switch starts the parking page's refresh at once, before any answer, so the state is
        // Refreshing right away.
        assertEquals(RefreshState.Refreshing, parking.findViewById<SmartRefreshLayout>(R.id.refresh_layout).state)
        waitFor("the parking fees") { parking.findViewById<SmartRefreshLayout>(R.id.refresh_layout).state == RefreshState.None }
        // Once the empty answer has come the refresh ends, and the multi-state view is in its
        // empty state.
        assertEquals(SmartMultiStateView.Empty, parking.findViewById<SmartMultiStateView>(R.id.multi_state).viewState)
    }

    @Test
    fun aRefreshNoLongerShowsTheClearedFees() {
        signInWithHouses()
        val all = page(launch(PaymentDetailsActivity::class.java), PaymentDetailsFragment::class.java, "type", 0)
        waitFor("the paid fees") { texts(all).contains("幸福小区3号楼1单元301") }
        server.stop() // the refresh waits for its answer
        // The reload can't finish with the server stopped; the list is still empty after a settle,
        // so the old rows go when the refresh starts, not when its answer comes.
        all.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        settle()
        assertEquals("", texts(all.findViewById(R.id.content_recycler)))
    }

    // ---- 37: repair and complaint reports ----

    @Test
    fun reportARepairWithAPhoto() {
        val mainScreen = openMain()
        val main = mainScreen.get()
        // Pressed while clicked, as AppTestCase.tap does, to switch the bottom bar to the find
        // tab.
        main.findViewById<CheckBox>(R.id.bottom_find).apply { isPressed = true; performClick() }
        val repairs = main.supportFragmentManager.fragments.first { it is FindFragment }.childFragmentManager.fragments
                .first { it is UnlockServerFragment && it.requireArguments().getInt("param1") == 1 }.requireView() // the find tab's own pages
        waitFor("the past repairs") { texts(repairs).contains("厨房水管漏水，请尽快派人维修。") }
        screenshot(main, "job37-1-repairs")
        repairs.findViewById<View>(R.id.service_img).performClick()
        val report = followStarted(ReportServerActivity::class.java)
        report.findViewById<EditText>(R.id.content).setText("楼道灯不亮")
        // Storage permission first, so that the add-photo slot opens the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val grid = report.findViewById<RecyclerView>(R.id.image_grid)
        grid.getChildAt(0).performClick() // the add-photo slot
        followStarted(PictureSelectorActivity::class.java)
        PictureSelectionConfig.listener.onResult(mutableListOf(photo())) // the picker answers
        settle()
        // One photo plus the add slot makes two grid children.
        assertEquals(2, grid.childCount)
        screenshot(report, "job37-2-report")
        report.findViewById<View>(R.id.commit).performClick()
        // The form finishes itself once the server has accepted the report.
        waitFor("the report") { report.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        mainScreen.pause().resume() // back on the list, which reloads
        waitFor("the new report") { texts(repairs).contains("楼道灯不亮") }
        // The newest report is the first row; its screen shows the text, the house it was filed
        // for and one image.
        repairs.findViewById<RecyclerView>(R.id.content_recycler).getChildAt(0).performClick()
        val shown = followStarted(ServerResultActivity::class.java)
        settle()
        screenshot(shown, "job37-3-report")
        assertEquals("楼道灯不亮", shown.findViewById<TextView>(R.id.content).text.toString())
        assertEquals("幸福小区3号楼1单元301", shown.findViewById<TextView>(R.id.wuye).text.toString())
        assertEquals(1, shown.findViewById<RecyclerView>(R.id.image_grid).adapter!!.itemCount)
    }

    // ---- 38: houses ----

    @Test
    fun addAHouse() {
        signInWithHouses()
        // A controller is kept so the list can be paused and resumed once the house is added.
        val houses = Robolectric.buildActivity(UnlockAddressActivity::class.java).setup()
        val list = houses.get().findViewById<View>(R.id.unlock_all_address_multi)
        waitFor("the houses") { texts(list).contains("阳光花园1号1单元502") }
        screenshot(houses.get(), "job38-1-houses")
        // The title bar's menu opens an empty add form.
        houses.get().findViewById<View>(R.id.smart_title_menu).performClick()
        val add = followStarted(UnlockAddAddressActivity::class.java)
        add.findViewById<View>(R.id.area).performClick()
        pick("高新区")
        add.findViewById<View>(R.id.community).performClick()
        pick("幸福小区")
        add.findViewById<View>(R.id.building).performClick()
        // After typing 5 into the search, pick looks the building up among the filtered rows.
        pick("5号楼", typed = "5") // 幸福小区 has 3号楼 and 5号楼
        assertEquals("5号楼", add.findViewById<TextView>(R.id.building).text.toString())
        add.findViewById<View>(R.id.unit).performClick()
        pick("1单元")
        add.findViewById<EditText>(R.id.name).setText("张三")
        add.findViewById<EditText>(R.id.room_number).setText("401")
        screenshot(add, "job38-2-add")
        add.findViewById<View>(R.id.commit_btn).performClick()
        waitFor("the application") { add.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        houses.pause().resume()
        // texts puts a line break after each text view, so the address and its review state come
        // out as two lines of one row.
        waitFor("the new house") { texts(list).contains("幸福小区5号1单元401\n审核中") }
    }

    @Test
    fun aFailedCommunityLookupClosesItsDialog() {
        signInWithHouses()
        val add = launch(UnlockAddAddressActivity::class.java)
        choose(add, R.id.area, "高新区")
        // The area is chosen while the server is up; the community list is then asked for with it
        // stopped, and its loading dialog must close.
        tapOffline(add.findViewById(R.id.community), "网络异常")
    }

    @Test
    fun aNewBuildingDropsTheUnitChosenBefore() {
        val add = houseFormWithAUnit()
        // The form has 5号楼 and 1单元; a different building clears the unit.
        choose(add, R.id.building, "3号楼", typed = "3")
        assertEquals("", add.findViewById<TextView>(R.id.unit).text.toString())
    }

    @Test
    fun aNewCommunityDropsTheBuildingAndUnitChosenBefore() {
        val add = houseFormWithAUnit()
        // Changing the area and then the community clears both fields that depend on them.
        choose(add, R.id.area, "市南区")
        choose(add, R.id.community, "阳光花园")
        assertEquals("", add.findViewById<TextView>(R.id.building).text.toString())
        assertEquals("", add.findViewById<TextView>(R.id.unit).text.toString())
    }

    @Test
    fun onlyARefusedApplicationCanBeEdited() {
        signInWithHouses()
        server.audit(22, 3) // the property refuses 阳光花园1号1单元502
        // Waits for the list to exist and to show the refused label; the approved house is the
        // first row.
        val list = waitForView<RecyclerView>(launch(UnlockAddressActivity::class.java), R.id.recycler, "the houses") { texts(it).contains("未通过") }
        list.getChildAt(0).performClick() // the approved house can only be looked at
        val view = followStarted(UnlockAddAddressActivity::class.java)
        // A house opened from an approved row is only shown: view title, and no commit button.
        assertEquals("查看地址", view.findViewById<TitleBar>(R.id.unlock_add_address_title).title)
        assertEquals(View.GONE, view.findViewById<View>(R.id.commit_btn).visibility)
        list.getChildAt(1).performClick()
        val edit = followStarted(UnlockAddAddressActivity::class.java)
        assertEquals("修改地址", edit.findViewById<TitleBar>(R.id.unlock_add_address_title).title)
        edit.findViewById<EditText>(R.id.room_number).setText("602")
        edit.findViewById<View>(R.id.commit_btn).performClick()
        waitFor("the change") { edit.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // The server lists the edited house second, as on screen.
        val house = community("Client/User/getAllAddress").getJSONArray("result").getJSONObject(1)
        assertEquals("602", house.getString("room_number"))
        assertEquals(1, house.getInt("audit_state")) // back to review
    }

    @Test
    fun chooseTheDefaultHouse() {
        // Read at once after setup, so the default house is in Kit before the main screen opens.
        val house = openMain().get().findViewById<TextView>(R.id.current_property_view)
        assertEquals("幸福小区3号楼1单元301", house.text.toString())
        server.audit(22, 2) // 阳光花园1号1单元502 is approved
        // Two rows once the newly approved house is listed.
        val list = waitForView<RecyclerView>(launch(UnlockAddressActivity::class.java), R.id.recycler, "the houses") { it.childCount == 2 }
        list.getChildAt(1).findViewById<View>(R.id.address_select_view).performClick()
        // Tapping the select icon of the second house asks for confirmation first.
        latestDialog()!!.findViewById<View>(R.id.sure_view).performClick()
        waitFor("the new default") {
            // The rows are rebound after the change, so the count is checked before row 1 is read;
            // its icon must then come from the selected-house drawable.
            list.childCount == 2 && shadowOf(list.getChildAt(1).findViewById<ImageView>(R.id.address_select_view).drawable)
                    .createdFromResId == R.drawable.address_select_house
        }
        // On the server the default has moved from the first house to the second.
        val houses = community("Client/User/getAllAddress").getJSONArray("result")
        assertEquals(0, houses.getJSONObject(0).getInt("default_flag"))
        assertEquals(1, houses.getJSONObject(1).getInt("default_flag"))
        // The main screen, still alive, picks up the new default.
        waitFor("the unlock tab to show it") { house.text.toString() == "阳光花园1号楼1单元502" }
    }

    // ---- 39: sub-accounts ----

    @Test
    fun authorizeAFamilyMember() {
        signInWithHouses()
        // Controller kept for the pause and resume that reloads the family list.
        val accounts = Robolectric.buildActivity(AccountAuthorizationActivity::class.java).setup()
        // The page with param1 2 is the family page of the authorization pager.
        val family = page(accounts.get(), AccountAuthorizationFragment::class.java, "param1", 2)
        waitFor("the family") { texts(family).contains("王五") }
        screenshot(accounts.get(), "job39-1-family")
        family.findViewById<View>(R.id.add_people).performClick()
        val add = followStarted(AddAuthorizationActivity::class.java)
        // The add form opens on the current house.
        assertEquals("幸福小区3号楼1单元301", add.findViewById<TextView>(R.id.address_name).text.toString())
        add.findViewById<EditText>(R.id.name_view).setText("赵六")
        add.findViewById<EditText>(R.id.phone_view).setText("13800000009")
        add.findViewById<View>(R.id.commit_btn).performClick()
        waitFor("the authorization") { add.isFinishing }
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        accounts.pause().resume()
        // Name and phone are two lines of the new row.
        waitFor("the new member") { texts(family).contains("赵六\n13800000009") }
    }

    @Test
    fun choosingAnotherHouseListsItsFamily() {
        server.audit(22, 2) // 阳光花园1号楼1单元502 approved: a second house of the user's own
        signInWithHouses()
        val family = page(launch(AccountAuthorizationActivity::class.java), AccountAuthorizationFragment::class.java, "param1", 2)
        waitFor("the family") { texts(family).contains("王五") }
        family.findViewById<View>(R.id.address_name).performClick()
        // Picking the second house reloads the page for it; it has no family, so the earlier
        // member goes.
        pick("阳光花园1号楼1单元502")
        waitFor("its family: none") { !texts(family).contains("王五") }
    }

    @Test
    fun removeAFamilyMember() {
        signInWithHouses()
        val family = page(launch(AccountAuthorizationActivity::class.java), AccountAuthorizationFragment::class.java, "param1", 2)
        val recycler = family.findViewById<RecyclerView>(R.id.authorization_recycler)
        waitFor("the family") { recycler.childCount == 1 }
        // The first child of the row's swipe_right menu is the control this test uses to remove
        // the member.
        recycler.getChildAt(0).findViewById<ViewGroup>(R.id.swipe_right).getChildAt(0).performClick()
        waitFor("the removal") { recycler.adapter!!.itemCount == 0 }
        // The server's list for this unit door and type 2, the page's family type, must be empty
        // too.
        assertEquals(0, community("Client/Authorization/getChildrenAccount", "unit_door_id" to "11", "type" to "2")
                .getJSONArray("result").length())
    }

    // ---- 40: review house applications ----

    @Test
    fun approveAnApplication() {
        val main = openMain().get()
        val tip = main.findViewById<View>(R.id.tip_layout)
        // The tip depends on the server's answer, so it is polled for.
        waitFor("the pending-review tip") { tip.visibility == View.VISIBLE }
        tip.performClick()
        val review = followStarted(ExamineAddressActivity::class.java)
        val list = review.findViewById<View>(R.id.multi_state)
        waitFor("the applications") { texts(list).contains("李四") }
        screenshot(review, "job40-1-review")
        val rows = review.findViewById<RecyclerView>(R.id.content_recycler)
        // A function, not a view: rows are rebound after the approval, so the row is looked up
        // again by its text each time.
        val lisisRow = { rows.children().first { texts(it).contains("李四") } }
        lisisRow().findViewById<View>(R.id.pass).performClick()
        // Approval shows the row's tag and hides its buttons.
        waitFor("the approval") { lisisRow().findViewById<View>(R.id.tag_view).visibility == View.VISIBLE }
        assertEquals(View.GONE, lisisRow().findViewById<View>(R.id.operation_layout).visibility)
        val applications = community("Client/Authorization/examineList").getJSONArray("result")
        val lisi = (0 until applications.length()).map { applications.getJSONObject(it) }
                .first { it.getJSONObject("user").getString("name") == "李四" }
        // audit_state 2 is the approved state, as audit(22, 2) sets it in the other tests.
        assertEquals(2, lisi.getInt("audit_state"))
    }

    // ---- helpers ----

    /** The view of the fragment of class [cls] whose argument [key] is [value], in [activity]'s pager. */
    private fun page(activity: FragmentActivity, cls: Class<out Fragment>, key: String, value: Int): View =
            activity.supportFragmentManager.fragments.first { cls.isInstance(it) && it.requireArguments().getInt(key) == value }.requireView()

    /** Picks [text] in the list dialog that the screen shows (once it has its rows), after searching for [typed]. */
    private fun pick(text: String, typed: String? = null) {
        // The rows come from a server answer, so it waits for a showing ListDialog that already
        // lists [text].
        waitFor("a list with $text") {
            val dialog = latestDialog()
            dialog is ListDialog<*> && dialog.isShowing && rows(dialog).contains(text)
        }
        // Typing filters the adapter, so the position below is taken after the filtering.
        typed?.let { latestDialog()!!.findViewById<EditText>(R.id.search_view).setText(it) }
        val listView = latestDialog()!!.findViewById<ListView>(R.id.listView)
        val position = rows(latestDialog()!!).indexOf(text)
        // performItemClick needs a row view, so one is made from the adapter; the position is an
        // index in the filtered rows.
        listView.performItemClick(listView.adapter.getView(position, null, listView), position, position.toLong())
    }

    /** Taps the field [id] of [activity] and picks [text] in the list it opens. */
    private fun choose(activity: Activity, id: Int, text: String, typed: String? = null) {
        activity.findViewById<View>(id).performClick()
        pick(text, typed)
    }

    /**
     * Each adapter item is a map whose tv entry is the text shown; a dialog without the list gives
     * no rows.
     */
    private fun rows(dialog: Dialog): List<String> {
        val adapter = dialog.findViewById<ListView>(R.id.listView)?.adapter ?: return emptyList()
        return (0 until adapter.count).map { (adapter.getItem(it) as Map<*, *>)["tv"].toString() }
    }

    /** Runs what the main looper has due, including a layout pass. */
    /** Taps [button] with the network gone: the failure [toast] shows and the loading dialog closes. */
    private fun tapOffline(button: View, toast: String) {
        server.stop() // the network is gone
        button.performClick()
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == toast }
        // The latest dialog is the loading one the tap opened; it must be closed after the
        // failure.
        assertFalse(latestDialog()!!.isShowing)
    }

    /** The add-house form, signed in, with 高新区 幸福小区 5号楼 1单元 chosen. */
    private fun houseFormWithAUnit(): UnlockAddAddressActivity {
        signInWithHouses()
        val add = launch(UnlockAddAddressActivity::class.java)
        choose(add, R.id.area, "高新区")
        choose(add, R.id.community, "幸福小区")
        choose(add, R.id.building, "5号楼", typed = "5")
        choose(add, R.id.unit, "1单元")
        return add
    }

    /**
     * Moves the paused main looper on by 100 ms, running whatever falls due in that time.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

    /** A picture in the app's files, as PictureSelector hands it over after compressing it. */
    private fun photo(): LocalMedia {
        // A 64x64 yellow PNG in the cache dir; the LocalMedia below points to it as both the
        // original and the compressed path.
        val file = File(app.cacheDir, "lamp.png")
        file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
                .compress(Bitmap.CompressFormat.PNG, 100, it) }
        return LocalMedia().apply {
            path = file.path
            compressPath = file.path
            isCompressed = true
            fileName = file.name
            mimeType = "image/png"
        }
    }

    /** Signs in and loads the houses as the start does. */
    private fun signInWithHouses() {
        signIn()
        // Kit's houses are emptied first, so the wait ends only once a fresh answer has filled
        // them.
        Kit.setUnlockAddress(ArrayList())
        // A presenter with no view attached; its load fills Kit's houses, which the wait checks.
        BaseUnlockAddressPresenter<BaseUnlockAddressContract.View>().getUnlockAddress()
        waitFor("the houses") { Kit.getUnlockAddress().isNotEmpty() }
    }

    /** The main screen, on its unlock tab, of a signed-in user. */
    private fun openMain(): ActivityController<MainActivity> {
        signInWithHouses()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Taps scan on the unlock tab and holds [picture] before the camera; the answer goes back to the tab. */
    private fun showScanner(main: MainActivity, picture: Bitmap) {
        // Camera permission first, so that the scan tap starts the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.sao_yi_sao).performClick()
        // The scan tap started SecondActivity for a result; its request intent both builds the
        // scanner and routes the result back.
        val request = shadowOf(main).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(SecondActivity::class.java, request.intent).setup().get()
        (scanner.supportFragmentManager.fragments.single() as com.uuzuche.lib_zxing.activity.CaptureFragment).analyze(picture)
        assertTrue(scanner.isFinishing)
        // Hands the scanner's result code and intent to MainActivity as the system would, then
        // runs its handling.
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scans the QR code [text] from the unlock tab and opens the fee screen it leads to. */
    private fun scan(text: String): PayPropertyFeeActivity {
        showScanner(openMain().get(), qr(text))
        val fee = followStarted(PayPropertyFeeActivity::class.java)
        // A balance above zero means the balance answer has come in.
        waitFor("the balance") { fee.balance > 0 }
        return fee
    }

    private fun qr(text: String): Bitmap {
        // Each set module of the 240x240 matrix becomes a black pixel and every other one white.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height)
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    /** All texts shown under [view], one a line. */
    private fun texts(view: View?): String = when (view) {
        is TextView -> view.text.toString() + "\n"
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /** The family balance the server holds for house 21 (张三's). */
    private fun familyBalance(): Double =
            community("Client/User/getFamilyBalance", "authentication_id" to "21").getJSONObject("result").getDouble("balance")

    /** Asks the community API directly, as the signed-in user. */
    private fun community(path: String, vararg form: Pair<String, String>) =
            call("https://api.vendor.example/$path", form.toMap())
}
