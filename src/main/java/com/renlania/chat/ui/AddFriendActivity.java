package com.renlania.chat.ui;

import com.syvarix.chatuidemo.ui.AddContactActivity;

/**
 * Adding a friend from the friend list: the user search of AddContactActivity (search by name,
 * send a friend request).
 */
public class AddFriendActivity extends AddContactActivity {
}
