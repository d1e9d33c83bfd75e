/*
 * Reads the host app's package name, version code, version name and label through the platform
 * package manager. The version lookups share one static PackageInfo, which init fills on first use
 * and later calls reuse. Each failure is printed and replaced with a fallback: -1, "unknown" or
 * null.
 */
package com.zaltedex.paymax.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 應用配置
 *
 */
public class AppProfile {

    /**
     * 包管理器
     */
    static PackageManager packageManager;

    /**
     * 包信息
     */
    static PackageInfo packageInfo;

    /**
     * 初始化包信息獲取對象等
     */
    static void init(Context ctx) {
        packageManager = ctx.getPackageManager();
        try {
            // Asks for signatures along with the package info. If this throws, packageInfo stays
            // null and the version getters fall back.
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Throwable me) {
            me.printStackTrace();
        }
    }

    /**
     * 私有建構函式，戒備
     */
    private AppProfile() {
    }

    /**
     * 獲取包名。
     *
     * @return 包名。
     */
    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    /**
     * 獲取應用版本號。
     *
     * @return 應用版本號。
     */
    public static int getAppVersionCode(Context ctx) {
        try {
            // Loads only on the first call; later calls reuse the cached PackageInfo, so a version
            // change while the process runs is not picked up.
            if (packageInfo == null) {
                init(ctx);
            }
            // If init failed, packageInfo is still null, so this throws and the catch returns -1.
            return packageInfo.versionCode;
        } catch (Throwable me) {
            me.printStackTrace();
            return -1;
        }
    }

    /**
     * 獲取應用版本名。
     *
     * @return 應用版本名。
     */
    @SuppressWarnings({"SameReturnValue", "SameReturnValue"})
    public static String getAppVersionName(Context ctx) {
        try {
            if (packageInfo == null) {
                init(ctx);
            }
            return packageInfo.versionName;
        } catch (Throwable me) {
            me.printStackTrace();
            return "unknown";
        }
    }

    /**
     * 獲取應用程式名。
     *
     * @return 應用程式名。
     */
    @SuppressWarnings({"SameReturnValue", "SameReturnValue"})
    public static String getAppName(Context ctx) {
        try {
            // Reads the label fresh on each call rather than from the cached packageInfo.
            return ctx.getApplicationInfo()
                    .loadLabel(ctx.getPackageManager())
                    .toString();
        } catch (Throwable me) {
            me.printStackTrace();
            return null;
        }
    }
}
