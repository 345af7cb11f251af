/*
 * Writes a string to the Android error log under tag "TAG" in pieces of at most compareSize
 * characters, recursing on the remainder. For example, 250 characters with size 100 logs pieces of
 * 100, 100 and 50.
 */
package com.android.modle;

import android.util.Log;

public class LOG {
    public static void show(String data, int compareSize) {
        if (data.length() > compareSize) {
            String cost = data.substring(0, compareSize);
            Log.e("TAG", cost + "");
            int sSize = data.length() - compareSize;
            if (sSize > compareSize) {
                String sCost = data.substring(compareSize, data.length());
                show(sCost, compareSize);
            } else {
                String sCost = data.substring(compareSize, data.length());
                Log.e("TAG", sCost + "");
            }
        } else {
            Log.e("TAG", data + "");
        }
    }

}
