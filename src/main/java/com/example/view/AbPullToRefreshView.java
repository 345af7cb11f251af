/*
 * Arranges a hidden header bar, the content child from XML and a hidden footer bar in one column.
 * onInterceptTouchEvent watches drags and takes over the gesture once it passes the touch slop
 * while the content is at its top (pulling down) or its end (pulling up). onTouchEvent then
 * follows the finger and, on release, starts a refresh or a load if the drag covered more than
 * PULL_DISTANCE. mRefreshing and mLoading block any new pull until the owner reports that the work
 * is finished.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical container around one list, grid or scroll view: pulling down at the top of the
 * content asks the header listener to refresh, pulling up at its end asks the footer listener
 * to load more. The owner calls onHeaderRefreshFinish() / onFooterLoadFinish() when done.
 */
public class AbPullToRefreshView extends LinearLayout {

	/**
	 * This is in raw pixels, not dp, because the distances come from getRawY.
	 */
	private static final int PULL_DISTANCE = 60;

	private LinearLayout mHeaderView;
	private LinearLayout mFooterView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private View mContentView;
	private int mTouchSlop;
	/**
	 * mDownY is where the finger went down and mLastY the latest drag position; the release
	 * distance is their difference.
	 */
	private float mLastY;
	private float mDownY;
	private boolean mPullRefreshEnable = true;
	private boolean mLoadMoreEnable = true;
	/**
	 * Set when a refresh or load starts and cleared only by the finish methods, so a missing
	 * finish call leaves pulling disabled.
	 */
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	/** 1 while pulling down at the top, -1 while pulling up at the end, 0 otherwise. */
	private int mPullState = 0;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = buildBar(context);
		// Index 1 is the TextView, because buildBar adds the ProgressBar first.
		mHeaderText = (TextView) mHeaderView.getChildAt(1);
		mFooterView = buildBar(context);
		mFooterText = (TextView) mFooterView.getChildAt(1);
		// Added in the constructor, before inflated children are attached, so the header stays
		// above the content.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHeaderView.setVisibility(View.GONE);
	}

	private LinearLayout buildBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		// Padding of 10 dp, for example 20 px at density 2.0.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		bar.setPadding(pad, pad, pad, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		bar.addView(progress);
		TextView text = new TextView(context);
		text.setPadding(pad, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Takes the first child that is neither bar as the scrolling content; any later children
		// are not watched.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				mContentView = child;
				break;
			}
		}
		// The parent check adds the footer only once, after the inflated children, so it sits
		// below the content.
		if (mFooterView.getParent() == null) {
			addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mFooterView.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = e.getRawY();
			// Each new touch starts a fresh gesture with no pull direction.
			mPullState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, not the previous move, so a slow drag still passes the
			// slop.
			float deltaY = e.getRawY() - mDownY;
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				mLastY = e.getRawY();
				// Returning true takes the gesture from the content, so the following moves and
				// the release come to onTouchEvent.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Only records the finger position; the bars do not move with it.
			mLastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example: the finger goes down at 400 and the last move is at 480. The distance of 80
			// is over 60 and mPullState is 1, so the header refresh starts. A pull up needs a
			// distance below -60.
			float distance = mLastY - mDownY;
			if (mPullState == 1 && distance > PULL_DISTANCE) {
				headerRefreshing();
			} else if (mPullState == -1 && -distance > PULL_DISTANCE) {
				footerLoading();
			}
			mPullState = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isRefreshViewScroll(float deltaY) {
		// Only one refresh or load runs at a time, and no pull is taken before the content view is
		// known.
		if (mRefreshing || mLoading || mContentView == null) {
			return false;
		}
		// A listener is needed as well as the enable flag, so a view without a listener never
		// takes the gesture.
		if (deltaY > 0 && mPullRefreshEnable && mOnHeaderRefreshListener != null && isAtTop()) {
			mPullState = 1;
			return true;
		}
		if (deltaY < 0 && mLoadMoreEnable && mOnFooterLoadListener != null && isAtBottom()) {
			mPullState = -1;
			return true;
		}
		return false;
	}

	private boolean isAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			// An empty list counts as being at its top.
			if (list.getChildCount() == 0) {
				return true;
			}
			View first = list.getChildAt(0);
			// The list is at its top only when the first item is showing and its top has not
			// scrolled above the padding.
			return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() <= 0;
		}
		// Other views are asked whether they can still scroll up.
		return !mContentView.canScrollVertically(-1);
	}

	private boolean isAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			int count = list.getCount();
			// An empty list counts as being at its end, so pulling up on it still asks to load
			// more.
			if (count == 0 || list.getChildCount() == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			// The list is at its end only when the last item is showing and lies fully above the
			// bottom padding.
			return list.getLastVisiblePosition() == count - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (mContentView instanceof ScrollView) {
			ScrollView scroll = (ScrollView) mContentView;
			View child = scroll.getChildAt(0);
			// A ScrollView without a child counts as at its end; otherwise the bottom of the
			// viewport must reach the child's height.
			return child == null || scroll.getScrollY() + scroll.getHeight() >= child.getHeight();
		}
		return !mContentView.canScrollVertically(1);
	}

	/** Shows the header and calls the refresh listener. */
	public void headerRefreshing() {
		// The owner can also call this to start a refresh without a pull; it does nothing when
		// there is no listener.
		if (mOnHeaderRefreshListener == null) {
			return;
		}
		mRefreshing = true;
		mHeaderText.setText("...");
		mHeaderView.setVisibility(View.VISIBLE);
		// The listener runs synchronously, after the header is shown and the flag is set.
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	/** Shows the footer and calls the load-more listener. */
	public void footerLoading() {
		if (mOnFooterLoadListener == null) {
			return;
		}
		mLoading = true;
		mFooterText.setText("...");
		mFooterView.setVisibility(View.VISIBLE);
		mOnFooterLoadListener.onFooterLoad(this);
	}

	/** The refresh is done: hides the header. */
	public void onHeaderRefreshFinish() {
		// Must be called after every refresh, or later pulls stay blocked.
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	/** The load is done: hides the footer. */
	public void onFooterLoadFinish() {
		mLoading = false;
		mFooterView.setVisibility(View.GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	/** Whether pulling up at the end loads more; false when the last page has been loaded. */
	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
	}

	public boolean isLoadMoreEnable() {
		return mLoadMoreEnable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener footerLoadListener) {
		mOnFooterLoadListener = footerLoadListener;
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}
}
