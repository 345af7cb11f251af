/*
 * Binds the parts shared by every received-message row, then hands the bubble to the subclass. The
 * constructor looks up the optional timestamp, avatar and nick views once. onBindDataStatus,
 * called by ChatAdapter for each position, fills them and ends with onSetData, so a subclass binds
 * only its own bubble views.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMMessage;
import com.renlania.chat.ui.UserinfoActivity;
import com.renlania.chat.views.CommonUtils;

/**
 * A message I received: the time (when far from the previous message), the sender's avatar
 * (opens the profile) and, in a group, the sender's nick; the bubble is bound by onSetData.
 */
public abstract class BaseReceivedViewHolder extends BaseViewHolder {
    private TextView tvTimestamp;
    private ImageView ivUsericon;
    private TextView tvNick;

    public BaseReceivedViewHolder(View itemView) {
        super(itemView);
        // Any of these may be null when the row layout lacks that view, which is why
        // onBindDataStatus checks each one before use.
        tvTimestamp = (TextView) itemView.findViewById(R.id.tv_timestamp);
        ivUsericon = (ImageView) itemView.findViewById(R.id.iv_usericon);
        tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
    }

    @Override
    public void onBindDataStatus(final Activity activity, ChatAdapter adapter, final EMMessage message, int pos) {
        if (tvTimestamp != null)
            ChatAdapter.onSetTimestamp(tvTimestamp, adapter, message, pos);
        if (ivUsericon != null) {
            CommonUtils.setUserAvatar(activity, message.getFrom(), ivUsericon);
            // A new listener is set on every bind, so a recycled row opens the profile of the
            // sender it shows now, passed as the cId extra.
            ivUsericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, UserinfoActivity.class);
                    intent.putExtra("cId", message.getFrom());
                    activity.startActivity(intent);
                }
            });
        }
        if (tvNick != null) {
            // Only group messages show the sender's nick. Setting GONE in the other branch clears
            // a nick left visible by a group message this recycled row showed before.
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                tvNick.setVisibility(View.VISIBLE);
                CommonUtils.setUserNick(message.getFrom(), tvNick);
            } else {
                tvNick.setVisibility(View.GONE);
            }
        }
        onSetData(activity, message, adapter, pos);
    }

    public abstract void onSetData(Activity activity, EMMessage message, ChatAdapter adapter, int pos);
}
