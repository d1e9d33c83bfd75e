/*
 * Parses the channel out of a charge JSON string and creates the matching payment object for it.
 * Parse errors and unsupported channels are reported through the callback and give a null return.
 */
package com.zaltedex.paymax;

import com.zaltedex.paymax.pay.AliPay;
import com.zaltedex.paymax.pay.LKLPay;
import com.zaltedex.paymax.pay.Pay;
import com.zaltedex.paymax.pay.WechatPay;

import org.json.JSONException;

class PayFactory {
    static Pay createPay(PaymaxCallback callback, String chargeJson) {
        Pay pay = null;
        int channel;
        try {
            channel = Util.getChannel(chargeJson);
            // Util returns -1 for any channel name it does not map, and that value reaches the
            // default branch below.
            PayLog.d("Parse channel is " + channel);
        } catch (JSONException e) {
            // The result carries -1 as its channel because no channel could be read.
            callback.onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_ERROR_CHARGE_JSON, -1));
            PayLog.e(e);
            return null;
        }
        switch (channel) {
            case PaymaxSDK.CHANNEL_ALIPAY:
                pay = new AliPay(callback, chargeJson);
                break;
            case PaymaxSDK.CHANNEL_LKL:
                pay = new LKLPay(callback, chargeJson);
                break;
            case PaymaxSDK.CHANNEL_WX:
                pay = new WechatPay(callback, chargeJson);
                break;
            default:
                PayLog.d("Unsupport channel.");
                // In this case the channel is known to be unsupported, so code 4003 is sent
                // instead of 4001.
                callback.onPayFinished(PayResult.makeResult(PaymaxSDK.CODE_ERROR_CHANNEL, -1));
                break;
        }

        return pay;
    }
}
