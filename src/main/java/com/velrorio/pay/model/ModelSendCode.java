package com.velrorio.pay.model;

/** SendSmsCode naming the user where known (sign-in, paying, a forgotten login password): sends an SMS code of codeType to mobilelNo. */
public class ModelSendCode {
    public final Request request = new Request();

    public static class Request extends ModelRequest {
        /**
         * Keep the spelling mobilelNo: toMap sends the field name unchanged as the key.
         */
        public String mobilelNo;
        public String codeType;
        public String userNo;
    }
}
