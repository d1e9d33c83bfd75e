/*
 * Resolves a drawable against the caller's context. Unlike DrawableUtil, it sets no bounds on the
 * result.
 */
package com.obvovik.smartui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ResUtil {

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
