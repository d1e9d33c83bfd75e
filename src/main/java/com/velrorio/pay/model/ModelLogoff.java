package com.velrorio.pay.model;

/** UserLogOutFromSdk: ends the merchant user's sign-in to the SDK. */
public class ModelLogoff {
    public final Request request = new Request();

    public static class Request extends ModelRequest {
        public String merchantId;
        public String mercUserNo;
    }
}
