/*
 * Collects app-wide helpers: a next-page number from a list size, a customer-service call gated by
 * a runtime permission and a confirm dialog, routing of a JumpEntity to web pages, goods screens
 * or a WeChat mini program, a swipe delete item, flattening of an authorize-address response into
 * unlock entries saved to SharedPreferences, and phone and price formatting. For a call, the order
 * is callCustomService, then the permission check, then the dialog in call, and only its sure
 * button starts the dial. The one shared state is the NumberFormat cached in sDecimalFormat.
 */
package com.jalvovel.easylifeandroid.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.entity.AuthorizeAddressEntity
import com.jalvovel.easylifeandroid.entity.JumpEntity
import com.jalvovel.easylifeandroid.entity.UnlockAddressEntity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsDetailsActivity
import com.jalvovel.easylifeandroid.view.shop.goods.GoodsOfflineActivity
import com.jalvovel.easylifeandroid.view.shop.goods.WeeklySelectionActivity
import com.jalvovel.easylifeandroid.widget.TipDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.obvovik.smartui.base.CheckPermissionActivity
import com.obvovik.smartui.util.DensityUtil
import com.obvovik.smartui.util.ToastUtil
import com.obvovik.smartui.util.XYLog
import com.yanzhenjie.recyclerview.SwipeMenuItem
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

object Util {

    private const val indentValue = 10000
    private var sDecimalFormat: NumberFormat? = null
    /**
     * Builds the format on the first call and reuses it after that. "##0.0" with HALF_UP keeps one
     * decimal, so 1.25 becomes "1.3".
     */
    private fun getSDecimalFormat(): NumberFormat {
        if (sDecimalFormat == null) {
            sDecimalFormat = DecimalFormat("##0.0")
            sDecimalFormat!!.roundingMode = RoundingMode.HALF_UP
        }
        return sDecimalFormat!!
    }

    private fun getBigDecimalFormat(): NumberFormat {
        return getSDecimalFormat()
    }

    /**
     * Uses a page size of 20.
     */
    fun size2page(list: MutableList<*>?): Int {
        return size2page(list, 20)
    }

    /**
     * Returns the next page to request: integer division plus one, so 39 items give 2 and 40 give
     * 3, and a null list gives page 1. With a non-null list, pageNum must not be zero, or the
     * division throws ArithmeticException.
     */
    fun size2page(list: MutableList<*>?, pageNum: Int): Int {
        var page = list?.run {
            list.size / pageNum
        } ?: kotlin.run {
            0
        }
        page++
        return page
    }

