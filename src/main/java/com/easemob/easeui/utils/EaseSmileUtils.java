/*
 * Thin static wrappers that forward each call unchanged to SmileUtils and return its result.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;

import com.renlania.chat.views.emojicon.SmileUtils;

/**
 * Shows the expression codes of a chat text as emoji.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return SmileUtils.getSmiledText(context, text);
    }

    public static boolean containsKey(String key) {
        return SmileUtils.containsKey(key);
    }
}
