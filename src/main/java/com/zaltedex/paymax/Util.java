/*
 * Helpers for reading charge JSON.
 */
package com.zaltedex.paymax;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * Reads the "channel" field and maps each known name to a channel id, for example "alipay_app"
     * to 2. Any other name gives -1, while invalid JSON or a missing field throws JSONException.
     */
    static int getChannel(String chargeJson) throws JSONException {
        JSONObject object = new JSONObject(chargeJson);
        String channel = object.getString("channel");
        switch (channel) {
            case "wechat_app":
                return PaymaxSDK.CHANNEL_WX;
            case "alipay_app":
                return PaymaxSDK.CHANNEL_ALIPAY;
            case "lakala_app":
                return PaymaxSDK.CHANNEL_LKL;
            default:
                return PaymaxSDK.CHANNEL_NOT_SUPPORT;
        }
    }
}
