/*
 * Public entry point of the payment SDK. It defines the result codes and channel ids used across
 * the package, and it holds the current payment in a static field that PaymentActivity reads to
 * forward its lifecycle events. A payment is made by passing a charge JSON to pay, which builds
 * the payment object through PayFactory.
 */
package com.zaltedex.paymax;

import android.app.Activity;

import com.zaltedex.paymax.pay.Pay;

public class PaymaxSDK {
    public static final int CODE_SUCCESS = 2000;
    public static final int CODE_FAIL_CANCEL = 4004;
    public static final int CODE_ERROR_ALI_CONNECT = 4202;
    /**
     * Util returns this for an unknown channel name.
     */
    public static final int CHANNEL_NOT_SUPPORT = -1;
    public static final int CODE_ERROR_CHARGE_JSON = 4001;
    public static final int CODE_ERROR_CHARGE_PARAMETER = 4002;
    public static final int CODE_ERROR_CHANNEL = 4003;



    public static final int CODE_ERROR_WX_NOT_INSTALL = 4101;
    public static final int CODE_ERROR_WX_NOT_SUPPORT_PAY = 4102;
    public static final int CODE_ERROR_WX_UNKNOW = 4103;

    public static final int CODE_ERROR_ALI_DEAL = 4201;

    public static final int CODE_ERROR_FAIL = 4005;
    public static final int CODE_ERROR_LAK_USER_NO_NULL = 4301;

    /**
     * Shared with PaymentActivity, which forwards lifecycle calls to it and clears it when it is
     * destroyed.
     */
    protected static Pay mPay;
    public static final int CHANNEL_ALIPAY = 2;
    public static final int CHANNEL_LKL = 4;
    public static final int CHANNEL_WX = 1;


    // PaymaxSDK versionName="1.2.7"

    /**
     * 开始调起支付，支付结果将回调给PaymaxCallback
     *
     * @param activity activity
     * @param payJson  订单json字符串，里面有支付渠道需要的各种信息
     * @param callback 支付结果回调函数
     */
    public static void pay(Activity activity, String payJson, PaymaxCallback callback) {
        PayLog.i("PaymaxSDK version:"+Version.VERSION);
        PayLog.d("Start Pay : " + payJson);

        Pay pay = PayFactory.createPay(callback, payJson);
        // createPay has already reported its own failure (4001 or 4003) before returning null here.
        if (pay == null) {
            // A failed creation also drops the previous payment, so PaymentActivity never acts on
            // a stale one.
            mPay = null;
        } else {
            // The field is set before pay.pay runs, so anything that reads it during that call
            // already sees this payment.
            mPay = pay;
            pay.pay(activity);
        }
    }
}
