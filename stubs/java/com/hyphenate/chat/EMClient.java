// Stand-in for the Easemob/Hyphenate chat SDK's EMClient (a chat and sign-in service that no
// registry serves). It works on the device alone: its managers keep the signed-in account's
// conversations, contacts and groups in memory.
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The signed-in user name, or "" while nobody is signed in. */
    public String getCurrentUser() {
        return ChatStore.owner();
    }
}
