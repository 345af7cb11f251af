/*
 * A horizontal row where child 0 fills the width and the remaining children sit past its right
 * edge, revealed by scrolling the view itself. onInterceptTouchEvent takes over the gesture once
 * the finger moves sideways beyond the touch slop. onTouchEvent then drags scrollX between 0 and
 * the total menu width. On release, open or close animates the rest through the Scroller, which
 * computeScroll steps each frame.
 */
package com.renlania.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose other children form a menu that slides
 * in from the right when the row is swiped left.
 */
public class SwipeItemLayout extends ViewGroup {

    private Scroller mScroller;
    private int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mIsDragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sum of the measured widths of every child after the first, so it is only valid after
     * onMeasure has run.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++)
            width += getChildAt(i).getMeasuredWidth();
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // Content takes exactly the row width, so the menu starts just off-screen.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Menu items choose their own width but are forced to the content's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed left to right starting at 0, so nothing past the first child is
            // visible until scrollX grows.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts. Once it passes the slop,
                // the parent is told not to intercept, so a scrolling list cannot take the swipe
                // away.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // Claiming the down keeps later moves coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls further open. Example: menu
                // 160, scrollX 50 and the finger 30 px to the left give min(160, 80) = 80.
                int dx = (int) (mLastX - ev.getX());
                int target = Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx));
                scrollTo(target, 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to whichever side is nearer; exactly half (80 of 160) closes.
                if (getScrollX() > getMenuWidth() / 2)
                    open();
                else
                    close();
                mIsDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isOpen() {
        // Any partial offset counts as open.
        return getScrollX() > 0;
    }

    public void open() {
        // Animates over 200 ms from the current offset. invalidate triggers computeScroll, which
        // applies each step.
        mScroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, 200);
        invalidate();
    }

    public void close() {
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
