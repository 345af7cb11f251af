/*
 * Logs out of ChatClient and clears the contact listener. Then, through reflection, it removes the
 * ChatSettingHelper listener from ChatStore's static groupListeners list and sets the helper's
 * static instance back to null.
 */
package com.main.activity;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.views.ChatSettingHelper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * After a test whose screens signed in to chat: signs out and drops the chat listeners that the
 * screens registered, so the next test's screens register their own (the chat stand-in and
 * ChatSettingHelper keep them in statics that outlive a test's application).
 */
final class ChatCleanup {
    private ChatCleanup() {
    }

    static void leaveChat() {
        ChatClient.getInstance().logout(true, null);
        EMClient.getInstance().contactManager().setContactListener(null);
        try {
            Field instance = ChatSettingHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object helper = instance.get(null);
            // Only an existing helper has a listener to remove. Without one, nothing else is
            // changed.
            if (helper != null) {
                Field listener = ChatSettingHelper.class.getDeclaredField("listener");
                listener.setAccessible(true);
                Field groups = Class.forName("com.hyphenate.chat.ChatStore").getDeclaredField("groupListeners");
                groups.setAccessible(true);
                ((List<?>) groups.get(null)).remove(listener.get(helper));
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here instead of leaving listeners behind.
            throw new AssertionError(e);
        }
    }
}
