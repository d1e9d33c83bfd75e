package com.velrorio.pay.model;

/** RegWhitOutLogPwd: registers a new user (no login password yet) for the merchant user; the answer's userNo is read by the caller. */
public class ModelRegWhitOutLogPwd {
    public final Request request = new Request();

    /**
     * Holds only the request. Null fields, such as an unset idTyp, are left out of what is sent.
     */
    public static class Request extends ModelRequest {
        public String merchantId;
        public String mercUserNo;
        public String regTyp;
        public String userId;
        public String capCrdName;
        public String idNo;
        public String idTyp;
    }
}
