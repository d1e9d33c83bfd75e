/*
 * Describes the BindQuickCrdBySdk exchange. The caller fills request, and toMap sends its non-null
 * fields under their field names. parseResponseParams then keeps only the answer's "agrNo", which
 * getAgrNo returns.
 */
package com.velrorio.pay.model;

import org.json.JSONObject;

/** BindQuickCrdBySdk: binds a card for quick pay, proven by the SMS code sent to its phone; answers the agreement number. */
public class ModelBindQuickCrd {
    public final Request request = new Request();
    public final Response response = new Response();

    public static class Request extends ModelRequest {
        public String merchantId;
        public String mercUserNo;
        public String bnkNo;
        public String crdNo;
        public String cvn2;
        public String crdExpDate;
        public String bnkPhone;
        public String crdTyp;
        public String smsCode;
        public String capCrdName;
        public String idTyp;
        public String idNo;
        public String sdkVersion;
    }

    public static class Response {
        public final BoundCard responseBindQuickCrd = new BoundCard();

        public void parseResponseParams(JSONObject json) {
            // A missing "agrNo" gives an empty string here, so callers test for emptiness rather
            // than null.
            responseBindQuickCrd.agrNo = json.optString("agrNo");
        }
    }

    public static class BoundCard {
        /**
         * Set only by parseResponseParams; it stays null until that runs.
         */
        String agrNo;

        public String getAgrNo() {
            return agrNo;
        }
    }
}
