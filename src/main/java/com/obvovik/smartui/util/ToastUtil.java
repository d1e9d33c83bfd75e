package com.obvovik.smartui.util;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.obvovik.smartui.UIKit;

/**
 * Toasts with the context given to XiaoYuUi.init, so callers need no context of their own.
 */
public class ToastUtil {

    public static void toastShortMessage(String message) {
        // This needs XiaoYuUi.init first. Toast.makeText needs a thread with a Looper, so call it
        // from the main thread, for example through LopperUtil.postMainLooper.
        Toast.makeText(UIKit.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void toastShortMessage(@StringRes int resId) {
        Toast.makeText(UIKit.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastLongMessage(String message) {
        Toast.makeText(UIKit.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
