package com.velrorio.pay.model;

import org.json.JSONObject;

/** CheckIdNo: whether an ID number and a phone belong to a registered user. */
public class ModelCheckIDNo {
    public final Request request = new Request();
    public final Response response = new Response();

    public static class Request extends ModelRequest {
        /**
         * The capitalised names go on the wire as written, because toMap sends the field names.
         */
        public String IdNo;
        public String IdTyp;
        public String userId;
    }

    public static class Response {
        public final IdNoOwner responseIdNo = new IdNoOwner();

        public void parseResponseParams(JSONObject json) {
            // All three read as empty strings when absent. An empty existType matches none of the
            // four codes.
            responseIdNo.existType = json.optString("existType");
            responseIdNo.userNo = json.optString("userNo");
            responseIdNo.reservedPhone = json.optString("reservedPhone");
        }
    }

    public static class IdNoOwner {
        /**
         * Package-private, so only the parser in this package fills these.
         */
        String existType;
        String userNo;
        String reservedPhone;

        /**
         * "0" the phone is another user's, "1" the ID number's user has this phone, "2" the ID number's user has
         * another phone, "3" neither is registered.
         */
        public String getExistType() {
            return existType;
        }

        public String getUserNo() {
            return userNo;
        }

        /** The phone the ID number's user registered with. */
        public String getReservedPhone() {
            return reservedPhone;
        }
    }
}
