// Stand-in for the Easemob/Hyphenate chat SDK's TextFormater (a chat and sign-in service that no
// registry serves). Formats a size in bytes for the attachment rows.
package com.hyphenate.util;

import java.text.DecimalFormat;

public class TextFormater {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    public static String getDataSize(long size) {
        if (size < 0)
            size = 0;
        DecimalFormat format = new DecimalFormat("###.00");
        if (size < KB)
            return size + "B";
        if (size < MB)
            return format.format(size / (double) KB) + "KB";
        if (size < GB)
            return format.format(size / (double) MB) + "MB";
        return format.format(size / (double) GB) + "GB";
    }
}
