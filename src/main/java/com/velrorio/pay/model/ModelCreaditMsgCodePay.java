package com.velrorio.pay.model;

/** CreditPayMsgCode: sends an SMS code to the phone of a bound credit card before paying with it. */
public class ModelCreaditMsgCodePay {
    public final Request request = new Request();

    public static class Request extends ModelRequest {
        /**
         * Names the bound card by its agreement number, not its card number.
         */
        public String agrNo;
        public String totAmt;
        public String userNo;
    }
}
