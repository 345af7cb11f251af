/*
 * Draws one extra header view over an expandable list without adding it as a child: onMeasure
 * measures it, onLayout and onScroll place and configure it for the first visible row through the
 * adapter's HeaderAdapter methods, and dispatchDraw paints it after the rows. The adapter decides
 * per row whether the header is hidden, fully shown or being pushed up, and onTouchEvent turns a
 * tap inside the header's rectangle into opening or closing that group.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group being read pinned at the top; the
 * next group's header pushes it up. Tapping the pinned header opens or closes its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements OnScrollListener {

	/** The adapter tells the list how the pinned header looks. */
	public interface HeaderAdapter {
		/**
		 * Values getHeaderState returns; configureHeaderView uses them to hide the header, place
		 * it at the top, or shift it up while fading it.
		 */
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		/**
		 * headerViewClick treats status 1 as open: it closes such a group and sets 0, otherwise
		 * opens it and sets 1.
		 */
		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;

	private HeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private float mDownX;
	private float mDownY;
	/**
	 * -1 matches no state, so the first layout always places the header.
	 */
	private int mOldState = -1;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		registerListener();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerListener();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerListener();
	}

	private void registerListener() {
		// The list listens to its own scroll; a scroll listener set later replaces this one and
		// the header stops following the scroll.
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// Layout params are needed because onMeasure passes the header to measureChild.
		view.setLayoutParams(lp);
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Only an adapter that also implements HeaderAdapter enables the header; any other leaves
		// mAdapter as it was.
		if (adapter instanceof HeaderAdapter) {
			mAdapter = (HeaderAdapter) adapter;
		}
	}

	private void headerViewClick() {
		// The first visible row's group is the one the header shows; setSelectedGroup then brings
		// that group to the top.
		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		if (mAdapter.getGroupClickStatus(groupPosition) == 1) {
			collapseGroup(groupPosition);
			mAdapter.setGroupClickStatus(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			mAdapter.setGroupClickStatus(groupPosition, 1);
		}
		setSelectedGroup(groupPosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderViewVisible && mAdapter != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				// The header always sits at the top left, so its measured size bounds the tap
				// area; a down inside it is consumed so the row beneath gets no press.
				if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				float offsetX = Math.abs(x - mDownX);
				float offsetY = Math.abs(y - mDownY);
				// The up must land inside the header too, having moved no more than the header's
				// own width and height.
				if (x <= mHeaderViewWidth && y <= mHeaderViewHeight && offsetX <= mHeaderViewWidth
						&& offsetY <= mHeaderViewHeight) {
					if (mHeaderView != null) {
						headerViewClick();
					}
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs, since it is not a child that the list measures
			// itself.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final long flatPostion = getExpandableListPosition(getFirstVisiblePosition());
		final int groupPos = ExpandableListView.getPackedPositionGroup(flatPostion);
		final int childPos = ExpandableListView.getPackedPositionChild(flatPostion);
		if (mAdapter == null || groupPos < 0) {
			return;
		}
		int state = mAdapter.getHeaderState(groupPos, childPos);
		// The header is laid out again only when the state changes; configureHeaderView adjusts it
		// on every layout.
		if (mHeaderView != null && mAdapter != null && state != mOldState) {
			mOldState = state;
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
		}
		configureHeaderView(groupPos, childPos);
	}

	public void configureHeaderView(int groupPosition, int childPosition) {
		if (mHeaderView == null || mAdapter == null || ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
			return;
		}
		int state = mAdapter.getHeaderState(groupPosition, childPosition);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y;
			int alpha;
			// The first row's bottom shows how far the next group has pushed: header 60, bottom 45
			// gives y -15 and alpha 255 * 45 / 60 = 191 in integer maths.
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		final long flatPos = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
		// A negative group means the first visible position lies in no group.
		if (groupPosition >= 0) {
			configureHeaderView(groupPosition, childPosition);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
