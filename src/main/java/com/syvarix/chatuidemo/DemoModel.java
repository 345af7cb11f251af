/*
 * Wraps the SharedPreferences file "chat_settings": the speaker choice and the current chat user
 * name are each written with a commit and read back with a default.
 */
package com.syvarix.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings kept on the device (SharedPreferences "chat_settings").
 */
public class DemoModel {
    private static final String PREFS = "chat_settings";
    private static final String KEY_SPEAKER = "setting_msg_speaker";
    private static final String KEY_USERNAME = "current_username";

    private SharedPreferences sp;

    public DemoModel(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether voice messages play through the speaker.
     */
    public void setSettingMsgSpeaker(boolean paramBoolean) {
        sp.edit().putBoolean(KEY_SPEAKER, paramBoolean).commit();
    }

    public boolean getSettingMsgSpeaker() {
        // Defaults to true, so the speaker is used until it is turned off.
        return sp.getBoolean(KEY_SPEAKER, true);
    }

    public void setCurrentUserName(String username) {
        sp.edit().putString(KEY_USERNAME, username).commit();
    }

    public String getCurrentUsernName() {
        // Null until setCurrentUserName has run at least once.
        return sp.getString(KEY_USERNAME, null);
    }
}
