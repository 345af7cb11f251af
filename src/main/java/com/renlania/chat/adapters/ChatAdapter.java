/*
 * Maps each chat message to a row type, then builds and binds the matching holder. getItemViewType
 * picks the type from the message's flags, direction and body type. onCreateViewHolder inflates
 * the send or received row shell and nests the bubble layout inside it. onBindViewHolder hands the
 * message to the holder, which calls back into the adapter for timestamps and resends. The list
 * belongs to the caller and is read live, so the caller must notify after changing it.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * The messages of a chat room: one row type per direction and body type, centred rows for
 * notices ("isCenter") and for the not yet sent share card ("isShareCenter").
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** Voice bubble width: minWith, plus maxWith spread over 60 seconds. */
    public static int minWith = 160;
    /**
     * Both widths are static, and every constructor overwrites them with pixel values. All voice
     * rows therefore use the density of the activity that most recently built an adapter.
     */
    public static int maxWith = 400;

    /**
     * RecyclerView only reuses a holder for rows of the same type, so each value must be distinct.
     * A value not handled below falls to the centred text layout.
     */
    private static final int TEXT_SEND = 1, TEXT_RECEIVED = 2, IMAGE_SEND = 3, IMAGE_RECEIVED = 4,
            VOICE_SEND = 5, VOICE_RECEIVED = 6, VIDEO_SEND = 7, VIDEO_RECEIVED = 8, FILE_SEND = 9,
            FILE_RECEIVED = 10, SHARE_SEND = 11, SHARE_RECEIVED = 12, TEXT_CENTER = 13, SHARE_CENTER = 14,
            LOCATION_SEND = 15, LOCATION_RECEIVED = 16;

    private Activity activity;
    private List<EMMessage> datas;
    private LayoutInflater inflater;
    private OnResendListener resendListener;

    public interface OnResendListener {
        void onResend(EMMessage message);
    }

    public ChatAdapter(Activity activity, List<EMMessage> datas) {
        this.activity = activity;
        this.datas = datas;
        inflater = LayoutInflater.from(activity);
        // Example: at density 2.0 the widths become 120 and 280 pixels, replacing the starting
        // values of 160 and 400.
        float density = activity.getResources().getDisplayMetrics().density;
        minWith = (int) (60 * density);
        maxWith = (int) (140 * density);
    }

    public List<EMMessage> getDatas() {
        return datas;
    }

    public void setOnResendListener(OnResendListener listener) {
        this.resendListener = listener;
    }

    /**
     * Package-private, so only holders in this package can trigger it. With no listener set, the
     * tap does nothing.
     */
    void onResendMessage(EMMessage message) {
        if (resendListener != null)
            resendListener.onResend(message);
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = datas.get(position);
        // The centred flags are checked before direction and body type, so a flagged message is
        // never drawn as a normal bubble. isShareCenter wins when both flags are set.
        if (message.getBooleanAttribute("isShareCenter", false))
            return SHARE_CENTER;
        if (message.getBooleanAttribute("isCenter", false))
            return TEXT_CENTER;
        boolean send = message.direct() == EMMessage.Direct.SEND;
        switch (message.getType()) {
            case IMAGE:
                return send ? IMAGE_SEND : IMAGE_RECEIVED;
            case VOICE:
                return send ? VOICE_SEND : VOICE_RECEIVED;
            case VIDEO:
                return send ? VIDEO_SEND : VIDEO_RECEIVED;
            case FILE:
                return send ? FILE_SEND : FILE_RECEIVED;
            case LOCATION:
                return send ? LOCATION_SEND : LOCATION_RECEIVED;
            // Text and any other body type end up here. A share_module string attribute turns the
            // row into a share card; without it the row is a plain text bubble.
            default:
                if (message.getStringAttribute("share_module", null) != null)
                    return send ? SHARE_SEND : SHARE_RECEIVED;
                return send ? TEXT_SEND : TEXT_RECEIVED;
        }
    }

    /**
     * Inflates the shell without attaching it, because RecyclerView adds the row itself. Then it
     * inflates the bubble straight into fl_content, so the holders find both shell and bubble
     * views in the returned row.
     */
    private View inflateRow(ViewGroup parent, boolean send, int bubbleLayout) {
        View row = inflater.inflate(send ? R.layout.row_chat_send : R.layout.row_chat_received, parent, false);
        ViewGroup content = (ViewGroup) row.findViewById(R.id.fl_content);
        inflater.inflate(bubbleLayout, content, true);
        return row;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TEXT_SEND:
                return new TextSendViewHolder(inflateRow(parent, true, R.layout.chat_bubble_text));
            case TEXT_RECEIVED:
                return new TextReceivedViewHolder(inflateRow(parent, false, R.layout.chat_bubble_text));
            case IMAGE_SEND:
                return new ImageSendViewHolder(inflateRow(parent, true, R.layout.chat_bubble_image));
            case IMAGE_RECEIVED:
                return new ImageReceivedViewHolder(inflateRow(parent, false, R.layout.chat_bubble_image));
            case VOICE_SEND:
                return new VoiceSendViewHolder(inflateRow(parent, true, R.layout.chat_bubble_voice));
            case VOICE_RECEIVED:
                return new VoiceReceivedViewHolder(inflateRow(parent, false, R.layout.chat_bubble_voice));
            case VIDEO_SEND:
                return new VideoSendViewHolder(inflateRow(parent, true, R.layout.chat_bubble_video));
            case VIDEO_RECEIVED:
                return new VideoReceivedViewHolder(inflateRow(parent, false, R.layout.chat_bubble_video));
            case FILE_SEND:
                return new FileSendViewHolder(inflateRow(parent, true, R.layout.chat_bubble_file));
            case FILE_RECEIVED:
                return new FileReceivedViewHolder(inflateRow(parent, false, R.layout.chat_bubble_file));
            case SHARE_SEND:
                return new ShareSendViewHolder(inflateRow(parent, true, R.layout.chat_bubble_share));
            case SHARE_RECEIVED:
                return new ShareReceivedViewHolder(inflateRow(parent, false, R.layout.chat_bubble_share));
            case LOCATION_SEND:
                // Location rows reuse the text bubble, whose tv_text the location holders fill
                // with the address.
                return new LocationSendViewHolder(inflateRow(parent, true, R.layout.chat_bubble_text));
            case LOCATION_RECEIVED:
                return new LocationReceivedViewHolder(inflateRow(parent, false, R.layout.chat_bubble_text));
            case SHARE_CENTER:
                return new ShareCenterViewHolder(inflater.inflate(R.layout.row_chat_center_share, parent, false));
            default:
                // TEXT_CENTER and any unknown type use the centred text row, which has no shell
                // and no bubble.
                return new TextCenterViewHolder(inflater.inflate(R.layout.row_chat_center_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindDataStatus(activity, this, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Shows the time above a message when it is the first, or more than five minutes after the
     * one before it.
     */
    static void onSetTimestamp(TextView tvTimestamp, ChatAdapter adapter, EMMessage message, int pos) {
        // get(pos - 1) is the message shown just above this one. Example: messages at 10:00 and
        // 10:04 hide the second time. Messages at 10:00 and 10:06 are 360000 ms apart, which is
        // over 300000, so the second time shows. An out-of-range pos shows the time without
        // reading the list.
        if (pos == 0 || pos > adapter.getDatas().size() - 1
                || message.getMsgTime() - adapter.getDatas().get(pos - 1).getMsgTime() > 5 * 60 * 1000) {
            // getMsgTime is in milliseconds, which is the unit Date takes.
            tvTimestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            tvTimestamp.setVisibility(View.VISIBLE);
        } else {
            tvTimestamp.setVisibility(View.GONE);
        }
    }
}
