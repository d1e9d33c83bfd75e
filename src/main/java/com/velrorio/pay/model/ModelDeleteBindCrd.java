package com.velrorio.pay.model;

/** DeleteBindCrd: unbinds a card, confirmed with the pay password and the SMS code sent for it. */
public class ModelDeleteBindCrd {
    public final Request request = new Request();

    public static class Request extends ModelRequest {
        public String bnkNo;
        /**
         * Both proofs go in the one request, and a null one is left out of it.
         */
        public String payPwd;
        public String smsCode;
        public String agrNo;
        public String crdTyp;
        public String userNo;
        public String merchantId;
        public String mercUserNo;
    }
}
