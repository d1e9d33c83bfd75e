/*
 * Describes the AuthByFourFactor exchange. The caller fills request, whose non-null fields
 * ModelRequest.toMap sends by field name. Response.parseResponseParams then copies the answer's
 * "authResult" into responseAuthByFourFactor, which callers read through getAuthResult.
 */
package com.velrorio.pay.model;

import org.json.JSONObject;

/** AuthByFourFactor: checks cardholder name, ID number, card number and phone (and a credit card's CVN2 and expiry) together. */
public class ModelAuthByFourFactor {
    /**
     * Final, so the caller fills this object's fields rather than swapping in a new request.
     */
    public final Request request = new Request();
    public final Response response = new Response();

    public static class Request extends ModelRequest {
        public String merchantId;
        public String mercUserNo;
        public String capCrdName;
        public String idTyp;
        public String idNo;
        public String crdTyp;
        public String crdNo;
        public String bnkNo;
        public String cvn2;
        public String crdExpDate;
        public String bnkPhone;
        public String whoSendMsg;
        public String checkTyp;
    }

    public static class Response {
        public final AuthResult responseAuthByFourFactor = new AuthResult();

        public void parseResponseParams(JSONObject json) {
            // optString leaves an empty string, not null, when the answer has no "authResult".
            responseAuthByFourFactor.authResult = json.optString("authResult");
        }
    }

    public static class AuthResult {
        /**
         * Package-private, so only parseResponseParams in this package sets it.
         */
        String authResult;

        /** "1" the factors agree, "0" they don't. */
        public String getAuthResult() {
            return authResult;
        }
    }
}
