/*
 * Pays a charge through the Alipay SDK. pay reads the order string on the calling thread, runs the
 * blocking payV2 call on a new thread, and posts the answer back to the activity's UI thread.
 * There toResult maps the answer, and Pay.onPayFinished reports it once. A charge without the
 * expected fields is reported at once with the charge-parameter error, and no thread starts.
 */
package com.zaltedex.paymax.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zaltedex.paymax.PayLog;
import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PaymaxSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Alipay: the charge's credential holds the signed order string ("orderInfo") that Alipay's
 * PayTask pays, off the main thread; its resultStatus becomes the PayResult.
 */
public class AliPay extends Pay {

    public AliPay(PaymaxCallback callback, String chargeJson) {
        super(callback, chargeJson);
    }

    @Override
    public void pay(final Activity activity) {
        final String orderInfo;
        try {
            // A missing credential object or orderInfo key throws JSONException and ends here.
            orderInfo = new JSONObject(chargeJson).getJSONObject("credential").getString("orderInfo");
        } catch (JSONException e) {
            PayLog.e(e);
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_ERROR_CHARGE_PARAMETER, PaymaxSDK.CHANNEL_ALIPAY));
            return;
        }
        // payV2 waits until Alipay returns, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
                // Reporting is posted back so that the caller's callback runs on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayFinished(toResult(answer.get("resultStatus"), answer.get("memo")));
                    }
                });
            }
        }).start();
    }

    /** Alipay's statuses: 9000 paid, 6001 cancelled, 6002 network error, 4000 payment failed. */
    private static PayResult toResult(String status, String memo) {
        int code;
        if ("9000".equals(status)) {
            code = PaymaxSDK.CODE_SUCCESS;
        } else if ("6001".equals(status)) {
            code = PaymaxSDK.CODE_FAIL_CANCEL;
        } else if ("6002".equals(status)) {
            code = PaymaxSDK.CODE_ERROR_ALI_CONNECT;
        } else if ("4000".equals(status)) {
            code = PaymaxSDK.CODE_ERROR_ALI_DEAL;
        } else {
            code = PaymaxSDK.CODE_ERROR_FAIL;
        }
        // The raw status also becomes the channel code: "6001" gives CODE_FAIL_CANCEL with 6001,
        // an unlisted "8000" gives CODE_ERROR_FAIL with 8000, and a null or non-numeric status
        // gives 0.
        int statusCode;
        try {
            statusCode = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            statusCode = 0;
        }
        return PayResult.makeResult(code, PaymaxSDK.CHANNEL_ALIPAY, statusCode, memo);
    }
}
