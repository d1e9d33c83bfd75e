package com.velrorio.pay.model;

import org.json.JSONObject;

/** QuickCrdPay: pays totAmt with a bound card (agrNo), with the pay password and the SMS code sent for it (payFlg "0") or right after binding it (payFlg "1"). */
public class ModelCardPay {
    public final Request request = new Request();
    public final Response response = new Response();

    /**
     * A field left null is not sent, so one Request serves both payFlg cases.
     */
    public static class Request extends ModelRequest {
        public String agrNo;
        public String token;
        public String accAmt;
        public String payPwd;
        public String smsCode;
        public String totAmt;
        public String userNo;
        public String payFlg;
        public String merchantId;
        public String mercUserNo;
        public String bnkPhone;
    }

    public static class Response {
        /** The payment's number at the server. */
        public String payOrdNo;

        public void parseResponseParams(JSONObject json) {
            // optString makes an absent payOrdNo an empty string, not null.
            payOrdNo = json.optString("payOrdNo");
        }
    }
}
