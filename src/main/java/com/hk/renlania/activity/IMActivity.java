package com.hk.renlania.activity;

import com.renlania.chat.ui.ChatActivity;

/**
 * The chat home (conversations, friends, groups) under the name that the login path opens once
 * the chat sign-in is done (extra "home"); it is the same screen as
 * com.renlania.chat.ui.ChatActivity, which the chat button opens when already signed in.
 */
public class IMActivity extends ChatActivity {
}
