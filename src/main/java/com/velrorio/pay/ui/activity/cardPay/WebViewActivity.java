/*
 * Loads the page named by the "url" extra into a WebView and titles the screen with the "mTitle"
 * extra. It makes no requests, so the response hooks do nothing.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrorio.pay.R;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.mr.http.error.MR_VolleyError;

import org.json.JSONObject;

/**
 * Shows the page at the "url" extra under the title in "mTitle".
 */
public class WebViewActivity extends CommonBaseActivity {

    private WebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.lkl_activity_register_protocol);
        // The layout is the registration-protocol one, reused for any page shown here.
        webView = findView(R.id.mWebView);
    }

    @Override
    protected void initTitle() {
        // A missing "mTitle" extra gives a null title.
        setTitleText(extras.getString("mTitle"));
        setBackButton();
    }

    @Override
    protected void initData() {
        // With a WebViewClient set, links on the page load inside this WebView instead of going to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(extras.getString("url"));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    /**
     * Empty because the page loads through the WebView, not the SDK's request layer.
     */
    @Override
    public void onResponse(String action, JSONObject result, String page) {
    }

    @Override
    public void onErrorResponse(String action, MR_VolleyError error, String page) {
    }
}
