/*
 * Stand-in for the JPush Android SDK's (cn.jiguang.sdk:jpush) JPushInterface, the push service: the
 * members the app calls, accepting and keeping the settings; pushes arrive as broadcasts of the actions
 * below (see service.JPushMessageReceiver).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    /** Action of a broadcast carrying a notification, with its extras JSON under EXTRA_EXTRA. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Action of a broadcast carrying a custom message, with its extras JSON under EXTRA_EXTRA. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static Context context;
    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    public static void setDebugMode(boolean debugMode) {
        JPushInterface.debugMode = debugMode;
    }

    /** Sets the alias pushes are addressed to; null removes it. */
    public static void setAlias(Context context, int sequence, String alias) {
        // Kept at once and sequence ignored here; JPush sends it to its server and reports through
        // onAliasOperatorResult.
        JPushInterface.alias = alias;
    }

    /** Replaces the tags pushes are addressed to; null removes them all. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags);
    }

    /** The alias last set (null when none), for tests. */
    public static String storedAlias() {
        return alias;
    }

    /** The tags last set, for tests. */
    public static Set<String> storedTags() {
        return Collections.unmodifiableSet(tags);
    }
}
