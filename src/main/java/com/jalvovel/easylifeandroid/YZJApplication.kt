/*
 * At process start the application sets up the UI library, Kit, push messaging, crash reporting
 * and QR scanning, then unregisters the push helper on termination. Crash reports are uploaded
 * only from the main process, which it detects by reading the process name from /proc.
 */
package com.jalvovel.easylifeandroid

import android.app.Application
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import com.jalvovel.easylifeandroid.jpush.JPushHelper
import com.tencent.bugly.crashreport.CrashReport
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import com.obvovik.smartui.XiaoYuUi

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class YZJApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        XiaoYuUi.init(this)
        // Kit.init runs before any push or crash setup, so later code can use Kit.getContext().
        Kit.init(this)
        JPushHelper.register(this)
        JPushInterface.init(this)
        JPushInterface.setDebugMode(false)
        initBugly()
        ZXingLibrary.initDisplayOpinion(this);
    }

    private fun initBugly() {
        // 获取当前进程名
        val processName = getProcessName(android.os.Process.myPid())
        // 设置是否为上报进程
        val strategy = CrashReport.UserStrategy(this)
        // Uploading is on when the name is unknown or equals the package name, so extra processes
        // such as ":remote" do not upload.
        strategy.isUploadProcess = processName == null || processName == packageName
        // 初始化Bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/" + pid + "/"
                    + "cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trimming every character at or below a space removes the NUL padding along with
                // whitespace.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }

    override fun onTerminate() {
        super.onTerminate()
        // This undoes the JPushHelper.register call made in onCreate.
        JPushHelper.unregister(this)
    }
}
