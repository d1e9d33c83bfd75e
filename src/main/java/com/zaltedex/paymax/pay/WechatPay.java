/*
 * Pays a charge through the WeChat SDK across several calls. pay only starts PaymentActivity.
 * onCreate parses the credential, builds and sends the PayReq, and keeps the SDK handle.
 * onNewIntent hands intents to the SDK, which calls onResp with WeChat's answer, and onDestroy
 * reports a cancel. Because Pay.onPayFinished passes only the first outcome, that cancel reaches
 * the caller only when no answer or failure came before it.
 */
package com.zaltedex.paymax.pay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltedex.paymax.PayLog;
import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PaymaxSDK;
import com.zaltedex.paymax.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay: PaymentActivity opens, sends WeChat the pay request built from the charge's
 * credential (appid, partnerid, prepayid, noncestr, timestamp, sign) and asks WeChat to answer to
 * itself; WeChat's answer comes back through PaymentActivity.onNewIntent.
 */
public class WechatPay extends Pay implements IWXAPIEventHandler {
    /**
     * Stays null until onCreate gets past parsing, so onNewIntent and onDestroy skip the SDK when
     * parsing failed.
     */
    private IWXAPI api;

    public WechatPay(PaymaxCallback callback, String chargeJson) {
        super(callback, chargeJson);
    }

    @Override
    public void pay(Activity activity) {
        activity.startActivity(new Intent(activity, PaymentActivity.class));
    }

    public void onCreate(Activity activity) {
        PayReq req = new PayReq();
        try {
            // Any of the six keys missing throws JSONException, which reports the charge-parameter
            // error and finishes the activity.
            JSONObject credential = new JSONObject(chargeJson).getJSONObject("credential");
            req.appId = credential.getString("appid");
            req.partnerId = credential.getString("partnerid");
            req.prepayId = credential.getString("prepayid");
            req.nonceStr = credential.getString("noncestr");
            req.timeStamp = credential.getString("timestamp");
            req.sign = credential.getString("sign");
        } catch (JSONException e) {
            PayLog.e(e);
            fail(activity, PaymaxSDK.CODE_ERROR_CHARGE_PARAMETER);
            return;
        }
        req.packageValue = "Sign=WXPay";
        req.options = new PayReq.Options();
        req.options.callbackClassName = PaymentActivity.class.getName();
        // The handle is created only after parsing, because it needs the appid.
        api = WXAPIFactory.createWXAPI(activity, req.appId);
        if (!api.isWXAppInstalled()) {
            fail(activity, PaymaxSDK.CODE_ERROR_WX_NOT_INSTALL);
        } else if (!api.registerApp(req.appId) || !api.sendReq(req)) {
            fail(activity, PaymaxSDK.CODE_ERROR_WX_UNKNOW);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    /** PaymentActivity closes: a payment WeChat never answered counts as cancelled. */
    public void onDestroy() {
        if (api != null) {
            api.detach();
        }
        // If onResp already reported ERR_OK, this cancel is dropped and the caller keeps the
        // success.
        onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_FAIL_CANCEL, PaymaxSDK.CHANNEL_WX));
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Success carries no channel code, while cancel and every other error code carry WeChat's
        // errCode and errStr.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_SUCCESS, PaymaxSDK.CHANNEL_WX));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_FAIL_CANCEL, PaymaxSDK.CHANNEL_WX, resp.errCode, resp.errStr));
        } else {
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_ERROR_FAIL, PaymaxSDK.CHANNEL_WX, resp.errCode, resp.errStr));
        }
    }

    /**
     * The code is reported before finishing, so it is the one delivered, and any later cancel,
     * such as onDestroy's, is dropped.
     */
    private void fail(Activity activity, int code) {
        onPayFinished(PayResult.makeResult(code, PaymaxSDK.CHANNEL_WX));
        activity.finish();
    }
}
