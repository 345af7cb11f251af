/*
 * Wraps one private preferences file, which the constructor opens by its fixed name, and offers
 * only string put and get on it.
 */
package com.b22b.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the B2B values kept between screens (payment mode, deposit percentage,
 * producer customer id, the product being edited, order notes) in the "b2b_config"
 * SharedPreferences.
 */
public class SPUtil {
    private static final String FILE_NAME = "b2b_config";
    private SharedPreferences sp;

    public SPUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is not used.
        sp.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
