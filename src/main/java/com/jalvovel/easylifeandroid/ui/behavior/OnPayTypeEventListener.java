/*
 * Declares two callbacks: one without arguments, one passing a selected int pay type.
 */
package com.jalvovel.easylifeandroid.ui.behavior;

public interface OnPayTypeEventListener {
    void OnPaySelectBack();

    void OnPayTypeSelected(int payType);
}
