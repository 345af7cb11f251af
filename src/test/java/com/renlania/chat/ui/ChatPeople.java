/*
 * Test helper that registers customers on the stub server and switches the one simulated phone
 * between them. customer registers a fresh telephone and reads the stored record back to get the
 * chat id and nickname. signIn logs in with that telephone and then signs in to chat, so every
 * later SDK call acts as that person until the next signIn.
 */
package com.renlania.chat.ui;

import com.example.app.AppTestBase;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.main.activity.TestAccounts;

import java.util.Map;

import stubserver.StubServer;

/** The chat tests' people: customers registered on the server, each signing in on a phone as the app does. */
final class ChatPeople {
    private ChatPeople() {
    }

    /** A new customer: {customer id (the chat user name the app signs in with), nickname, telephone}. */
    static String[] customer(StubServer server) throws Exception {
        String tel = TestAccounts.newTelephone();
        TestAccounts.register(server, tel, "secret1");
        // The new record is found by its telephone, which is new for each call; if none matches,
        // the AssertionError carries the telephone.
        for (Map<String, Object> c : server.records("customers"))
            if (tel.equals(c.get("telephone"))) return new String[]{String.valueOf(c.get("customer_id")), String.valueOf(c.get("nickname")), tel};
        throw new AssertionError(tel);
    }

    /** The person logs in on the phone (MySetting), then the app signs in to chat (EasemobUtil). */
    static void signIn(String[] person) {
        TestAccounts.login(person[2], "secret1");
        TestAccounts.chatLogin();
    }

    /** Taps a tab of the chat screen and lets its page slide in. */
    static void openTab(ChatActivity chat, int tab) {
        AppTestBase.press(chat.findViewById(tab));
        AppTestBase.nextFrame(chat);
    }

    /** The sender writes a text from their phone. */
    static void writes(String[] from, String to, String text) throws Exception {
        // The phone is left signed in as the sender, so callers must sign in again as the
        // recipient before opening any screen.
        signIn(from);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
        Thread.sleep(5);
    }
}
