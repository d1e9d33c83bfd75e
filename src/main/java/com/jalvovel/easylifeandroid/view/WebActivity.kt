/*
 * Hosts a web page in a WebView and links it to the app. start adds the user token to the URL and
 * launches in a new task. init exposes JsFun to page script as "app", enables JavaScript and DOM
 * storage, loads the URL, and installs a client that sends links to other hosts to the browser.
 * Page script can read the token, close the screen, open a share sheet, or hand an order to
 * PayActivity, which also closes this screen. The back key walks the WebView history before
 * leaving.
 */
package com.jalvovel.easylifeandroid.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.jalvovel.easylifeandroid.Kit
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.base.BaseActivity
import com.jalvovel.easylifeandroid.view.pay.PayActivity
import com.jalvovel.easylifeandroid.widget.LollipopFixedWebView
import com.jalvovel.easylifeandroid.widget.ShareView
import com.obvovik.smartui.util.XYLog

class WebActivity:BaseActivity() {
    companion object {
        // The host of the app's own pages; only they are shown here, as they reach the bridge and the token.
        private const val OWN_HOST = "web.shop.example"
        fun start(context: Context,url:String){
            val intent = Intent(context,WebActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The token is joined with "&", so the given url must already carry a query part;
            // startCheckCar's URL does.
            intent.putExtra("url",url+"&getUserToken=${Kit.token}")
            // Only the part before the token parameter is logged, so the token itself is kept out
            // of the log.
            XYLog.e("url=${url.substringBefore("&getUserToken=")}")
            context.startActivity(intent)
        }
        fun startCheckCar(context: Context,id:Int){
            // Example: id 42 gives the product page with type=android and order_id=42, which start
            // then opens.
            start(context,"https://$OWN_HOST/#/product?type=android&order_id=${id}&getUserToken=${Kit.token}")
        }
    }
    override fun init() {
        // The interface is added before the first loadUrl, so the loaded page can already see
        // "app".
        findViewById<LollipopFixedWebView>(R.id.web_view).addJavascriptInterface(JsFun(),"app")
        findViewById<LollipopFixedWebView>(R.id.web_view).settings.javaScriptEnabled = true
        findViewById<LollipopFixedWebView>(R.id.web_view).settings.domStorageEnabled = true
        findViewById<LollipopFixedWebView>(R.id.web_view).loadUrl(intent.getStringExtra("url"))
        findViewById<LollipopFixedWebView>(R.id.web_view).webViewClient = object :WebViewClient(){
            /**
             * Another host's web page (a link or a redirect) opens outside, in the browser.
             */
            private fun outside(url: Uri?): Boolean {
                // Returns false, letting the WebView load, for the own host and for any scheme not
                // starting with "http"; a null url also lands here. Example: an https link to
                // another host goes to the browser.
                if (url?.host == OWN_HOST || url?.scheme?.startsWith("http") != true) return false
                // runCatching drops the error when no app can open the link; the load still counts
                // as handled, so the WebView stays on its page.
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, url)) }
                return true
            }

            // This is the older string-based callback, used by platform versions that predate the
            // request-based overload below.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = outside(Uri.parse(url))

            /**
             * 8.0及以上交由WebView自行处理
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Only main-frame loads, or a null request, are checked for another host;
                // sub-frame loads go straight to the version check.
                if (request?.isForMainFrame != false && outside(request?.url)) return true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return false
                }

                // 8.0以下手动加载
                view?.loadUrl(request?.url.toString())

                return true
            }
        }
        findViewById<LollipopFixedWebView>(R.id.web_view).webChromeClient = object :WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar hides once progress reaches its max (100 by default) and shows for any
                // lower value, so each new load brings it back.
                findViewById<ProgressBar>(R.id.progress_bar).visibility = if (newProgress == findViewById<ProgressBar>(R.id.progress_bar).max) View.INVISIBLE else View.VISIBLE
                findViewById<ProgressBar>(R.id.progress_bar).progress = newProgress
            }
        }
    }

    /**
     * Page script calls these methods as app.<name>; the WebView runs them on its own background
     * thread, not the main thread.
     */
    inner class JsFun{
        @JavascriptInterface
        fun getUserToken():String{
            return Kit.token
        }
        @JavascriptInterface
        fun goBack(){
            XYLog.e("返回")
            finish()
        }
        @JavascriptInterface
        fun share(id:Int,name:String,thumbnail:String,jumpUrl:String,posterUrl:String){
            XYLog.e("id=$id,name=$name,thumbnail=$thumbnail,jumpUrl=$jumpUrl,posterUrl=$posterUrl")
            val shareView = ShareView(supportFragmentManager, id, name, thumbnail, //传入要分享的id
                    true, jumpUrl, //传入分享的jumpUrl
                    posterUrl, //传入海报分享的Web地址
                    true)

            shareView.show()
        }

        @JavascriptInterface
        fun payOrder(goodsName:String,price:String,orderId:Int){
            XYLog.e("goodsName=$goodsName,price=$price,orderId=$orderId")
            // price goes through toFloat, so a non-numeric string throws NumberFormatException.
            PayActivity.start(this@WebActivity,
                    price.toFloat(),
                    goodsName,
                    orderId,
                    0,
                    "",
                    true)
            // Closing after starting payment means leaving PayActivity lands on the screen below
            // this one.
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
            if (keyCode == KeyEvent.KEYCODE_BACK && back()) true else super.onKeyDown(keyCode, event)

    private fun back(): Boolean {
        if (findViewById<LollipopFixedWebView>(R.id.web_view).canGoBack()){
            findViewById<LollipopFixedWebView>(R.id.web_view).goBack()
            return true
        }
        return false
    }

    override fun getLayoutId(): Int =
            R.layout.activity_web

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When this activity gets a new intent instead of being recreated, the new url replaces
        // the current page and the history is kept.
        findViewById<LollipopFixedWebView>(R.id.web_view).loadUrl(intent?.getStringExtra("url"))
    }

    override fun onResume() {
        super.onResume()
        // Forwarding resume and pause lets the WebView pause and resume its work together with the
        // activity.
        findViewById<LollipopFixedWebView>(R.id.web_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<LollipopFixedWebView>(R.id.web_view).onPause()
    }

}
