package com.velrorio.pay.model;

/** SendSmsCode for the card-binding flows: sends an SMS code of codeType to mobilelNo. */
public class ModelSendSmsCode {
    public final Request request = new Request();

    public static class Request extends ModelRequest {
        /**
         * Keep the spelling mobilelNo: the field name is the parameter name that is sent.
         */
        public String mobilelNo;
        public String codeType;
        public String merchantId;
        public String mercUserNo;
    }
}
