/*
 * Wraps one private preferences file with string get and put. Every SPUtil instance opens the same
 * file, so all of them share their values.
 */
package com.talleren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the "userinfo" SharedPreferences, where the account's ids (purchasing_agent_id
 * among them) are kept.
 */
public class SPUtil {
	private static final String FILE_NAME = "userinfo";
	private SharedPreferences sp;

	public SPUtil(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously and blocks the caller until the write is done. A getString
		// right after it, from any instance, therefore sees the new value.
		sp.edit().putString(key, value).commit();
	}
}
