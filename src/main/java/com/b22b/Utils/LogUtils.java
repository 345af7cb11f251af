/*
 * Logs a string at error level in consecutive slices; a null message logs the word null, and a
 * size of zero or less falls back to 4000.
 */
package com.b22b.Utils;

import android.util.Log;

/**
 * Logging helper: Logcat cuts long lines, so long server replies are logged in pieces.
 */
public class LogUtils {

    /**
     * Logs msg under tag in pieces of at most size characters.
     */
    public static void showLargeLog(String msg, int size, String tag) {
        if (msg == null) {
            Log.e(tag, "null");
            return;
        }
        if (size <= 0) {
            size = 4000;
        }
        // For example, 9000 characters at size 4000 give the slices 0–4000, 4000–8000 and
        // 8000–9000; an empty string logs nothing.
        for (int i = 0; i < msg.length(); i += size) {
            Log.e(tag, msg.substring(i, Math.min(msg.length(), i + size)));
        }
    }
}
