/*
 * Runs one chat room. It loads the SDK conversation for cId, shows its messages through
 * ChatAdapter, and turns each input action into an EMMessage that goes through sendMessage. Sends,
 * incoming messages for this room and resumes all end in onRefreshData, which copies the
 * conversation into the adapter's list and scrolls to the bottom. The SDK status callback only
 * re-notifies the adapter, so rows repaint their sending state. Picker results come back through
 * onActivityResult; MediaRecorder records voice and the Baidu client supplies location. An
 * optional share card lives outside the conversation and is appended after its messages.
 */
package com.renlania.chat.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bravimex.global2buy.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.renlania.chat.adapters.ChatAdapter;
import com.renlania.chat.views.ChatInputView;
import com.renlania.chat.views.CommonUtils;
import com.renlania.chat.views.emojicon.Emojicon;
import com.renlania.moments.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A chat room with a user (cId) or a group (isGroup, cId = group id): the messages, and the input
 * bar that sends text, expressions, photos, videos, voice, friend cards, my location and files.
 * Opened with the share_* extras (and text), it shows the item as a card that the user can send.
 */
public class ChatRoomActivity extends FragmentActivity implements ChatInputView.InputViewLisenter {

    /**
     * Cleared in onDestroy only while it still points at this activity, so an older room closing
     * does not unset a newer one.
     */
    public static ChatRoomActivity instance;

    /**
     * Request codes for startActivityForResult. REQUEST_OPERATE brings back a delete operation for
     * a single message.
     */
    private static final int REQUEST_OPERATE = 0;
    private static final int REQUEST_IMAGE = 2001;
    private static final int REQUEST_VIDEO = 2002;
    private static final int REQUEST_CARD = 2003;
    private static final int REQUEST_FILE = 2004;

