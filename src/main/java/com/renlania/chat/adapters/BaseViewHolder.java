/*
 * Base of every chat-room row holder. ChatAdapter calls onBindDataStatus with the activity,
 * itself, the message and its position, and each subclass binds its row from these.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.chat.EMMessage;

/**
 * A row of the chat room list.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindDataStatus(Activity activity, ChatAdapter adapter, EMMessage message, int pos);
}
