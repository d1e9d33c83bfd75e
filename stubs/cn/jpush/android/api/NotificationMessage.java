/*
 * Stand-in for the JPush Android SDK's (cn.jiguang.sdk:jpush) NotificationMessage: the fields the app reads.
 */
package cn.jpush.android.api;

public class NotificationMessage {

    /** The notification's extras, as JSON text. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
