package com.velrorio.pay.model;

/** AccBindOrders: binds the merchant's order (token) to the user before the first payment. */
public class ModelBindOrder {
    public final Request request = new Request();

    public static class Request extends ModelRequest {
        public String userNo;
        /**
         * The merchant order's token, the same one the payment requests send.
         */
        public String token;
    }
}
