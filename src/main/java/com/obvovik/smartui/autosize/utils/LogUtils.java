package com.obvovik.smartui.autosize.utils;

import android.util.Log;

/**
 * Debug logger of the autosize package.
 */
public class LogUtils {

    private static final String TAG = "AndroidAutoSize";

    public static void d(String message) {
        // String.valueOf makes a null message log as "null".
        Log.d(TAG, String.valueOf(message));
    }
}
