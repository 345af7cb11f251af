/*
 * Builds one chat message row for a list adapter as a template: the constructor lets the subclass
 * inflate its layout, then makes sure a progress spinner and a status mark exist, then lets the
 * subclass find its views and wires the row tap. setUpView rebinds a recycled row to another
 * message and refills it. setMessageSendCallback routes the SDK's send events, which may arrive
 * off the UI thread, through updateView so that onUpdateView always runs on the UI thread.
 * Subclasses share the protected fields, and message and position change on each setUpView.
 */
package com.easemob.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bravimex.global2buy.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

/**
 * A message row of a list adapter: the subclass inflates its layout into the row, finds its
 * views and fills them; a tap on the row is the bubble click. A sent message shows a spinner
 * (progress_bar) while it is sending and a mark (msg_status) when it failed.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Context context;
    protected Activity activity;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        // The cast means the row must be built with an Activity context, and updateView depends on
        // it for runOnUiThread.
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        // initView runs inside this constructor, so the subclass hooks it calls run before the
        // subclass's own field initializers have run.
        initView();
    }

    private void initView() {
        // The subclass must inflate first so that the two lookups below can find views in its
        // layout.
        onInflatView();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        // A layout without a spinner gets a hidden one added at index 0, so progressBar is never
        // null for subclasses.
        if (progressBar == null) {
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(GONE);
            addView(progressBar, 0);
        }
        // The same fallback for the status mark; it is added at index 0 after the spinner, so it
        // ends up before it in the row.
        if (statusView == null) {
            statusView = new ImageView(context);
            statusView.setImageResource(R.drawable.refund_failed);
            statusView.setVisibility(GONE);
            addView(statusView, 0);
        }
        // Called after both fields are set, so subclasses may already use progressBar and
        // statusView here.
        onFindViewById();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
    }

    /**
     * Binds the row to a (possibly other) message and fills it.
     */
    public void setUpView(EMMessage message, int position) {
        // Both fields are stored before onSetUpView so the hook sees the new message and position.
        this.message = message;
        this.position = position;
        onSetUpView();
    }

    /**
     * Refreshes the row when the message being sent succeeds, fails or progresses.
     */
    protected void setMessageSendCallback() {
        // This replaces any status callback set earlier on this message; every event only triggers
        // a redraw, and onUpdateView reads the current state from message.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView();
            }

            @Override
            public void onError(int code, String error) {
                updateView();
            }

            @Override
            public void onProgress(int progress, String status) {
                updateView();
            }
        });
    }

    protected void updateView() {
        // Posted to the main thread because views may only be touched there, while SDK callbacks
        // can come from other threads.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                onUpdateView();
            }
        });
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
