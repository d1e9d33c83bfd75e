/*
 * Stand-in for the JPush Android SDK's (cn.jiguang.sdk:jpush) CustomMessage: the fields the app reads.
 */
package cn.jpush.android.api;

public class CustomMessage {

    /** The message's extras, as JSON text. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{extra='" + extra + "'}";
    }
}
