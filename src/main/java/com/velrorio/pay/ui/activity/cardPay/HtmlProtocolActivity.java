/*
 * Shows a fixed agreement page in a WebView with JavaScript, DOM storage, databases and an app
 * cache turned on, and prefers cached copies over the network. A failed load is replaced by a
 * short network-error message, and certificate errors cancel the load. The request callbacks are
 * empty because this screen sends no server requests.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrorio.pay.R;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.mr.http.error.MR_VolleyError;

import org.json.JSONObject;

/**
 * 用户注册协议页面
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class HtmlProtocolActivity extends CommonBaseActivity {

	private WebView webView;
	private String protocolUrl;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.lkl_activity_register_protocol);
		webView = findView(R.id.mWebView);
	}

	@Override
	protected void initTitle() {
		setTitleText("示例服务协议");
		setBackButton();
	}

	@Override
	protected void initData() {
		// The address is fixed in code; extras from the caller are not read.
		protocolUrl = "http://pay.example/mca/RegisterAgreement.html";
		initWebView();
	}

	@Override
	protected void initListener() {
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);// 不显示缩放按钮
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setEnableSmoothTransition(true);
		// Cache files live in the app-private "netCache" directory, with a starting limit of 1024
		// × 1024 × 5 = 5,242,880 bytes.
		String appCacheDir = context.getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(appCacheDir);
		settings.setAppCacheMaxSize(1024 * 1024 * 5);
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
		// network only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
		webView.setWebViewClient(new ProtocolWebViewClient());
		webView.loadUrl(protocolUrl);
		webView.setWebChromeClient(new ProtocolChromeClient());
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	private class ProtocolWebViewClient extends WebViewClient {

		/**
		 * On a load error the view is stopped and cleared, stepped back if it has history, and
		 * then shows the error text as HTML. Exceptions from the first two steps are ignored.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 当webview在加载内容不成功的时候，停止加载
			try {
				webView.stopLoading();
			} catch (Exception e) {
			}
			// 当webview在加载内容不成功的时候，清理html
			try {
				webView.clearView();
			} catch (Exception e) {
			}
			// 当webview在加载内容不成功的时候,返回上一页
			if (webView.canGoBack()) {
			    webView.goBack();
			}
			// 当webview在加载内容不成功的时候,加载错误提示
			view.loadDataWithBaseURL(null, "网络异常,请稍后再试", "text/html", "utf-8", null);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling makes the WebView abandon the page on any certificate error instead of
			// proceeding.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

	private class ProtocolChromeClient extends WebChromeClient {
		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Each time the limit is reached, the quota becomes twice the requested size: for
			// example, 6 MB needed gives a 12 MB quota.
			quotaUpdater.updateQuota(requiredStorage * 2);
		}
	}

	@Override
	public void onResponse(String action, JSONObject result, String page) {
		
	}

	@Override
	public void onErrorResponse(String action, MR_VolleyError error, String page) {
		
	}

}
