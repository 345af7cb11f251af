/*
 * Adds a horizontal ProgressBar as a child of the WebView itself, pinned at its top-left corner.
 * The bar is exposed so that page callbacks can set its progress and visibility.
 */
package com.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top; the page's WebChromeClient moves the bar
 * through getProgressbar().
 */
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// A maximum of 100 matches the 0 to 100 progress values that WebChromeClient reports.
		progressbar.setMax(100);
		// Converts 3dp to pixels, rounded to the nearest pixel: at density 2.75, 8.25 + 0.5
		// truncates to 8.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
		// WebView is an AbsoluteLayout, so these params place the bar at x 0, y 0 across the full
		// width.
		addView(progressbar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}
}
