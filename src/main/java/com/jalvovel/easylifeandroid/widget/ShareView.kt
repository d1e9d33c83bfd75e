/*
 * Shows a pop-up panel with two share tiles, chat and moments, and sends the product to WeChat
 * through its open SDK. A tap first registers a local broadcast receiver that toasts and closes
 * the panel when a share-result broadcast arrives. It then picks one of three builders: a
 * mini-program card, a webpage link, or, when isCheckCar is set, the poster image itself. Each
 * builder shows a loading dialog, checks that the app is installed, and waits on getThumb, which
 * downloads an image and reduces it to bytes before the request is sent from its callback. The
 * receiver is the only state kept across taps.
 */
package com.jalvovel.easylifeandroid.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseAdapter
import com.jalvovel.easylifeandroid.findViewById
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.obvovik.smartui.util.LopperUtil
import com.obvovik.smartui.util.ToastUtil
import com.obvovik.smartui.util.XYLog
import com.obvovik.smartui.widget.dialog.MiniLoadingDialog
import com.obvovik.smartui.widget.popwindow.SmartPopWindow
import com.obvovik.smartui.widget.recyclerview.OnItemClickListener
import com.obvovik.smartui.widget.recyclerview.decoration.SmartGridDecoration
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BitmapCallback

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.layout_share.view.*

import okhttp3.Call

/**
 * isWeb switches both link builders from the goods page built from goodsId to posterUrl and
 * jumpUrl. isCheckCar makes both tiles send the image at posterUrl instead, so posterUrl serves as
 * a link in one mode and as an image source in the other.
 */
