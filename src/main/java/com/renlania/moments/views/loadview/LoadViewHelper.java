/*
 * Builds one white, full-size overlay inside a FrameLayout, made of a spinner and a message. It
 * switches between loading, empty and error by toggling the spinner and swapping the text. The
 * overlay is one shared view, so each show method sets every part it depends on. restore() hides
 * the overlay, and isShowing() reports its visibility.
 */
package com.renlania.moments.views.loadview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;

/**
 * Lays a loading, empty or error state over the content of a screen; the error and empty states
 * call the retry listener when tapped.
 */
public class LoadViewHelper {

    private LinearLayout stateView;
    private ProgressBar progressBar;
    private TextView tvState;
    private OnLoadViewListener listener;

    /**
     * The overlay is added to the container as its last child, at MATCH_PARENT in both directions.
     */
    public LoadViewHelper(FrameLayout container, OnLoadViewListener listener) {
        this.listener = listener;
        stateView = new LinearLayout(container.getContext());
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(0xffffffff);
        // Being clickable, the overlay takes the taps, so they do not reach the content beneath
        // it.
        stateView.setClickable(true);
        progressBar = new ProgressBar(container.getContext());
        tvState = new TextView(container.getContext());
        tvState.setGravity(Gravity.CENTER);
        stateView.addView(progressBar);
        stateView.addView(tvState);
        stateView.setVisibility(View.GONE);
        container.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry runs only when the spinner is hidden, which means the empty or error
                // state. Calling showLoading before onRetryClick makes a second tap do nothing
                // until a new empty or error state is shown.
                if (progressBar.getVisibility() != View.VISIBLE && LoadViewHelper.this.listener != null) {
                    showLoading();
                    LoadViewHelper.this.listener.onRetryClick();
                }
            }
        });
    }

    public void showLoading() {
        // Content added to the container after the constructor would be drawn above the overlay,
        // so each show method raises it first.
        stateView.bringToFront();
        stateView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tvState.setText(R.string.circle_loading);
    }

    public void showEmpty() {
        stateView.bringToFront();
        stateView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvState.setText(R.string.no_data);
    }

    public void showError() {
        stateView.bringToFront();
        stateView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvState.setText(R.string.circle_neterror);
    }

    /**
     * Only the overlay is hidden. The next show method resets the spinner and the text.
     */
    public void restore() {
        stateView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return stateView.getVisibility() == View.VISIBLE;
    }
}
