package com.renlania.chat.ui;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.main.activity.TestAccounts;

import java.util.Map;

import stubserver.StubServer;

/** The chat tests' people: customers registered on the server, writing from their own phones. */
final class ChatPeople {
    private ChatPeople() {
    }

    /** A new customer: {chat user name u<id>, nickname}. */
    static String[] customer(StubServer server) throws Exception {
        String tel = TestAccounts.newTelephone();
        TestAccounts.register(server, tel, "secret1");
        for (Map<String, Object> c : server.records("customers"))
            if (tel.equals(c.get("telephone"))) return new String[]{"u" + c.get("customer_id"), String.valueOf(c.get("nickname"))};
        throw new AssertionError(tel);
    }

    /** The sender writes a text from their phone (signed in there, then out). */
    static void writes(String from, String to, String text) throws Exception {
        ChatClient.getInstance().login(from, "secret1", null);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
        ChatClient.getInstance().logout(true, null);
        Thread.sleep(5);
    }
}
