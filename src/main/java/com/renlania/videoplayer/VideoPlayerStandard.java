/*
 * Stacks a VideoView, a thumbnail and a play mark in one frame. Whether the thumbnail is visible
 * doubles as the state: visible means not started or released, hidden means started. The static
 * currentPlayer is shared by every instance, and startVideo releases whichever other player holds
 * it. Every start, pause, resume and completion is reported to the static userAction together with
 * this player's url and screen.
 */
package com.renlania.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A plain video player view: the thumbnail with a play mark until the video starts, a tap pauses
 * or resumes. Only one player plays at a time (releaseAllVideos stops it).
 */
public class VideoPlayerStandard extends FrameLayout {

    /**
     * Shared by all instances. It is set by startVideo and cleared only by releaseAllVideos.
     */
    private static VideoPlayerStandard currentPlayer;
    private static UserAction userAction;

    public ImageView thumbImageView;
    private VideoView videoView;
    private TextView startButton;
    private String url;
    private int screen;
    private int position;

    public VideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The play mark is a text glyph rather than an image.
        startButton = new TextView(context);
        startButton.setText("\u25B6");
        startButton.setTextSize(36);
        startButton.setTextColor(0xffffffff);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After completion the thumbnail stays hidden. Tapping the play mark then goes to
                // startVideo's resume branch, which seeks to the reset position of 0 and plays
                // again.
                position = 0;
                startButton.setVisibility(VISIBLE);
                onEvent(UserAction.ON_AUTO_COMPLETE);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the frame pauses a playing video, or resumes one that has started.
                // Before the first start a tap does nothing.
                if (videoView.isPlaying()) {
                    onPause();
                    onEvent(UserAction.ON_CLICK_PAUSE);
                } else if (thumbImageView.getVisibility() != VISIBLE) {
                    onResume();
                    onEvent(UserAction.ON_CLICK_RESUME);
                }
            }
        });
    }

    public static void setUserAction(UserAction action) {
        userAction = action;
    }

    private void onEvent(int type) {
        if (userAction != null)
            userAction.onEvent(type, url, screen);
    }

    /**
     * Only the url and screen are kept. Setting them does not start playback.
     */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.screen = screen;
    }

    public void startVideo() {
        if (url == null)
            return;
        // For the current player that has already started, the play mark resumes from the saved
        // position instead of reloading the URI.
        if (currentPlayer == this && thumbImageView.getVisibility() != VISIBLE) {
            onResume();
            onEvent(UserAction.ON_CLICK_RESUME);
            return;
        }
        if (currentPlayer != null && currentPlayer != this)
            currentPlayer.release();
        currentPlayer = this;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        thumbImageView.setVisibility(GONE);
        startButton.setVisibility(GONE);
        onEvent(UserAction.ON_CLICK_START_ICON);
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            // The position is saved before pausing so that onResume can seek back to it.
            position = videoView.getCurrentPosition();
            videoView.pause();
            startButton.setVisibility(VISIBLE);
        }
    }

    public void onResume() {
        // Resuming needs a started player that is not already playing, so a released or unstarted
        // player is left alone.
        if (thumbImageView.getVisibility() != VISIBLE && !videoView.isPlaying()) {
            videoView.seekTo(position);
            videoView.start();
            startButton.setVisibility(GONE);
        }
    }

    private void release() {
        // After a release the thumbnail is visible again, so the next startVideo sets the URI and
        // starts over.
        videoView.stopPlayback();
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }

    /**
     * Nothing is shown full screen, so back is never consumed here.
     */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }
}
