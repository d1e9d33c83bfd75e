/*
 * Sets the window's status bar to a color resource, but only when the context is an Activity; any
 * other context is ignored.
 */
package com.velrorio.pay.ui.common.statusbar;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

public class StatusBarHelper {
    public static void setColor(Context context, int colorRes) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setStatusBarColor(ContextCompat.getColor(context, colorRes));
        }
    }
}