    private RecyclerView mRecyclerView;
    private ChatInputView inputView;
    private TextView tvTitle;
    private ChatAdapter adapter;
    /**
     * The list object ChatAdapter reads. It is always refilled in place and never replaced.
     */
    private List<EMMessage> datas = new ArrayList<>();
    private EMConversation conversation;
    /**
     * Unsent share card built from the share_* extras. It is null when the room opened without
     * them, or once onRefreshData has dropped it.
     */
    private EMMessage shareCard;
    /**
     * cId is the other user's id, or the group id when isGroup is set. uName is used only for the
     * title.
     */
    private String cId, uName;
    private boolean isGroup;

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Group messages are addressed to the group, so the room id is getTo. Direct
                // messages come from the other user, so it is getFrom.
                String id = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
                if (cId != null && cId.equals(id)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshData();
                        }
                    });
                    // One refresh reloads every message, so the loop stops at the first match in
                    // the batch.
                    return;
                }
            }
        }
    };

    /**
     * recorder is non-null only between a successful start and the next stop. recordStart is the
     * wall-clock start in ms, used to work out the length.
     */
    private MediaRecorder recorder;
    private String voicePath;
    private long recordStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_chatroom);
        instance = this;
        Intent intent = getIntent();
        cId = intent.getStringExtra("cId");
        uName = intent.getStringExtra("uName");
        isGroup = intent.getBooleanExtra("isGroup", false);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_chat);
        inputView = (ChatInputView) findViewById(R.id.civ_input);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title needs only cId, uName and isGroup, so it can be set before the conversation is
        // loaded.
        onSetTitle();
        // a group's members: invite and (the owner) remove
        if (isGroup) {
            findViewById(R.id.tv_group_members).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_group_members).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChatRoomActivity.this, GroupDetailActivity.class).putExtra("gId", cId));
                }
            });
        }
        // opened from an activity's group chat (a group, id "1"): the two invite actions go back to it
        if (isGroup && "1".equals(intent.getStringExtra("id"))) {
            View.OnClickListener invite = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Invite contacts returns 1111111 and invite nearby returns 111112 as the
                    // result code. The room then closes so the caller can act on the code.
                    setResult(v.getId() == R.id.tv_invite_contacts ? 1111111 : 111112);
                    finish();
                }
            };
            findViewById(R.id.tv_invite_contacts).setOnClickListener(invite);
            findViewById(R.id.tv_invite_nearby).setOnClickListener(invite);
            findViewById(R.id.ll_invite).setVisibility(View.VISIBLE);
        }

        // The true flag creates the conversation when none exists yet, so conversation is non-null
        // even for a brand new chat.
        conversation = EMClient.getInstance().chatManager().getConversation(cId,
                isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        if (intent.getStringExtra("share_module") != null) {
            // The card is a text message to cId carrying the share fields as attributes, with
            // empty strings in place of nulls. isShareCenter makes ChatAdapter draw it as the
            // centred share row. Nothing is sent at this point.
            shareCard = EMMessage.createTxtSendMessage(intent.getStringExtra("text"), cId);
            shareCard.setAttribute("share_module", intent.getStringExtra("share_module"));
            shareCard.setAttribute("share_id", intent.getStringExtra("share_id") == null ? "" : intent.getStringExtra("share_id"));
            shareCard.setAttribute("share_image", intent.getStringExtra("share_image") == null ? "" : intent.getStringExtra("share_image"));
            shareCard.setAttribute("share_price", intent.getStringExtra("share_price") == null ? "" : intent.getStringExtra("share_price"));
            shareCard.setAttribute("isShareCenter", true);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat at the bottom, next to the input bar.
        manager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(manager);
        adapter = new ChatAdapter(this, datas);
        // A resend passes the same failed EMMessage back through sendMessage.
        adapter.setOnResendListener(new ChatAdapter.OnResendListener() {
            @Override
            public void onResend(EMMessage message) {
                sendMessage(message);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The input bar gets the list and the room type. This activity registers itself as the
        // input bar's listener just after.
        inputView.initView(this, mRecyclerView, isGroup);
        inputView.setInputViewLisenter(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // First load. onResume reloads as well, so the list is read twice when the room starts.
        onRefreshData();
    }

    private void onSetTitle() {
        if (isGroup) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(cId);
            // When the group is not known locally, the title falls back to uName, then to the raw
            // id.
            tvTitle.setText(group != null ? group.getGroupName() : (TextUtils.isEmpty(uName) ? cId : uName));
        } else if ("264".equals(cId)) {
            tvTitle.setText(R.string.Customerservice);
        } else if (!TextUtils.isEmpty(uName)) {
            tvTitle.setText(uName);
        } else {
            // With no name passed in, CommonUtils.setUserNick fills the title for cId.
            CommonUtils.setUserNick(cId, tvTitle);
        }
        // Only one-to-one rooms other than "264" make the title open the user's profile.
        if (!isGroup && !"264".equals(cId)) {
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatRoomActivity.this, UserinfoActivity.class);
                    intent.putExtra("cId", cId);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefreshData();
    }

    /**
     * Reloads the messages of the conversation (and keeps the unsent share card last).
     */
    public void onRefreshData() {
        if (conversation == null)
            return;
        // Opening or refreshing the room clears its unread count, which the chat home badge reads
        // on resume.
        conversation.markAllMessagesAsRead();
        // the share card leaves the list once its send button has sent it
        if (shareCard != null && !datas.isEmpty() && !datas.contains(shareCard))
            shareCard = null;
        // The non-empty check keeps the card on the first load, when datas has never held it.
        // After the clear, the kept card is appended last so it shows at the bottom.
        datas.clear();
        datas.addAll(conversation.getAllMessages());
        if (shareCard != null)
            datas.add(shareCard);
        adapter.notifyDataSetChanged();
        // Jumps without animation, because the whole list has just been reloaded.
        scrollToBottom(false);
    }

    public void scrollToBottom(boolean smooth) {
        // An empty list returns early, because position count - 1 would be -1.
        if (adapter.getItemCount() == 0)
            return;
        if (smooth)
            mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        else
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void sendMessage(final EMMessage message) {
        if (message == null)
            return;
        // Set before sending so the message goes out as a group message.
        if (isGroup)
            message.setChatType(EMMessage.ChatType.GroupChat);
        // Success and error both only repaint, because each row reads its status from the message
        // object itself.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUiThread();
            }

            @Override
            public void onError(int code, String error) {
                refreshOnUiThread();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The onRefreshData just after reloads the conversation, so the new message appears at
        // once with its sending state.
        EMClient.getInstance().chatManager().sendMessage(message);
        onRefreshData();
    }

    /**
     * Only notifies, with no reload or scroll, because the message objects already in the list
     * carry the new status.
     */
    private void refreshOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onEditTextUp(boolean isSnap2bottom) {
        scrollToBottom(false);
    }

    @Override
    public void onSendButtonClicked(String contentString) {
        // Null, empty or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(contentString) || TextUtils.isEmpty(contentString.trim()))
            return;
        sendMessage(EMMessage.createTxtSendMessage(contentString, cId));
    }

    @Override
    public void onBigExpressionClicked(Emojicon emojiContent) {
        EMMessage message = EMMessage.createTxtSendMessage(emojiContent.getEmojiText(), cId);
        // The attribute flags the message as a big expression; the body is the emoji's text.
        message.setAttribute("em_is_big_expression", true);
        sendMessage(message);
    }

    /**
     * Hold to talk: recording runs while the finger is down and is sent on release when it
     * lasted at least a second; sliding out of the button cancels it.
     */
    @Override
    public boolean onPressToSpeakTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                // A negative Y means the finger was lifted above the button, which counts as
                // sliding out, so the recording is discarded.
                boolean inside = event.getY() >= 0;
                stopRecording(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always discards the recording.
                stopRecording(false);
                return true;
        }
        return false;
    }

    private void startRecording() {
        try {
            // Uses the external cache when available, otherwise the internal cache. Each file is
            // named by its start time in ms with an .amr suffix.
            File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "voice");
            dir.mkdirs();
            voicePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voicePath);
            recorder.prepare();
            recorder.start();
            // Taken after start, so setup time is not counted in the length.
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure recorder stays null, so stopRecording returns without doing anything.
            recorder = null;
            Toast.makeText(this, R.string.social_record_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null)
            return;
        try {
            // MediaRecorder.stop throws when no usable audio was captured; the recording is then
            // treated as not to be sent.
            recorder.stop();
        } catch (Exception e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // Whole seconds, rounded down. A 1.9 s hold gives 1 and is sent; a 0.8 s hold gives 0, so
        // the file is deleted and the too-short toast shows.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (send && seconds >= 1) {
            sendMessage(EMMessage.createVoiceSendMessage(voicePath, seconds, cId));
        } else {
            // Recordings that are not sent are deleted, so the voice folder does not keep them.
            new File(voicePath).delete();
            if (send)
                Toast.makeText(this, R.string.social_record_short, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onImageItemClicked() {
        try {
            // startActivityForResult throws when no app handles the intent, and that case shows a
            // toast instead.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE);
        } catch (Exception e) {
            Toast.makeText(this, R.string.circle_noalbum, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVideoItemClicked() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
        } catch (Exception e) {
            Toast.makeText(this, R.string.circle_nocamera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCardItemClicked() {
        startActivityForResult(new Intent(this, PickFriendActivity.class), REQUEST_CARD);
    }

    @Override
    public void onFileItemClicked() {
        // Any MIME type, limited to content that can be opened as a stream.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_FILE);
    }

    @Override
    public void onVoiceChatItemClicked() {
        onNotSupported();
    }

    @Override
    public void onVideoChatItemClicked() {
        onNotSupported();
    }

    /** Sends the location client's first fix as a location message. */
    @Override
    public void onLocationItemClicked() {
        // A new client per tap, built on the application context. Its listener unregisters itself
        // on the first fix, so each tap sends at most one message.
        final LocationClient client = new LocationClient(getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.unRegisterLocationListener(this);
                // The coordinates to six decimals serve as the address text, such as "12.345678,
                // 98.765432". Locale.US keeps the decimal separator a dot.
                String address = String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
                sendMessage(EMMessage.createLocationSendMessage(location.getLatitude(), location.getLongitude(), address, cId));
            }
        });
        client.start();
    }

    private void onNotSupported() {
        Toast.makeText(this, R.string.social_not_supported, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without a data intent, are ignored.
        if (resultCode != RESULT_OK || data == null)
            return;
        switch (requestCode) {
            case REQUEST_OPERATE:
                if ("delete".equals(data.getStringExtra("operate"))) {
                    // The message comes back as a Parcelable extra and is removed from the
                    // conversation by its id.
                    EMMessage message = data.getParcelableExtra("message");
                    if (message != null && conversation != null) {
                        conversation.removeMessage(message.getMsgId());
                        onRefreshData();
                    }
                }
                break;
            case REQUEST_IMAGE: {
                // The same content-to-path helper serves images, videos and files. A null path or
                // a missing file sends nothing.
                String path = FileUtils.getPhotoPathFromContentUri(this, data.getData());
                if (path != null && new File(path).exists())
                    sendMessage(EMMessage.createImageSendMessage(path, false, cId));
                break;
            }
            case REQUEST_VIDEO: {
                String path = FileUtils.getPhotoPathFromContentUri(this, data.getData());
                if (path != null && new File(path).exists())
                    sendVideo(path);
                break;
            }
            case REQUEST_FILE: {
                String path = FileUtils.getPhotoPathFromContentUri(this, data.getData());
                if (path != null && new File(path).exists())
                    sendMessage(EMMessage.createFileSendMessage(path, cId));
                break;
            }
            case REQUEST_CARD: {
                String friendId = data.getStringExtra("cId");
                if (TextUtils.isEmpty(friendId))
                    break;
                String name = data.getStringExtra("name");
                // A friend card is a text message whose body is the friend's name, or the id when
                // no name came back. share_module "card" plus the friend's id and avatar make
                // ChatAdapter show it as a share row.
                EMMessage message = EMMessage.createTxtSendMessage(TextUtils.isEmpty(name) ? friendId : name, cId);
                message.setAttribute("share_module", "card");
                message.setAttribute("share_id", friendId);
                message.setAttribute("share_image", CommonUtils.getUserAvatar(friendId));
                message.setAttribute("share_price", "");
                sendMessage(message);
                break;
            }
        }
    }

    private void sendVideo(String path) {
        int duration = 0;
        try {
            MediaPlayer player = MediaPlayer.create(this, android.net.Uri.fromFile(new File(path)));
            if (player != null) {
                // getDuration is in ms and integer division rounds down, so 4500 ms is sent as 4
                // seconds. If the player cannot be created, the duration stays 0.
                duration = player.getDuration() / 1000;
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Named by the current time in ms so thumbnails do not overwrite each other.
        String thumbPath = new File(getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                FileOutputStream out = new FileOutputStream(thumbPath);
                // Saves the MINI_KIND frame as a JPEG at quality 80.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendMessage(EMMessage.createVideoSendMessage(path, thumbPath, duration, cId));
    }

    @Override
    public void onBackPressed() {
        // The input bar gets the back press first; the room only closes when it returns false.
        if (inputView != null && inputView.interceptBackPress())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (instance == this)
            instance = null;
        // Removed here so the SDK stops calling into the destroyed activity.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // A recording still running when the room closes is released and never sent.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
