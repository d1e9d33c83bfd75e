/*
 * Declares three callbacks: two receive an int pay type, one takes none.
 */
package com.jalvovel.easylifeandroid.ui.behavior;

public interface OnPayDetailEventListener {
    void OnPayDetailCardClick(int payType);

    void onPay(int payType);

    void OnPayClose();
}
