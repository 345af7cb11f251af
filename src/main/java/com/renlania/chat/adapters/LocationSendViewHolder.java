/*
 * Fills the text bubble of a sent location row with the localized location label followed by the
 * address from the location body. BaseSendViewHolder binds the time, avatar and sending state
 * first.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;

/**
 * A sent location message: the location label and the address.
 */
public class LocationSendViewHolder extends BaseSendViewHolder {
    private TextView tvText;

    public LocationSendViewHolder(View itemView) {
        super(itemView);
        tvText = (TextView) itemView.findViewById(R.id.tv_text);
    }

    @Override
    public void onSetData(Activity activity, EMMessage message, ChatAdapter adapter, int pos) {
        // The cast holds because ChatAdapter uses this holder only for LOCATION bodies.
        tvText.setText(activity.getString(R.string.location_message) + " " + ((EMLocationMessageBody) message.getBody()).getAddress());
    }
}