class ShareView(
    fragmentManager: FragmentManager,
    private val goodsId: Int,
    val name: String,
    private val thumbnail: String,
    private val isWeb: Boolean = false,
    private val jumpUrl: String = "",
    internal val posterUrl: String = "",
    internal val isCheckCar: Boolean = false
) : SmartPopWindow(fragmentManager) {

    /**
     * Null until the first tile tap, then holds the receiver of the latest tap only.
     */
    private var shareReceiver: BroadcastReceiver? = null

    override fun init(view: View, savedInstanceState: Bundle?) {
        val shareAdapter = ShareAdapter()
        // The items are the drawable ids themselves, so one id picks the icon and label in
        // onBindData and the branch in the click handler below.
        shareAdapter.setData(arrayListOf(R.drawable.wechat_share, R.drawable.wechat_moments_share))
        view.share_recycler.adapter = shareAdapter
        view.share_recycler.addItemDecoration(SmartGridDecoration(30))
        shareAdapter.setOnItemClickListener(object : OnItemClickListener<Int> {
            override fun onClick(item: Int?, position: Int) {
                val wxFilter = IntentFilter()
                // The action is namespaced with the package name so that only this app's local
                // share-result broadcast matches. Each tap's receiver replaces the one of the tap
                // before, and onDestroy unregisters the last.
                wxFilter.addAction(context!!.packageName + ".wechat.share")
                shareReceiver?.let { LocalBroadcastManager.getInstance(context!!).unregisterReceiver(it) }
                shareReceiver = object :
                    BroadcastReceiver() {
                    // Fires on any local broadcast with the namespaced action, whichever tile
                    // started it; the intent's extras are not read.
                    override fun onReceive(context: Context?, intent: Intent?) {
                        ToastUtil.toastShortMessage("分享成功")
                        dismiss()
                    }
                }
                // Registered before any share request is built, so the receiver is already in
                // place when a result comes back.
                LocalBroadcastManager.getInstance(context!!).registerReceiver(shareReceiver!!, wxFilter)
                // item is the tapped drawable id; an id other than these two sends nothing but
                // still leaves the new receiver registered.
                when (item) {
                    R.drawable.wechat_share -> {
                        // 微信
                        if (isCheckCar) sharePhoto(posterUrl, 0) else shareChat()
                    }
                    R.drawable.wechat_moments_share -> {
                        // 朋友圈
                        if (isCheckCar) sharePhoto(posterUrl, 1) else shareMoments()
                    }
                }
            }

        })
        // Closing without sharing; a receiver from an earlier tap stays registered until
        // onDestroy.
        view.cancel_share.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroy() {
        shareReceiver?.let { LocalBroadcastManager.getInstance(context!!).unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * Sends a mini-program card to a single chat. The loading dialog is closed only in the
     * not-installed branch or inside the thumbnail callback.
     */
    private fun shareChat() {
        // 微信
        val dialog = MiniLoadingDialog(context!!)
        dialog.updateMessage("")
        dialog.show()
        val api = Kit.getWxapi()
        // Checked after the dialog is shown, so this branch has to dismiss it before returning.
        if (!api.isWXAppInstalled) {
            dialog.dismiss()
            ToastUtil.toastShortMessage(R.string.wechat_is_not_install)
            return
        }
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID"
        miniProgramObj.webpageUrl =
            if (isWeb) posterUrl else "http://shop.example/#/share?goods_id=$goodsId" // 兼容低版本的网页链接
        // Example with isWeb false and goodsId 42: path becomes
        // pages/product/product?product_id=42&type=1&make=1&cover='' and webpageUrl ends in
        // goods_id=42. With isWeb true, both values are posterUrl and jumpUrl unchanged.
        miniProgramObj.path =
            if (isWeb) jumpUrl else "pages/product/product?product_id=" + goodsId + "" + "&type=1&make=1&cover=''"
        //小程序页面路径
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = name
        msg.description = "我在邑智家发现了一个不错的商品，赶快来看看吧！"

        // msg is built before the download; the thumbnail is attached and the request is built and
        // sent only once the bytes arrive.
        getThumb(thumbnail, object : GetThumbCallback {
            override fun onGetThumb(bitmap: ByteArray) {
                msg.thumbData = bitmap
                val req = SendMessageToWX.Req()
                req.transaction = "miniProgram"
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession
                dialog.dismiss()
                api.sendReq(req)
            }
        })
    }

    /**
     * Sends a plain webpage link to the moments timeline, with the same dialog and install check
     * as shareChat. The request is assembled before the download; req refers to the same mediaMsg
     * object, so setting thumbData later still reaches the sent request.
     */
    private fun shareMoments() {
        // 朋友圈
        val dialog = MiniLoadingDialog(context!!)
        dialog.updateMessage("")
        dialog.show()
        val api = Kit.getWxapi()
        if (!api.isWXAppInstalled) {
            dialog.dismiss()
            ToastUtil.toastShortMessage(R.string.wechat_is_not_install)
            return
        }
        val webObj = WXWebpageObject()
        webObj.webpageUrl = if (isWeb) posterUrl else "http://shop.example/#/share?goods_id=$goodsId"
        val mediaMsg = WXMediaMessage(webObj)
        mediaMsg.title = name
        mediaMsg.description = "我在邑智家发现了一个不错的商品，赶快来看看吧！"

        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = mediaMsg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        req.userOpenId = "YOUR_WECHAT_APP_ID"
        getThumb(thumbnail, object : GetThumbCallback {
            override fun onGetThumb(bitmap: ByteArray) {
                mediaMsg.thumbData = bitmap
                dialog.dismiss()
                api.sendReq(req)
            }
        })
    }

    /**
     * Sends the image at url as the message itself rather than as a link. scene goes straight into
     * req.scene; the chat tile passes 0 and the moments tile 1.
     */
    private fun sharePhoto(url: String, scene: Int) {
        val dialog = MiniLoadingDialog(context!!)
        dialog.updateMessage("")
        dialog.show()
        val api = Kit.getWxapi()
        if (!api.isWXAppInstalled) {
            dialog.dismiss()
            ToastUtil.toastShortMessage(R.string.wechat_is_not_install)
            return
        }
        getThumb(url, object : GetThumbCallback {
            override fun onGetThumb(bitmap: ByteArray) {
                // The same bytes serve as both the full image and its thumbnail, so after a failed
                // download the launcher icon is what gets shared.
                val mediaObject = WXImageObject(bitmap)
                val msg = WXMediaMessage()
                msg.mediaObject = mediaObject
                msg.thumbData = bitmap
                val req = SendMessageToWX.Req()
                req.transaction = "img"
                req.message = msg
                req.scene = scene
                req.userOpenId = Kit.openId
                dialog.dismiss()
                api.sendReq(req)
            }
        })
    }

    /**
     * Answers through callback in both outcomes: with the downloaded bitmap reduced in size, or on
     * a download error with the launcher icon as a quality-100 JPEG.
     */
    private fun getThumb(url: String, callback: GetThumbCallback) {
        // Read now: the panel may be dismissed, and its context gone, before the download ends.
        val res = context!!.resources
        OkHttpUtils.get().url(url).build().execute(object : BitmapCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                val drawable =
                    BitmapFactory.decodeResource(res, R.mipmap.ic_launcher)
                val output = ByteArrayOutputStream()
                drawable.compress(Bitmap.CompressFormat.JPEG, 100, output)
                callback.onGetThumb(output.toByteArray())
            }

            override fun onResponse(response: Bitmap, id: Int) {
                XYLog.e("bitmap.size=" + response.byteCount)
                // Compression runs on a new thread, and the bytes are passed back through
                // LopperUtil.postMainLooper rather than from that thread.
                Thread(Runnable {
                    val output = ByteArrayOutputStream()
                    // The first attempt is a lossless PNG; only when that exceeds 32 KB does the
                    // loop switch to JPEG.
                    response.compress(Bitmap.CompressFormat.PNG, 100, output)
                    // options表示压缩质量,100表示不压缩
                    var options = 100
                    // Trace: JPEG is tried at quality 100, 95, 90 and so on down to 10. After the
                    // quality-10 pass, options is 5 and the next check breaks out. The bytes
                    // handed on are the first result at or under 32 KB or, failing that, the
                    // quality-10 JPEG, which can still be larger.
                    while (output.size() > 32 * 1024) {
                        if (options == 5) {
                            break
                        }
                        // Without the reset, each attempt would append to the earlier bytes and
                        // the size would never fall.
                        output.reset()//重置
                        response.compress(Bitmap.CompressFormat.JPEG, options, output)//这里压缩options％
                        options -= 5
                        XYLog.e("bitmap.size=" + output.size())
                    }
                    LopperUtil.postMainLooper(Runnable {
                        callback.onGetThumb(output.toByteArray())
                    })
                }).start()
            }

        })

    }

    /**
     * Each row shows the bound drawable id as its icon and a label chosen by matching that id; any
     * other id gets the icon but no label is set.
     */
    class ShareAdapter : BaseAdapter<Int, RecyclerView.ViewHolder>() {
        override fun getViewHolderLayoutId(viewType: Int): Int {
            return R.layout.item_share
        }

        override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindData(holder: RecyclerView.ViewHolder, d: Int, position: Int) {
            holder.findViewById<ImageView>(R.id.share_item).setImageResource(d)
            when (d) {
                R.drawable.wechat_share -> holder.findViewById<TextView>(R.id.share_item_text).text = "微信"
                R.drawable.wechat_moments_share -> holder.findViewById<TextView>(R.id.share_item_text).text = "朋友圈"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_share
    }

    /**
     * Receives the final image bytes. The error path calls it from the HTTP callback, the success
     * path after posting from the worker thread.
     */
    interface GetThumbCallback {
        fun onGetThumb(bitmap: ByteArray)
    }
}
