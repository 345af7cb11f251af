package com.renlania.chat.ui;

import android.text.TextUtils;

import com.easemob.easeui.http.Customers;
import com.easemob.easeui.http.HttpClient;
import com.example.app.MainApplication;
import com.renlania.chat.bean.Friends;
import com.renlania.chat.views.CommonUtils;
import com.syvarix.chatuidemo.DemoHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the friend list from the chat contacts: nickname (cached, else read from the server),
 * avatar and index letter, sorted by index then name. Runs network calls: call it off the main
 * thread.
 */
class FriendsLoader {

    static ArrayList<Friends> loadFriends() {
        ArrayList<Friends> friends = new ArrayList<>();
        for (String id : DemoHelper.getInstance().getContactList().keySet()) {
            friends.add(toFriend(id));
        }
        CommonUtils.onSortFriends(friends);
        return friends;
    }

    static Friends toFriend(String id) {
        String nick = id;
        Customers cus = MainApplication.getInstance().getUser(id);
        if (cus == null) {
            try {
                cus = HttpClient.getCustomer(id);
                if (cus != null && !TextUtils.isEmpty(cus.getNickname()))
                    MainApplication.getInstance().addUser(cus);
                else
                    cus = null;
            } catch (Exception e) {
                cus = null;
            }
        }
        if (cus != null && !TextUtils.isEmpty(cus.getNickname()))
            nick = cus.getNickname();
        return new Friends(id, nick, CommonUtils.getUserAvatar(id), getIndex(nick));
    }

    static String getIndex(String name) {
        if (TextUtils.isEmpty(name))
            return "#";
        String first = name.substring(0, 1).toUpperCase(Locale.ENGLISH);
        char c = first.charAt(0);
        return (c >= 'A' && c <= 'Z') ? first : "#";
    }
}
