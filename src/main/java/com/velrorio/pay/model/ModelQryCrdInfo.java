/*
 * Describes the QryCrdInfo exchange: the whole card number goes out in crdNo. parseResponseParams
 * copies the answer's bank number, bank name, card type and last digits into responseCardInfo,
 * read through its getters.
 */
package com.velrorio.pay.model;

import org.json.JSONObject;

/** QryCrdInfo: the bank and type of a card number. */
public class ModelQryCrdInfo {
    public final Request request = new Request();
    public final Response response = new Response();

    public static class Request extends ModelRequest {
        /**
         * The only parameter, so toMap sends a single entry, or none while it is null.
         */
        public String crdNo;
    }

    public static class Response {
        public final CardInfo responseCardInfo = new CardInfo();

        /**
         * Keys missing from the answer come back as empty strings, not null.
         */
        public void parseResponseParams(JSONObject json) {
            responseCardInfo.bnkNo = json.optString("bnkNo");
            responseCardInfo.bnkName = json.optString("bnkName");
            responseCardInfo.crdTyp = json.optString("crdTyp");
            responseCardInfo.crdNoLast = json.optString("crdNoLast");
        }
    }

    public static class CardInfo {
        /**
         * Package-private and filled only by parseResponseParams.
         */
        String bnkNo;
        String bnkName;
        String crdTyp;
        String crdNoLast;

        public String getBnkNo() {
            return bnkNo;
        }

        public String getBnkName() {
            return bnkName;
        }

        /** "0" debit, "1" credit. */
        public String getCrdTyp() {
            return crdTyp;
        }

        public String getCrdNoLast() {
            return crdNoLast;
        }
    }
}
