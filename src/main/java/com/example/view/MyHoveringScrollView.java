/*
 * Pins a chosen view of a scrolling page at the top by moving it between two parents. setTopView
 * records the view's parent and its index there, and every scroll change the view tree reports
 * calls updateHover, which compares the ScrollView's offset with the view's offset in the content.
 * Once reached, the view moves into an overlay frame over the ScrollView and a blank placeholder
 * of the same height takes its slot; scrolling back above the placeholder reverses the move.
 * mHovering records which of the two places the view is in.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * A frame around a ScrollView (its first ScrollView child) in which one view of the scrolled
 * content (setTopView) stays pinned at the top once it has been scrolled up to it, and goes
 * back into the content when scrolled down again.
 */
public class MyHoveringScrollView extends FrameLayout {

	private ScrollView mScrollView;
	private FrameLayout mHoverContainer;
	private View mTopView;
	private ViewGroup mTopParent;
	private View mPlaceholder;
	private int mTopIndex;
	private boolean mHovering;

	public MyHoveringScrollView(Context context) {
		super(context);
	}

	public MyHoveringScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHoveringScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ScrollView) {
				// Only the first ScrollView child is used; without one, updateHover never does
				// anything.
				mScrollView = (ScrollView) getChildAt(i);
				break;
			}
		}
		mHoverContainer = new FrameLayout(getContext());
		// Added last, so it draws over the ScrollView and sits at the frame's top, where the
		// pinned view appears.
		addView(mHoverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (mScrollView != null) {
			mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					updateHover();
				}
			});
		}
	}

	/** The scrolling view inside. */
	public ScrollView getScrollView() {
		return mScrollView;
	}

	/** The view (by id, inside the scrolled content) that is pinned at the top. */
	public void setTopView(int id) {
		mTopView = findViewById(id);
		if (mTopView == null || !(mTopView.getParent() instanceof ViewGroup)) {
			mTopView = null;
			return;
		}
		mTopParent = (ViewGroup) mTopView.getParent();
		// The index lets the placeholder, and later the view itself, go back into exactly the same
		// slot.
		mTopIndex = mTopParent.indexOfChild(mTopView);
		// A blank view that takes the pinned view's height while it hovers, so the content below
		// does not jump up.
		mPlaceholder = new View(getContext());
		updateHover();
	}

	/** Scrolls back to the top of the content. */
	public void atTop() {
		if (mScrollView != null) {
			mScrollView.scrollTo(0, 0);
		}
		updateHover();
	}

	private int topOfInScroll(View view) {
		int top = 0;
		View v = view;
		// Each getTop is relative to the parent, so summing them up to the ScrollView gives the
		// offset in the scrolled content; 40 inside a row at 260 gives 300.
		while (v != null && v != mScrollView) {
			top += v.getTop();
			if (!(v.getParent() instanceof View)) {
				break;
			}
			v = (View) v.getParent();
		}
		return top;
	}

	private void updateHover() {
		if (mTopView == null || mScrollView == null) {
			return;
		}
		int scrollY = mScrollView.getScrollY();
		if (!mHovering) {
			int top = topOfInScroll(mTopView);
			// scrollY > 0 keeps a view at content top 0 from pinning while unscrolled. Example: a
			// view at 300 pins once scrollY reaches 300.
			if (scrollY > 0 && scrollY >= top) {
				int height = mTopView.getHeight();
				ViewGroup.LayoutParams params = mTopView.getLayoutParams();
				mTopParent.removeView(mTopView);
				mTopParent.addView(mPlaceholder, mTopIndex, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height));
				mHoverContainer.addView(mTopView, new LayoutParams(LayoutParams.MATCH_PARENT,
						params == null ? LayoutParams.WRAP_CONTENT : params.height));
				mHovering = true;
			}
		} else {
			int top = topOfInScroll(mPlaceholder);
			// The placeholder now holds the view's old spot, so its offset is measured instead;
			// with it at 300, scrolling to 299 puts the view back.
			if (scrollY < top) {
				ViewGroup.LayoutParams params = mTopView.getLayoutParams();
				mHoverContainer.removeView(mTopView);
				mTopParent.removeView(mPlaceholder);
				mTopParent.addView(mTopView, mTopIndex, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
				mHovering = false;
			}
		}
	}
}
