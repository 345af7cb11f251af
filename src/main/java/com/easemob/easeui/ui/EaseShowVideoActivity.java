/*
 * Plays a chat video with standard media controls. onCreate picks the source, preferring a local
 * file that exists over the remote address, and starts playback; onPause pauses it while the
 * screen is hidden.
 */
package com.easemob.easeui.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

import java.io.File;

/**
 * Plays the video of a chat message (extra "msg"): the local file when it is there, else the
 * remote address.
 */
public class EaseShowVideoActivity extends EaseBaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        EMMessage message = getIntent().getParcelableExtra("msg");
        if (message == null || !(message.getBody() instanceof EMVideoMessageBody)) {
            finish();
            return;
        }
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        String localPath = body.getLocalUrl();
        videoView.setMediaController(new MediaController(this));
        // The file is checked on disk, not only by its path, so a deleted local copy falls back to
        // streaming the remote address.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            videoView.setVideoURI(Uri.fromFile(new File(localPath)));
        } else if (!TextUtils.isEmpty(body.getRemoteUrl())) {
            videoView.setVideoURI(Uri.parse(body.getRemoteUrl()));
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused, and nothing in this class restarts it when the screen
        // returns.
        if (videoView != null && videoView.isPlaying())
            videoView.pause();
    }
}
