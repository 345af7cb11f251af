// Stand-in for the Easemob/Hyphenate chat SDK's EMLog (a chat and sign-in service that no
// registry serves). Writes to the Android log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
