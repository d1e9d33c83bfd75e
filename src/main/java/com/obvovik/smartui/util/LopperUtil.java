package com.obvovik.smartui.util;

import android.os.Handler;
import android.os.Looper;

public class LopperUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable on the main thread, after whatever is already queued there.
     */
    public static void postMainLooper(Runnable runnable) {
        // This posts even when called on the main thread, so the runnable never runs inline.
        sMainHandler.post(runnable);
    }
}
