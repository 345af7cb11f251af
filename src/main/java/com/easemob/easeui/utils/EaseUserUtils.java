/*
 * Static helpers that fill a nick label and an avatar image, passing the lookup to CommonUtils
 * when no nick is given.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.chat.views.CommonUtils;

/**
 * Shows a chat user's nick and avatar.
 */
public class EaseUserUtils {

    /**
     * Shows nick when given, else the user's nickname (cached, or fetched from the server).
     */
    public static void setUserNick(String nick, String username, TextView textView) {
        // A null label leaves nothing to fill, so the call returns early.
        if (textView == null)
            return;
        // An empty string counts as no nick, just as null does.
        if (!TextUtils.isEmpty(nick)) {
            textView.setText(nick);
        } else {
            CommonUtils.setUserNick(username, textView);
        }
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        CommonUtils.setUserAvatar(context, username, imageView);
    }
}
