package com.velrorio.pay.model;

/** CreditMsgCode: sends an SMS code to the phone given for a credit card that is being bound and paid with. */
public class ModelCreaditSendMsg {
    public final Request request = new Request();

    /**
     * There is no smsCode field: this request asks for the code that ModelCreaditBindPay then
     * sends back.
     */
    public static class Request extends ModelRequest {
        public String userNo;
        public String totAmt;
        public String bnkNo;
        public String crdNo;
        public String merchantId;
        public String mercUserNo;
        public String cvn2;
        public String crdExpDate;
        public String bnkPhone;
        public String crdTyp;
        public String capCrdName;
        public String idTyp;
        public String idNo;
        public String token;
    }
}
