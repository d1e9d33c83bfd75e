/*
 * Stand-in for Android-PickerView's (com.contrarywind:Android-PickerView) OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen index of each wheel when the choice is confirmed; v is the confirm button. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
