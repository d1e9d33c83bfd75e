/*
 * Describes the BindUserLogin exchange. The request's non-null fields go out by name through
 * ModelRequest.toMap. response.parseResponseParams copies seven string fields of the answer into
 * ResponseLogin, and the sign-in screens read them through its getters.
 */
package com.velrorio.pay.model;

import org.json.JSONObject;

/** BindUserLogin: signs in with the login password (gestureFlg "1") or an SMS code (gestureFlg "2"). */
public class ModelDoLogin {
    public final Request request = new Request();
    public final Response response = new Response();

    public static class Request extends ModelRequest {
        public String userId;
        public String logPwd;
        public String logTyp;
        public String merchantId;
        public String mercUserNo;
        public String gestureFlg;
    }

    public static class Response {
        /**
         * Named with a capital R, unlike the other models' response holders; callers use it under
         * this name.
         */
        public final SignedInUser ResponseLogin = new SignedInUser();

        /**
         * Each key the answer lacks becomes an empty string, so every getter returns non-null
         * after this runs.
         */
        public void parseResponseParams(JSONObject json) {
            ResponseLogin.mobileNo = json.optString("mobileNo");
            ResponseLogin.userName = json.optString("userName");
            ResponseLogin.authenFlg = json.optString("authenFlg");
            ResponseLogin.accLevel = json.optString("accLevel");
            ResponseLogin.payAccBal = json.optString("payAccBal");
            ResponseLogin.idNo = json.optString("idNo");
            ResponseLogin.userNo = json.optString("userNo");
        }
    }

    public static class SignedInUser {
        /**
         * All package-private and null until parseResponseParams fills them.
         */
        String mobileNo;
        String userName;
        String authenFlg;
        String accLevel;
        String payAccBal;
        String idNo;
        String userNo;

        public String getMobileNo() {
            return mobileNo;
        }

        public String getUserName() {
            return userName;
        }

        public String getAuthenFlg() {
            return authenFlg;
        }

        public String getAccLevel() {
            return accLevel;
        }

        /**
         * The balance stays the text the server sent; nothing here parses it as a number.
         */
        public String getPayAccBal() {
            return payAccBal;
        }

        /** The ID number as IdNoEncryptUtils.encrypt gives it. */
        public String getIdNo() {
            return idNo;
        }

        public String getUserNo() {
            return userNo;
        }
    }
}
