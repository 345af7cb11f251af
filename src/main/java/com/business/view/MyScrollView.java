/*
 * Keeps the button given to setVisible in step with scrolling. Each scroll and each setVisible
 * call checks whether the view's bottom edge has reached the end of its single child, then hides
 * the button at the end and shows it everywhere else.
 */
package com.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView of a long form that shows a "to the bottom" button (given with setVisible) until
 * the bottom of the form is reached.
 */
public class MyScrollView extends ScrollView {
	private View visibleView;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVisible(View view) {
		this.visibleView = view;
		updateVisible();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateVisible();
	}

	private void updateVisible() {
		// Nothing happens until a button is given and content has been added.
		if (visibleView == null || getChildCount() == 0) {
			return;
		}
		// Example: with a height of 800 and a child 2000 tall, the bottom counts as reached once
		// scrollY is 1200 or more.
		boolean atBottom = getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight();
		// Before the first layout the height is 0, so this check keeps the button visible instead
		// of hiding it on a 0 >= 0 comparison.
		visibleView.setVisibility(atBottom && getHeight() > 0 ? View.GONE : View.VISIBLE);
	}
}
