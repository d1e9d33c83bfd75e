package com.obvovik.smartui.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.obvovik.smartui.UIKit;

public class DrawableUtil {

    /**
     * A drawable from the library's context with its bounds set to its intrinsic size, ready for
     * setCompoundDrawables.
     */
    public static Drawable getDrawable(@DrawableRes int resId) {
        // This needs XiaoYuUi.init first. It resolves against the application context's theme, not
        // an activity's.
        Drawable drawable = ContextCompat.getDrawable(UIKit.getContext(), resId);
        // Without bounds, setCompoundDrawables would draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
