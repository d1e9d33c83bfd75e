/*
 * Base for the SDK's screens. onCreate fixes the setup order: window and extras first, then
 * initView, the UI handler, a network check, initTitle, initData and initListener. Subclasses can
 * therefore use context and a non-null extras in initView, and the views in the later hooks.
 * sendRequest posts named requests through HttpUtils with this activity as the listener, tagged
 * with the simple class name, and onDestroy and onBackPressed cancel pending requests under that
 * tag. The static uiHandler is shared by every instance, and its callback points at whichever
 * activity was most recently created or resumed.
 */
package com.velrorio.pay.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrorio.pay.R;
import com.velrorio.pay.app.config.ApiConfig;
import com.velrorio.pay.ui.common.statusbar.StatusBarHelper;
import com.velrorio.pay.ui.thread.UIHandler;
import com.velrorio.pay.utils.AppManager;
import com.velrorio.pay.utils.NetworkUtils;
import com.velrorio.pay.utils.ui.ViewFinder;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.HttpUtils;
import com.mr.http.util.IRequestListener;
import com.mr.http.util.LogManager;
import com.mr.http.util.ToastUtils;

import java.util.Map;

public abstract class CommonBaseActivity extends FragmentActivity implements IRequestListener {
    /**
     * UI Handler
     */
    protected static UIHandler uiHandler = new UIHandler(Looper.getMainLooper());

    /**
     * Get current simple class name
     */
    protected final String tag = this.getClass().getSimpleName();
    public Context context = null;
    protected Intent intent = null;
    /**
     * Never null after initWindow, so subclasses call getString on it without a check.
     */
    public Bundle extras = null;
    protected String from = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it sets context and extras for the later hooks, and its window feature
        // request has to come before initView sets the content view.
        initWindow();
        initView(savedInstanceState);
        initUiHandler();
        checkNetwork();
        initTitle();
        initData();
        initListener();
    }

    /**
     * Initailize window
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        // Registers this screen with the AppManager singleton when it is created.
        AppManager.getInstance().addActivity(this);
        intent = getIntent();
        extras = intent.getExtras();
        StatusBarHelper.setColor(context, R.color.main_header_bg_color);
        // An intent without extras gives null, which is replaced by an empty Bundle.
        if (extras == null) {
            extras = new Bundle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network check and the handler re-binding repeat on every resume, so the shared
        // uiHandler reports to the screen now in front.
        checkNetwork();
        initUiHandler();
    }


    public void setBackButton() {
        // Does nothing when the layout has no back view.
        if (findViewById(R.id.action_bar_back) != null) {
            findViewById(R.id.action_bar_back).setOnClickListener(new BackClickListener(CommonBaseActivity.this));
        }
    }

    /**
     * Initaliaize view
     *
     * @param savedInstanceState savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * handle message
     *
     * @param msg msg
     */
    protected abstract void handleMessage(Message msg);

    /**
     * initialize title
     */
    protected abstract void initTitle();

    /**
     * initialize data
     */
    protected abstract void initData();

    /**
     * initialize listener
     */
    protected abstract void initListener();

    public <T extends View> T findView(int id) {
        return ViewFinder.find(this, id);
    }

    /**
     * 检查网络
     */
    private void checkNetwork() {
        // Only warns; creation goes on without a network.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "请检查网络");
        }
    }

    /**
     * Expects the layout to contain a TextView with id title_content.
     */
    protected void setTitleRes(int id) {
        ((TextView) findViewById(R.id.title_content)).setText(id);
    }

    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.title_content)).setText(title);
    }

    /**
     * 发送网络请求
     *
     * @param reqName 请求的类型
     * @param params  请求参数
     */
    public void sendRequest(String reqName, Map<String, String> params) {
        // Adds "_version" to the caller's map itself. The URL is serverUrl + reqName + urlSuffix,
        // so "QuickCrdPay" goes between the configured base and suffix.
        params.put("_version", ApiConfig.sdkVersion);
        String rpcUrl = ApiConfig.serverUrl + reqName + ApiConfig.urlSuffix;
        if (NetworkUtils.isNetworkAvailable(context)) {
            // only parameter names are logged, the values may hold card data and passwords
            Log.d(reqName + " sdk", params.keySet().toString());
            // This activity is both the context and the listener, and tag lets the pending request
            // be cancelled later.
            HttpUtils.request(this, reqName, this, params, rpcUrl, tag);
        } else {
            // When offline the request is not sent and no listener callback is made from here.
            ToastUtils.show(context, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Initailize UI Handler
     */
    private void initUiHandler() {
        // A new callback holding this activity replaces whichever one the shared handler had.
        uiHandler.setCallback(new UIHandlerCallback(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
        MR_ApplicationController.cancelPendingRequests(tag);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtils.cancel();
        LogManager.i(tag, "取消请求");
        // Leaving with back also drops this screen's pending requests, so their replies are not
        // delivered to it.
        MR_ApplicationController.cancelPendingRequests(tag);
    }
}
