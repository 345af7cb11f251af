/*
 * Shows a text message's body as plain text in a centered row, with no listeners attached.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class TextCenterViewHolder extends BaseSendViewHolder {
    private TextView tvText;
    public TextCenterViewHolder(View itemView) {
        super(itemView);
        tvText =(TextView) itemView.findViewById(R.id.tv_text);
    }

    @Override
    public void onSetData(Activity activity, EMMessage message, ChatAdapter adapter, int pos) {
        // The cast requires a text body; a message with another body type throws
        // ClassCastException here.
        EMTextMessageBody body = (EMTextMessageBody)message.getBody();
        tvText.setText(body.getMessage());
    }
}
