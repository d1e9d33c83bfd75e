/*
 * Declares a single callback that passes an updated int pay type.
 */
package com.jalvovel.easylifeandroid.ui.behavior;

public interface OnPayToDetailEventListener {
    void OnPayTypeUpdate(int payType);
}
