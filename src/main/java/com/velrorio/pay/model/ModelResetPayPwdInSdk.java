package com.velrorio.pay.model;

/** ResetPayPwdInSdk: sets the pay password of the merchant user's SDK user. */
public class ModelResetPayPwdInSdk {
    public final Request request = new Request();

    /**
     * Names the user by the merchant's ids, and no userNo is sent.
     */
    public static class Request extends ModelRequest {
        public String newPayPwd;
        public String merchantId;
        public String mercUserNo;
        public String smsCode;
        public String setFlag;
    }
}
