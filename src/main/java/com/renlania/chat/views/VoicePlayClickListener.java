/*
 * Plays the local file of one voice message and swaps the row's icon between its static and
 * animated drawables. The static fields are shared by every instance, so at most one message plays
 * at a time. onClick compares playMsgId with its own message to toggle, and otherwise stops
 * currentPlayListener before starting. Completion, a second tap and a failed start all end by
 * clearing isPlaying and playMsgId.
 */
package com.renlania.chat.views;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.renlania.chat.adapters.ChatAdapter;

import java.io.File;

/**
 * Plays the voice message of a row (a second tap on the playing one stops it), animates its icon
 * and marks a received message as listened.
 */
public class VoicePlayClickListener {

    /**
     * Id of the message now playing, null when idle; it is set before prepare and cleared on
     * failure or stop.
     */
    public static String playMsgId;
    public static boolean isPlaying = false;
    /**
     * The instance that owns the playing MediaPlayer, so a tap on another row can stop it.
     */
    public static VoicePlayClickListener currentPlayListener = null;

    private EMMessage message;
    private EMVoiceMessageBody voiceBody;
    private ImageView voiceIconView;
    private ImageView iv_read_status;
    private ChatAdapter adapter;
    private Activity activity;
    private int position;
    private MediaPlayer mediaPlayer = null;
    private AnimationDrawable voiceAnimation = null;

    public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, ChatAdapter adapter,
                                  Activity activity, int position) {
        this.message = message;
        this.voiceBody = (EMVoiceMessageBody) message.getBody();
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.voiceIconView = v;
        this.activity = activity;
        this.position = position;
    }

    /**
     * Resets the icon and frees the player if it is still held. It then asks the adapter to rebind
     * the row at position, so the row redraws in its idle state.
     */
    public void stopPlayVoice() {
        if (voiceAnimation != null)
            voiceAnimation.stop();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chat_voice_received);
        } else {
            voiceIconView.setImageResource(R.drawable.chat_voice_send);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        playMsgId = null;
        adapter.notifyItemChanged(position);
    }

    public void playVoice(String filePath) {
        if (!(new File(filePath).exists())) {
            return;
        }
        playMsgId = message.getMsgId();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released and nulled here, so the stopPlayVoice call below
                    // skips stop and release.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice();
                }
            });
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();
            // Only a received message that is unlistened and still shows its read dot gets marked.
            // The dot is hidden, the flag is set locally and the change is reported to the chat
            // manager.
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                if (!message.isListened() && iv_read_status != null
                        && iv_read_status.getVisibility() == View.VISIBLE) {
                    iv_read_status.setVisibility(View.INVISIBLE);
                    message.setListened(true);
                    EMClient.getInstance().chatManager().setMessageListened(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isPlaying = false;
            playMsgId = null;
        }
    }

    /**
     * Picks the animated drawable for the message direction and starts it only if the resource
     * really is an AnimationDrawable; otherwise voiceAnimation keeps its previous value.
     */
    private void showAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chat_anim_received);
        } else {
            voiceIconView.setImageResource(R.drawable.chat_anim_send);
        }
        if (voiceIconView.getDrawable() instanceof AnimationDrawable) {
            voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
            voiceAnimation.start();
        }
    }

    public void onClick() {
        if (isPlaying) {
            // A second tap on the playing message only stops it.
            if (playMsgId != null && playMsgId.equals(message.getMsgId())) {
                if (currentPlayListener != null)
                    currentPlayListener.stopPlayVoice();
                return;
            }
            if (currentPlayListener != null)
                currentPlayListener.stopPlayVoice();
        }
        String path = voiceBody.getLocalUrl();
        // A null path or a missing file shows the error toast and plays nothing.
        if (path != null && new File(path).exists()) {
            playVoice(path);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.circle_neterror), Toast.LENGTH_SHORT).show();
        }
    }
}
