/*
 * Pays a charge through the bundled quick-pay screen. pay copies every credential field into a
 * Bundle and checks that userNo is non-empty. It then registers this object with PayResultCenter
 * and starts SDK_StartJarActivity. onResult later unregisters it and maps payState to a PayResult.
 * Registration comes after all checks pass, so a rejected charge leaves no listener set.
 */
package com.zaltedex.paymax.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrorio.pay.ui.activity.PayResultCenter;
import com.velrorio.pay.ui.activity.SDK_StartJarActivity;
import com.zaltedex.paymax.PayLog;
import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PaymaxSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Lakala quick pay: the bundled quick-pay SDK's SDK_StartJarActivity opens with the charge's
 * credential as its extras (userNo, token, totalAmount, merchantId, mercUserNo, mobileNo,
 * isExist, isLogin, ...); the payState it reports to PayResultCenter becomes the PayResult.
 */
public class LKLPay extends Pay implements PayResultCenter.ResultListener {

    public LKLPay(PaymaxCallback callback, String chargeJson) {
        super(callback, chargeJson);
    }

    @Override
    public void pay(Activity activity) {
        Bundle extras = new Bundle();
        try {
            JSONObject credential = new JSONObject(chargeJson).getJSONObject("credential");
            // JSON booleans stay booleans; every other value is stored as its string form, so 100
            // becomes "100" and a nested object becomes its JSON text.
            for (Iterator<String> keys = credential.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = credential.get(key);
                if (value instanceof Boolean) {
                    extras.putBoolean(key, (Boolean) value);
                } else {
                    extras.putString(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            PayLog.e(e);
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_ERROR_CHARGE_PARAMETER, PaymaxSDK.CHANNEL_LKL));
            return;
        }
        // getString gives null when userNo is absent or was stored as a boolean, and either case,
        // like an empty string, is rejected.
        if (TextUtils.isEmpty(extras.getString("userNo"))) {
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_ERROR_LAK_USER_NO_NULL, PaymaxSDK.CHANNEL_LKL));
            return;
        }
        // The listener is set before the screen starts, so a result can't arrive while none is
        // registered.
        PayResultCenter.getInstance().setResultListener(this);
        activity.startActivity(new Intent(activity, SDK_StartJarActivity.class).putExtras(extras));
    }

    /** payState: "0" paid, "1" failed, "2" cancelled. */
    @Override
    public void onResult(Bundle result) {
        // The listener is cleared before reporting, so PayResultCenter no longer holds this
        // payment.
        PayResultCenter.getInstance().setResultListener(null);
        String payState = result.getString("payState");
        if ("0".equals(payState)) {
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_SUCCESS, PaymaxSDK.CHANNEL_LKL));
        } else if ("2".equals(payState)) {
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_FAIL_CANCEL, PaymaxSDK.CHANNEL_LKL));
        } else {
            // Any other state, including a missing payState, counts as failure with channel code 0
            // and errMsg, or "" when it is absent.
            onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_ERROR_FAIL, PaymaxSDK.CHANNEL_LKL, 0, result.getString("errMsg", "")));
        }
    }
}
