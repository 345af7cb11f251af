/*
 * Chain the setters, then call build(), which reads the fields at that moment and puts them into
 * an intent for ChatRoomActivity. Nothing is checked, so an unset IM number goes in as null.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.content.Intent;

import com.renlania.chat.ui.ChatRoomActivity;

/**
 * Builds the intent that opens the customer-service chat: the chat room with the service's IM
 * number (shown as "customer service").
 */
public class IntentBuilder {
    private Context context;
    private String serviceIMNumber;
    private boolean showUserNick;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("cId", serviceIMNumber);
        // The "id" extra is the fixed value "1" in every intent this builder makes.
        intent.putExtra("id", "1");
        intent.putExtra("showUserNick", showUserNick);
        return intent;
    }
}
