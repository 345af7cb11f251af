/*
 * Formats a playback position in milliseconds for display.
 */
package com.renlania.videoplayer;

import java.util.Formatter;
import java.util.Locale;

/**
 * Time formatting for the video player.
 */
public class Utils {

    /**
     * "mm:ss", or "hh:mm:ss" from one hour on; negative or absurd values give "00:00".
     */
    public static String stringForTime(int timeMs) {
        // The upper bound is 86,400,000 ms. Anything at or beyond it, and zero or less, gives
        // "00:00".
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // For example, 3,725,000 ms is 3725 s, which gives hours 1, minutes 2 and seconds 5,
        // printed as "1:02:05". Hours are not zero-padded.
        int hours = totalSeconds / 3600;
        // The default locale is used, so the digits follow the device's locale.
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
