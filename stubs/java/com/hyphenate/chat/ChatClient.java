// Stand-in for the Easemob/Hyphenate helpdesk kit's ChatClient (a chat and sign-in service that no
// registry serves). It works on the device alone: the sign-in is checked and kept in memory, and
// the chat data behind EMClient belongs to the signed-in account.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {

    private static final ChatClient instance = new ChatClient();

    private Options options;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return instance;
    }

    /** Returns false when no app key is given. */
    public boolean init(Context context, Options options) {
        if (context == null || options == null || TextUtils.isEmpty(options.appkey))
            return false;
        this.options = options;
        return true;
    }

    public boolean isLoggedInBefore() {
        return ChatStore.currentUser != null;
    }

    /**
     * A missing user name or password fails with 202 (authentication failed); signing in again as
     * the user already signed in fails with 200 (already signed in). Signing in as another user
     * replaces the signed-in one.
     */
    public void login(String username, String password, Callback callback) {
        int error = 0;
        String message = null;
        synchronized (ChatStore.class) {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                error = ChatStore.USER_AUTHENTICATION_FAILED;
                message = "user name or password missing";
            } else if (username.equals(ChatStore.currentUser)) {
                error = ChatStore.USER_ALREADY_LOGIN;
                message = "user " + username + " is already signed in";
            } else {
                ChatStore.currentUser = username;
            }
        }
        if (callback != null) {
            if (error != 0)
                callback.onError(error, message);
            else
                callback.onSuccess();
        }
        // What reached the account while it was signed out.
        if (error == 0)
            ChatStore.flush();
    }

    /**
     * unbindToken is ignored here, whereas in the SDK true also unbinds the device's push token.
     * The callback runs before returning.
     */
    public void logout(boolean unbindToken, Callback callback) {
        synchronized (ChatStore.class) {
            ChatStore.currentUser = null;
        }
        if (callback != null)
            callback.onSuccess();
    }

    public static class Options {

        String appkey;
        String tenantId;
        String gcmNumber;
        String mipushAppId;
        String mipushAppKey;
        String huaweiPushAppId;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setGCMNumber(String gcmNumber) {
            this.gcmNumber = gcmNumber;
        }

        public void setMipushConfig(String appId, String appKey) {
            this.mipushAppId = appId;
            this.mipushAppKey = appKey;
        }

        public void setHuaweiPushAppId(String appId) {
            this.huaweiPushAppId = appId;
        }
    }
}
