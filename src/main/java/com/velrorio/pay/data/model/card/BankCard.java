package com.velrorio.pay.data.model.card;

/**
 * A card bound to the user, as QryBindCrdInfo lists it: the agreement number that pays with it, its bank,
 * type ("0" debit, "1" credit), last digits, limits and the phone the bank holds for it.
 */
public class BankCard {
    public String agrNo;
    public String bnkNo;
    public String bnkName;
    public String bankName;
    public String cardNo;
    public String crdTyp;
    public String crdNoLast;
    public String bindTyp;
    /**
     * The limits stay strings as optString read them, and an absent one is an empty string.
     */
    public String stokAmtLimit;
    public String dayAmtLimit;
    public String bnkPhone;
}
