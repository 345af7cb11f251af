/*
 * A swipe-to-refresh container that wraps a ScrollView and adds load-more and video pause/resume
 * callbacks driven by that ScrollView's touches. onLayout attaches this class as the ScrollView's
 * touch listener. When a gesture ends near the bottom, it shows the footer's loading state and
 * calls onLoadMore. isLoad then blocks further calls until setLoadFinish clears it;
 * setLoadCompleted sets it for good.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravimex.global2buy.R;

public class ScrollViewRefresh extends SwipeRefreshLayout implements View.OnTouchListener {
	private ScrollView scrollView;
	private View footview;
	private TextView textview;
	private MdStyleProgress progress;
	/**
	 * True while a load runs or after all data has loaded; false lets the next gesture near the
	 * bottom start a load.
	 */
	private boolean isLoad;
	private OnLoadListener listener;

	public ScrollViewRefresh(Context context) {
		this(context, null);
	}

	public ScrollViewRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColorSchemeResources(R.color.lightpink);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only a ScrollView as the first child is hooked; any other child leaves scrollView null,
		// so every scroll-based feature stays inactive.
		if (getChildCount() > 0) {
			View childView = getChildAt(0);
			if (childView instanceof ScrollView) {
				scrollView = ((ScrollView) childView);
				scrollView.setOnTouchListener(this);
			}
		}
	}

	/**
	 * 滚动到底部或者顶部
	 *
	 * @param isBottom
	 */
	public void onScrollToBottom(final boolean isBottom) {
		if (scrollView != null) {
			// Posting runs the scroll later on the looper instead of inside the caller's current
			// work.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (isBottom) {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					} else {
						scrollView.fullScroll(ScrollView.FOCUS_UP);
					}
				}
			});
		}
	}

	/**
	 * Sets the footer's progress visibility and text; either view may be absent.
	 */
	private void init(int vis, int resId) {
		if (progress != null) {
			progress.setVisibility(vis);
		}
		if (textview != null) {
			textview.setText(getResources().getString(resId));
		}
	}

	public void setLoadFinish() {
		isLoad = false;
		init(View.GONE, R.string.circle_loadmore);
	}

	/**
	 * Leaves isLoad true so no further load can start, and hides the footer.
	 */
	public void setLoadCompleted() {
		isLoad = true;
		init(View.GONE, R.string.circle_loadfinish);
		if (footview != null)
			footview.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// Uses a 500 px threshold: moving while scrolled past it pauses video, and ending
				// a gesture above it resumes video.
				if (scrollView != null && listener != null && scrollView.getScrollY() > 500) {
					listener.onVideoPause();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (scrollView != null && listener != null && scrollView.getScrollY() < 500) {
					listener.onVideoResume();
				}
				// Starts a load within 50 px of the bottom. For example, with content 2000 px
				// tall, a view height of 800 and scrollY 1160, 1950 <= 1960, so a load starts.
				if (!isLoad && scrollView != null && scrollView.getChildAt(0).getMeasuredHeight() - 50 <=
						scrollView.getHeight() + scrollView.getScrollY() && listener != null) {
					init(View.VISIBLE, R.string.circle_loading);
					listener.onLoadMore();
					isLoad = true;
				}
				break;
		}
		// Returning false lets the ScrollView handle the touch as usual.
		return false;
	}

	public void setOnLoadListener(OnLoadListener listener, View footview) {
		this.listener = listener;
		this.footview = footview;
		if (footview != null) {
			// The footer's views are looked up once here; the footer starts with the progress
			// hidden and the load-more text shown.
			progress = (MdStyleProgress) footview.findViewById(R.id.progress);
			textview = (TextView) footview.findViewById(R.id.tv_load);
			init(View.GONE, R.string.circle_loadmore);
		}
	}

	public interface OnLoadListener {
		void onLoadMore();

		void onVideoPause();

		void onVideoResume();
	}

}
