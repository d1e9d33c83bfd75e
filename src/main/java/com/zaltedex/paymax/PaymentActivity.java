/*
 * Holding activity for the WeChat payment flow. It passes onCreate, onNewIntent and onDestroy to
 * the current payment held in PaymaxSDK.mPay when that payment is a WechatPay. It finishes when it
 * resumes for the second time, and it reports a cancel when the user presses back.
 */
package com.zaltedex.paymax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltedex.paymax.pay.WechatPay;

/**
 * 中转Activity
 */
public class PaymentActivity extends Activity {
    /**
     * False until the first onResume, so only a later resume, after the user comes back to this
     * screen, closes it.
     */
    private boolean mClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PaymaxSDK.mPay != null && PaymaxSDK.mPay instanceof WechatPay) {
            ((WechatPay) PaymaxSDK.mPay).onCreate(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (PaymaxSDK.mPay != null && PaymaxSDK.mPay instanceof WechatPay) {
            ((WechatPay) PaymaxSDK.mPay).onNewIntent(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mClose) {
            finish();
        }
        mClose = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PaymaxSDK.mPay != null && PaymaxSDK.mPay instanceof WechatPay) {
            ((WechatPay) PaymaxSDK.mPay).onDestroy();
            // The shared payment is cleared only when it is a WechatPay, so other payment types
            // stay in place.
            PaymaxSDK.mPay = null;
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        if (PaymaxSDK.mPay != null) {
            // The cancel code 4004 is always tagged with the WeChat channel id, whatever type the
            // current payment is.
            PaymaxSDK.mPay.onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_FAIL_CANCEL, PaymaxSDK.CHANNEL_WX));
        }
        super.onBackPressed();
    }
}
