/*
 * Stand-in for the com.mr.http HTTP and utility library (a Volley-based layer that no registry serves):
 * its switchable log.
 */
package com.mr.http.util;

import android.util.Log;

public class LogManager {

    private static boolean enabled;

    /** Logging is written only when enabled. */
    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void i(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }
}
