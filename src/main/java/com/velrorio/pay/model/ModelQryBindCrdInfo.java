package com.velrorio.pay.model;

import com.velrorio.pay.data.model.card.BankCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** QryBindCrdInfo: the user's bound cards (all of them for an empty qryTyp, else those of that card type). */
public class ModelQryBindCrdInfo {
    public final Request request = new Request();
    public final Response response = new Response();

    public static class Request extends ModelRequest {
        public String userNo;
        /**
         * A null qryTyp is left out of the request, unlike an empty one.
         */
        public String qryTyp;
    }

    public static class Response {
        public final BindCardList responseBindCardList = new BindCardList();

        /** Each entry of the answer's "bindCrdList" gives a BankCard's fields under the same names. */
        public void parseResponseParams(JSONObject json) throws JSONException {
            // getJSONArray throws JSONException when bindCrdList is missing or is not an array,
            // and the old cards then stay as they were.
            JSONArray list = json.getJSONArray("bindCrdList");
            // Cleared only after the array is found, so a reused Response holds one answer's
            // cards, not two.
            responseBindCardList.cards.clear();
            for (int i = 0; i < list.length(); i++) {
                // getJSONObject throws on an entry that is not an object, leaving the cards parsed
                // so far in the list.
                JSONObject item = list.getJSONObject(i);
                BankCard card = new BankCard();
                card.agrNo = item.optString("agrNo");
                card.bnkNo = item.optString("bnkNo");
                card.bnkName = item.optString("bnkName");
                card.bankName = item.optString("bankName");
                card.cardNo = item.optString("cardNo");
                card.crdTyp = item.optString("crdTyp");
                card.crdNoLast = item.optString("crdNoLast");
                card.bindTyp = item.optString("bindTyp");
                card.stokAmtLimit = item.optString("stokAmtLimit");
                card.dayAmtLimit = item.optString("dayAmtLimit");
                card.bnkPhone = item.optString("bnkPhone");
                responseBindCardList.cards.add(card);
            }
        }
    }

    public static class BindCardList {
        /**
         * Final, so the parser refills this one list, and callers get copies from toList.
         */
        final ArrayList<BankCard> cards = new ArrayList<>();

        /** The cards in the answer's order, in a list of the caller's own. */
        public ArrayList<BankCard> toList() {
            return new ArrayList<>(cards);
        }
    }
}
