package com.obvovik.smartui.util;

import android.util.Log;

/**
 * Log wrapper with a fixed default tag. Messages may be null (Kotlin callers pass nullable
 * values); they are logged as "null".
 */
public class XYLog {

    /**
     * The tag used by the overloads that take none.
     */
    private static final String TAG = "XYLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Both e(msg, t) and e(tag, msg) take two arguments. The type of the second argument picks
     * which one runs.
     */
    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
