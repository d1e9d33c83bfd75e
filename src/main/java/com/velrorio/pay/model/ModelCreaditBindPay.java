package com.velrorio.pay.model;

import org.json.JSONObject;

/** CreditBindPay: binds a credit card and pays totAmt with it, proven by the code CreditMsgCode sent. */
public class ModelCreaditBindPay {
    public final Request request = new Request();
    public final Response response = new Response();

    /**
     * The same card fields as ModelCreaditSendMsg.Request, plus smsCode. Null fields are left out
     * of the request.
     */
    public static class Request extends ModelRequest {
        public String userNo;
        public String token;
        public String totAmt;
        public String accAmt;
        public String bnkNo;
        public String crdNo;
        public String merchantId;
        public String mercUserNo;
        public String cvn2;
        public String crdExpDate;
        public String bnkPhone;
        public String crdTyp;
        public String smsCode;
        public String capCrdName;
        public String idTyp;
        public String idNo;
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
