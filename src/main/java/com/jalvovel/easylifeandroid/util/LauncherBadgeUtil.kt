/*
 * Sets an unread-count badge on the app's launcher icon. sendLauncherNumber looks up the package
 * of the default home launcher and picks one of three routes. The Huawei launcher gets a
 * content-provider call, and the MIUI launcher gets a posted notification that carries the count.
 * Any other launcher gets a badge broadcast, but only on Android O and above. The MIUI route also
 * keeps a running notification id that callers can read or reset.
 */
package com.jalvovel.easylifeandroid.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.jalvovel.easylifeandroid.R
import com.jalvovel.easylifeandroid.view.MainActivity
import com.obvovik.smartui.util.XYLog

object LauncherBadgeUtil{
    /**
     * Compared exactly with the home activity's package name in sendLauncherNumber.
     */
    const val huawei = "com.huawei.android.launcher"
    const val xiaomi = "com.miui.home"

    /**
     * Incremented after each MIUI notification so that every post gets a fresh id instead of
     * replacing the last one.
     */
    private var notificationId = 0

    @JvmStatic
    fun sendLauncherNumber(context: Context, num: Int) {
        val launcherName = getLauncherPackageName(context)
        XYLog.e("LauncherBadgeUtil", launcherName.toString())
        // Any other value, including "" and "other" from getLauncherPackageName, takes the
        // broadcast route.
        when (launcherName) {
            huawei -> sendHuaweiBadgeNum(context, num)
            xiaomi -> sendXiaoMiBadgeNum(context, num)
            else -> setGoogleIconBadgeNum(context, num)
        }
    }

    // Package name of the default home launcher; "other" when the system resolver is returned
    private fun getLauncherPackageName(context: Context): String{
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfo = context.packageManager.resolveActivity(intent, 0)
        return when {
            resolveInfo.activityInfo == null -> ""
            resolveInfo.activityInfo.packageName == "android" -> "other"
            else -> resolveInfo.activityInfo.packageName
        }
    }

    private fun sendHuaweiBadgeNum(context: Context, num: Int) {
        XYLog.e("LauncherBadgeUtil", "发送华为的角标")
        var bundle: Bundle;
        try {
            bundle = Bundle();
            // The launcher matches the badge by package and launcher activity class; className is
            // null if the app has no launch intent.
            bundle.putString("package", context.packageName);
            val launchIntent = (context.packageManager.getLaunchIntentForPackage(context.packageName))
            var className: String? = launchIntent?.component?.className
            bundle.putString("class",className);
            bundle.putInt("badgenumber",num);
            // Any exception from this call, such as the provider being absent, is logged and
            // swallowed, so no badge is set and nothing is retried.
            context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (e: Exception) {
            XYLog.e("LauncherBadgeUtil", "华为角标发送失败", e)
        }

    }
    private fun sendXiaoMiBadgeNum(context: Context, num: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: Notification.Builder
        // Notification channels exist only from Android O. Creating the "badge" channel again on
        // later calls does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_DEFAULT)
            channel.setShowBadge(true)
            manager.createNotificationChannel(channel)
            builder = Notification.Builder(context, "badge")
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setChannelId("badge")
        } else {
            builder = Notification.Builder(context)
        }
        val intent = Intent(context, MainActivity::class.java)
        // Request code 0 and flags 0 mean every call resolves to the same PendingIntent for
        // MainActivity.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        val notification = builder.setContentTitle(context.packageManager.getApplicationInfo(context.packageName, 0).loadLabel(context.packageManager))
                .setContentText("您有" + num + "条未读消息")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setNumber(num)
                .build()


        // MIUI reads the badge count from the hidden extraNotification object
        try {
            val field = notification.javaClass.getDeclaredField("extraNotification")
            val extraNotification = field.get(notification)
            // setMessageCount takes a primitive int, hence javaPrimitiveType. When the field is
            // missing, the stack trace is printed but the notification is still posted below.
            val method = extraNotification.javaClass.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType)
            method.invoke(extraNotification, num)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Post-increment: the first notification uses id 0 and the next uses 1, so earlier badge
        // notifications stay until they are dismissed or tapped.
        manager.notify(notificationId++, notification)
    }
    /**
     * Returns the id that the next MIUI notification will use.
     */
    fun getNotificationId(): Int {
        return notificationId
    }
    /**
     * Sets the id for the next MIUI notification; if that id is already in use, that notification
     * is replaced.
     */
    fun setNotificationId(id: Int) {
        notificationId = id
    }

    private fun setGoogleIconBadgeNum(context: Context,num: Int){
        // Below Android O this route returns at once, so launchers other than Huawei and MIUI get
        // no badge there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        XYLog.e("LauncherBadgeUtil", "发送谷歌原生角标")
        // Carries the count, package and launcher class; only launchers that listen for this
        // action react to it.
        var intent = Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", num);
        intent.putExtra("badge_count_package_name", context.packageName);
        val launchIntent = (context.packageManager.getLaunchIntentForPackage(context.packageName))
        var className: String? = launchIntent?.component?.className
        intent.putExtra("badge_count_class_name",className);
        context.sendBroadcast(intent)
    }

}