    fun callCustomService(
        activity: BaseActivity,
        phoneNum: String = Kit.customServerPhone
    ) {
        // ACTION_CALL needs CALL_PHONE, which from API 23 must be granted at run time. Below that,
        // the call goes straight to the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 针对6.0以上动态获取
            activity.checkPermission(arrayListOf(Manifest.permission.CALL_PHONE),
                object : CheckPermissionActivity.PermissionCallback {
                    override fun onResult(permissions: MutableList<String>?, requestCode: Int) {
                        // Only an empty returned list leads to the dial. Any entry shows the
                        // permission tip instead. A null list throws here.
                        if (permissions!!.size == 0) {
                            call(activity, phoneNum)
                        } else {
                            ToastUtil.toastShortMessage(R.string.permission_tip)
                        }
                    }
                })
        } else {
            call(activity, phoneNum)
        }

    }


    /**
     * Nothing is dialed unless the user taps the sure button. Cancel only closes the dialog.
     */
    private fun call(
        activity: BaseActivity,
        phoneNum: String
    ) {
        // The dialog shows the number that is dialed.
        TipDialog.Builder(activity).setTip("拨打客服电话？\n$phoneNum")
            .setSure("拨打").setCancel("取消")
            .setSureListener(object : TipDialog.OnDialogButtonClickListener {
                override fun onButtonClick(dialog: TipDialog, button: View) {
                    val intent = Intent(Intent.ACTION_CALL)
                    // 设置拨打电话的数据
                    val data = Uri.parse("tel:$phoneNum")
                    intent.setData(data)
                    activity.startActivity(intent)
                }
            })
            .builder().show()
    }

    /**
     * Chooses the target by jumpType: 2 opens targetUrl in a viewer, 1 opens goods details for
     * goodsId, 5 reads a prefixed targetUrl, and 4 opens the weekly selection. Any other type does
     * nothing. Exceptions such as a bad URL, no matching activity or a non-numeric id are caught,
     * and a failure toast is shown.
     */
    fun jump(context: Context, entity: JumpEntity) {
        try {
            when (entity.jumpType) {
                2 -> {
                    val data: Uri =
                        Uri.parse(entity.targetUrl)
                    val intent = Intent(Intent.ACTION_VIEW, data)
                    ContextCompat.startActivity(context, intent, null)
                }
                1 -> {
                    GoodsDetailsActivity.start(context, entity.goodsId)
                }
                5 -> {
                    val target = entity.targetUrl
                    // For type 5, the prefix picks the action and the text after the first colon
                    // is the payload, so "goods_id:123" opens goods 123. A target with none of the
                    // three prefixes is ignored.
                    if (target.startsWith("webview")) {
                        app2Web(context, target)
                    } else if (target.startsWith("microprogram")) {
                        // This return leaves jump with only the not-installed toast, and the mini
                        // program request is never sent.
                        if (!Kit.getWxapi().isWXAppInstalled) {
                            ToastUtil.toastShortMessage(context.resources.getString(R.string.wechat_is_not_install))
                            return
                        }
                        app2microprogram(target)
                    } else if (target.startsWith("goods_id")) {
                        GoodsDetailsActivity.start(
                            context,
                            target.substring(target.indexOf(":") + 1).toInt()
                        )
                    }
                }
                4 -> {
                    WeeklySelectionActivity.start(context)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ToastUtil.toastShortMessage("跳转失败")
        }

    }

    private fun app2Web(context: Context, path: String) {
        // Keeps everything after the first colon, so colons inside the URL itself survive. With no
        // colon, indexOf gives -1 and the whole string is used.
        val url = path.substring(path.indexOf(":") + 1)
        val data: Uri =
            Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, data)
        context.startActivity(intent)
    }

    private fun app2microprogram(path: String) {
        // The payload after the first colon becomes the userName of a release-type mini program
        // launch request.
        val id = path.substring(path.indexOf(":") + 1)
        val req = WXLaunchMiniProgram.Req()
        req.userName = id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        Kit.getWxapi().sendReq(req)
    }

    /**
     * Returns a red item with white text that is 50dp wide and as tall as the row.
     */
    fun createDeleteMenu(context: Context): SwipeMenuItem {
        val item = SwipeMenuItem(context)
        item.setText(R.string.delete)
        item.setTextSize(13)
        item.setTextColor(Color.WHITE)
        item.width = DensityUtil.dp2px(50F)
        item.height = ViewGroup.LayoutParams.MATCH_PARENT
        item.setBackgroundColor(Color.RED)
        return item
    }

    /**
     * Turns each unit of each community into one UnlockAddressEntity, so a community with no units
     * adds nothing. All units of a community share the same communityLockList instance.
     */
    fun formatUnlockAddress(authorizeEntity: AuthorizeAddressEntity): ArrayList<UnlockAddressEntity> {
        val addressList = ArrayList<UnlockAddressEntity>()
        for (bean in authorizeEntity.result) {
            val communityLockList = ArrayList<UnlockAddressEntity.CommunityLock>()
            for (communityLock in bean.community_lock) {
                val entity = UnlockAddressEntity.CommunityLock()
                entity.name = communityLock.name
                entity.deviceid = communityLock.deviceid
                entity.password = communityLock.password
                communityLockList.add(entity)
            }
            for (unit in bean.unit) {
                val unitLockList = ArrayList<UnlockAddressEntity.UnitLock>()
                for (doorLock in unit.door_lock) {
                    val entity = UnlockAddressEntity.UnitLock()
                    entity.deviceid = doorLock.deviceid
                    entity.password = doorLock.password
                    unitLockList.add(entity)
                }

                val entity = UnlockAddressEntity()
                entity.id = unit.authentication_id
                entity.unitId = unit.id
                entity.communityId = bean.community_id
                // Joins the parts with no separators: community "A", building 3, door 2, room 501
                // gives "A3号楼2单元501".
                entity.address = "${bean.community_name}${unit.building}号楼${unit.door}单元${unit.room_number}"
                entity.unitLocks = unitLockList
                entity.communityLockList = communityLockList
                entity.communityName = bean.community_name
                entity.leave = unit.level
                entity.parentMemberId = unit.parent_member_id
                entity.defaultFlag = unit.default_flag
                addressList.add(entity)
            }
        }
        XYLog.d("获取到网络数据，本地数据储存")
        val value = Gson().toJson(addressList)
        XYLog.d("储存内容条数:${addressList.size}")
        // clear() drops every key in the file before the new JSON is put, so earlier entries do
        // not remain. apply() writes in the background, and the list is returned right away.
        Kit.getContext().getSharedPreferences(
            "local_unlock_file",
            Context.MODE_PRIVATE
        ).edit().clear().putString("local_unlock", value).apply()
        return addressList
    }

    /**
     * Masks only 11-character numbers: "13812345678" becomes "138****5678". Other lengths come
     * back unchanged, and empty input gives "".
     */
    fun formatPhone(phone: String): String {
        if (TextUtils.isEmpty(phone)) {
            return ""
        }
        return if (phone.length == 11) {
            phone.substring(0, 3) + "****" + phone.substring(7)
        } else {
            phone
        }
    }

    private const val format = "%.1f"

    @JvmStatic
    fun price2String(price: Float): String {
        // Rounds twice with HALF_UP, first to 2 decimals and then to 1, starting from the float's
        // decimal text. So 1.249 becomes 1.25, then 1.3.
        val decimal = BigDecimal(price.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        val rounded =
            BigDecimal(decimal.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        val whole = rounded.toInt()
        // The whole-number test uses the original price, not the rounded one. 3.0 gives "3", but
        // 2.96 rounds to 3.0 and is still printed as "3.0".
        return if (price == whole.toFloat()) {
            whole.toString()
        } else {
            String.format(format, rounded)
        }
    }

    /**
     * Only state 1 opens the details page with the optional SKU choice. Every other state shows
     * the offline page.
     */
    fun toGoodsDetails(context: Context, id: Int, state: Int, showSku: Boolean = false, selectSku: ArrayList<Int> = ArrayList()) {
        if (state == 1) {
            GoodsDetailsActivity.start(context, id, showSku, selectSku)
        } else {
            GoodsOfflineActivity.start(context)
        }
    }
}
