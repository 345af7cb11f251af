/*
 * Builds a full-screen black VideoView in code and plays the URL extra: as a local file when a
 * file exists at that path, otherwise as a parsed URI. Completion restarts playback, so the video
 * loops until a tap finishes the screen, and onDestroy stops playback.
 */
package com.renlania.moments.moments;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the video of extra "URL" (a file path or an address) over the whole screen; a tap closes
 * it.
 */
public class PlayVideoActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        videoView.setBackgroundColor(0xff000000);
        setContentView(videoView);
        String url = getIntent().getStringExtra("URL");
        // With no URL there is nothing to play, so the screen closes at once.
        if (url == null) {
            finish();
            return;
        }
        File file = new File(url);
        // e.g. an existing file path plays through a file URI, while a web address fails the
        // exists check and is parsed as it is.
        videoView.setVideoURI(file.exists() ? Uri.fromFile(file) : Uri.parse(url));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Starting again on completion makes the video loop.
                videoView.start();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
