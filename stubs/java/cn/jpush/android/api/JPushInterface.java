// Stand-in for the JPush push SDK's JPushInterface: no registry serves JPush. It is a push
// service: it accepts the calls, keeps the alias, and sends and receives nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Sets the alias this device is known by (an empty alias clears it); the callback may be null. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias == null || newAlias.length() == 0 ? null : newAlias;
        if (callback != null) {
            // Answers success at once, on this thread; JPush answers later, after reaching its
            // server.
            callback.gotResult(0, newAlias, null);
        }
    }
}
