// Stand-in for the Easemob/Hyphenate helpdesk kit's Log (a chat and sign-in service that no
// registry serves). Writes to the Android log.
package com.hyphenate.helpdesk.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
