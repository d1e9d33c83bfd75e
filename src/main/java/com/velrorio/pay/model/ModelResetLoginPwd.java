package com.velrorio.pay.model;

/** ResetLogPwd: sets a new login password, proven by the SMS code sent for it. */
public class ModelResetLoginPwd {
    public final Request request = new Request();

    public static class Request extends ModelRequest {
        public String userId;
        public String smsCode;
        /**
         * Taken as the caller supplies it. The SMS code is the proof that goes with it.
         */
        public String newLogPwd;
    }
}
