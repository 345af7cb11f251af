/*
 * A ListView meant to sit inside a ScrollView registered through setScroll, toggling during touch
 * interception whether that parent may steal the gesture. On touch down with the parent scrolled
 * to its bottom, the parent is blocked so the list receives the drag. While isMove is true each
 * down or move hands control back to the parent; up and cancel always restore it.
 */
package com.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ListViewForScrollView extends ListView {
/** 是否滑动：为 true 时允许外层 ScrollView 滚动，向下拖动超过 10 后复位 **/
	private boolean isMove = false;
	private float lastY;
	private ScrollView parentScrollView;

	public ListViewForScrollView(Context context) {
		super(context);

	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (parentScrollView != null && isAtBottom()) {
				setParentScrollAble(false);
			}
			lastY = event.getY();
			Log.e("isAtBottom===" + isAtBottom(), "///isAtTop()==///" + isAtTop());
			// 继续执行 ACTION_MOVE 的处理
		case MotionEvent.ACTION_MOVE:
			Log.e("...........moveY=...", event.getY() + "////");

			float moveY = event.getY();
			float displacement = moveY - lastY;

			// For example, lastY 100 and a move to 115 give displacement 15, above 10, so the
			// parent is released once more and isMove clears.
			if (isMove) {
				setParentScrollAble(true);
				if (displacement > 10)
					isMove = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.e("onInterceptTouchEvent up", "///");
		// Up falls through here so both ways a gesture ends give scrolling back to the parent.
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		}
		return super.onInterceptTouchEvent(event);

	}

	public boolean isAtBottom() {
		if (parentScrollView == null)
			return false;
		// Assumes the parent has at least one child; equality of content bottom plus padding with
		// visible height plus scroll offset means fully scrolled down.
		View lastChild = parentScrollView.getChildAt(parentScrollView.getChildCount() - 1);
		int bottom = lastChild.getBottom() + parentScrollView.getPaddingBottom();
		if (bottom == (parentScrollView.getHeight() + parentScrollView.getScrollY()))
			return true;
		else
			return false;
	}

	public void setScroll(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	public boolean isAtTop() {

		return getScrollY() <= 0;
	}

	public void setParentScrollAble(boolean flag) {
		if (parentScrollView != null) {
			// Negated because the platform call takes a disallow flag, so true here lets the
			// parent intercept.
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		}

	}

}
