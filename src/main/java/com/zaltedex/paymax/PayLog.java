/*
 * Writes debug, info and error lines under one fixed tag; e logs the throwable's message with its
 * stack trace.
 */
package com.zaltedex.paymax;

import android.util.Log;

public class PayLog {
    private static final String TAG = "PaymaxSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
