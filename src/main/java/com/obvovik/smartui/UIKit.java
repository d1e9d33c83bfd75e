package com.obvovik.smartui;

import android.content.Context;

/**
 * Holds the application context given to XiaoYuUi.init.
 */
public class UIKit {

    /**
     * This is static so that helpers without a context of their own can reach it.
     */
    private static Context sContext;

    static void init(Context context) {
        // The application context is kept, so no activity is leaked through this static field.
        sContext = context.getApplicationContext();
    }

    /**
     * Null until XiaoYuUi.init has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
