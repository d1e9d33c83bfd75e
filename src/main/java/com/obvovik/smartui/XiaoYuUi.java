package com.obvovik.smartui;

import android.app.Application;

/**
 * Entry point of the UI library; call init once from Application.onCreate, before any static
 * helper that needs a context (DensityUtil, DrawableUtil, ToastUtil, SmartAdapter).
 */
public class XiaoYuUi {

    public static void init(Application application) {
        // A second call just stores the application context again.
        UIKit.init(application);
    }
}
