/*
 * Stand-in for the Alipay SDK's (com.alipay.sdk:alipaysdk-android) PayTask, the billing step: no payment
 * can be made here, so every payment answers unpaid (resultStatus 6001, cancelled by the user) unless a
 * test has called setNextResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Tests only: the next payV2 answers resultStatus (e.g. "9000", paid) instead of 6001. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** Pays orderInfo; answers the result map the app reads ("resultStatus", "result", "memo"). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo is never read here; the real payV2 pays with it.
        String status = nextResultStatus == null ? CANCELLED : nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
