/*
 * Scrolls this whole layout vertically between 0 and the top view's height, so the top view slides
 * away and the tab bar settles at the top. onMeasure sizes the pager to fill the space under the
 * tab bar; onInterceptTouchEvent takes over vertical drags that should move the layout rather than
 * the pager's content; onTouchEvent turns them into scrollBy; and scrollTo clamps every move to
 * that range.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.bravimex.global2buy.R;

/**
 * A vertical layout of a top view (id_stickynavlayout_topview), a tab bar
 * (id_stickynavlayout_indicator) and a pager (id_stickynavlayout_viewpager): dragging up first
 * scrolls the top view away, then the tab bar stays at the top and the pager fills the rest.
 */
public class StickyNavLayout extends LinearLayout {

	private View mTop;
	private View mNav;
	private View mViewPager;
	private int mTopViewHeight;
	private OverScroller mScroller;
	private int mTouchSlop;
	private float mLastY;
	private boolean mDragging;

	public StickyNavLayout(Context context) {
		this(context, null);
	}

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mScroller = new OverScroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = findViewById(R.id.id_stickynavlayout_topview);
		mNav = findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// the children take their full heights (the top view scrolls away above the tab bar), the
		// pager the height under the tab bar; the layout keeps the height it is given
		int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		super.onMeasure(widthMeasureSpec, unbounded);
		if (mViewPager != null) {
			// With 1000 px given and a 100 px tab bar the pager gets 900, so at full scroll the
			// bar and pager exactly fill the space; measuring again only when the height changed
			// keeps later passes to one.
			int navHeight = mNav == null ? 0 : mNav.getMeasuredHeight();
			android.view.ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
			int wanted = MeasureSpec.getSize(heightMeasureSpec) - navHeight;
			if (params.height != wanted) {
				params.height = wanted;
				super.onMeasure(widthMeasureSpec, unbounded);
			}
		}
		// resolveSize limits the content's full height to what the parent gave.
		setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The scroll range; with no top view it is 0 and the layout cannot scroll.
		mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (Math.abs(dy) > mTouchSlop) {
				boolean hidden = getScrollY() >= mTopViewHeight;
				// Up while the top view shows, or down while it is hidden and the pager's
				// content is at its top.
				if ((dy < 0 && !hidden) || (dy > 0 && getScrollY() > 0 && !contentCanScrollUp())) {
					mDragging = true;
					// Resetting the start point keeps the first move in onTouchEvent from jumping
					// by the slop already travelled.
					mLastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	private boolean contentCanScrollUp() {
		return mViewPager != null && canScrollUp(mViewPager);
	}

	private static boolean canScrollUp(View view) {
		// Recurses only into views on screen: for a pager at scrollX 720 and 720 wide, only the
		// page from 720 to 1440 overlaps and is asked.
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int left = group.getScrollX();
			int right = left + group.getWidth();
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE && child.getRight() > left
						&& child.getLeft() < right && canScrollUp(child)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mLastY;
			// A finger moving up (dy negative) scrolls further down, hiding the top view; scrollTo
			// clamps the result.
			scrollBy(0, (int) -dy);
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (y < 0) {
			y = 0;
		}
		// Example: with a 300 px top view, scrollTo(0, 450) stops at 300 and scrollTo(0, -20) at
		// 0.
		if (y > mTopViewHeight) {
			y = mTopViewHeight;
		}
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			invalidate();
		}
	}
}
