/*
 * Startup sequence that prepares the shared init parameters, passes them to the HTTP layer, then
 * starts logging.
 */
package com.velrorio.pay.app.application;

import android.app.Application;

import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.LogManager;

public class ApplicationController {


    /**
     * 初始化各种数据
     */
    public static void initData(Application app) {
        AppInitHelper.init(app);
        // Added before the HTTP init call below, so the map it receives already holds this key.
        AppInitHelper.initParams.put("locationData","");
        //初始化volley网络请求
        MR_ApplicationController.initData(app,
                AppInitHelper.initParams);

        /**
         * 初始化日志
         */
        LogManager.init(false);
    }
}
