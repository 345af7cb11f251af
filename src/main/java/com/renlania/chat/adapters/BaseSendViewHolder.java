/*
 * Binds the parts shared by every sent-message row, then calls onSetData for the bubble. The
 * avatar is always the logged-in user's. The spinner and the failure mark show message.status() as
 * it is at bind time. ChatRoomActivity's send callback notifies the adapter again, and that rebind
 * is what moves a row from the spinner to done or failed.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.renlania.chat.views.CommonUtils;


/**
 * A message I sent: the time (when far from the previous message), my avatar and the sending
 * state (spinner while sending, a red mark that resends on tap when it failed); the bubble is
 * bound by onSetData.
 */
public abstract class BaseSendViewHolder extends BaseViewHolder {
    private TextView tvTimestamp;
    private ImageView ivUsericon;
    private View pbSending;
    private View ivStatus;

    public BaseSendViewHolder(View itemView) {
        super(itemView);
        tvTimestamp = (TextView) itemView.findViewById(R.id.tv_timestamp);
        ivUsericon = (ImageView) itemView.findViewById(R.id.iv_usericon);
        pbSending = itemView.findViewById(R.id.pb_sending);
        ivStatus = itemView.findViewById(R.id.iv_status);
    }

    @Override
    public void onBindDataStatus(Activity activity, final ChatAdapter adapter, final EMMessage message, int pos) {
        if (tvTimestamp != null)
            ChatAdapter.onSetTimestamp(tvTimestamp, adapter, message, pos);
        if (ivUsericon != null)
            CommonUtils.setUserAvatar(activity, EMClient.getInstance().getCurrentUser(), ivUsericon);
        if (pbSending != null && ivStatus != null) {
            EMMessage.Status status = message.status();
            // CREATE counts as sending too, so a message that was only just queued shows the
            // spinner. Any other status, such as SUCCESS, hides the spinner.
            pbSending.setVisibility(status == EMMessage.Status.INPROGRESS || status == EMMessage.Status.CREATE
                    ? View.VISIBLE : View.GONE);
            ivStatus.setVisibility(status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            // The tap goes through ChatAdapter.onResendMessage to the OnResendListener the room
            // set, and is ignored if none is set. The listener is set even while the mark is
            // hidden.
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onResendMessage(message);
                }
            });
        }
        onSetData(activity, message, adapter, pos);
    }

    public abstract void onSetData(Activity activity, EMMessage message, ChatAdapter adapter, int pos);
}
