/*
 * Makes a ListView nested in a scrolling parent ViewGroup decide, on every dispatched touch event,
 * whether that parent may intercept the gesture. It records the gesture's start Y and the latest Y
 * across events. Once the drag passes the touch slop, it lets the parent intercept when the list
 * is pulled down at its top or pushed up at its bottom, and blocks interception otherwise. The
 * decision is only sent while the parent is scrolled to its own bottom.
 */
package com.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class ParentScrollListView extends ListView {
    static final String TAG = "ParentScrollListView";

    /**
     * True asks the parent not to intercept; each event starts from true and clears it only at a
     * list edge.
     */
    boolean mDisallow;
    private float mStartMotionY = 0f;
    private float mLastMotionY;
    private int mTouchSlop;
    private boolean mDragging = false;


    public ParentScrollListView(Context context) {
        super(context);
        init(context);
    }

    public ParentScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParentScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The check below uses the Y stored by earlier events, since the current event's Y is
        // recorded only afterwards.
        mDisallow = true;
        if (mDragging) {
            // Negative means the finger moved down: start 300 and last 340 give -40, which passes
            // a slop of 24 as a pull.
            float totalMotionY = mStartMotionY - mLastMotionY;
            //1、listView滑动到顶部下拉

            if (Math.abs(totalMotionY) > mTouchSlop) {

                if (totalMotionY < 0 && getFirstVisiblePosition() == 0) { // 拉
                    View view = getChildAt(0);
                    // A first child whose top is 0 shows the list is scrolled fully to its top.
                    if (view != null && view.getTop() == 0) {
                        mDisallow = false;
                    }
                }
                //2、listView滑动到底部 上

                if ( totalMotionY > 0){
                    int last = getLastVisiblePosition();
                    if ((getAdapter() != null && getAdapter().getCount() > 0)
                            && (last == getAdapter().getCount() - 1)) { // 推
                        View view = getChildAt(getChildCount() - 1);
                        // The last child ending at or above the list's height means the end of the
                        // list is fully shown.
                        if (view != null
                                && (view.getBottom() == getHeight() || view
                                .getBottom() < getHeight())) {
                            mDisallow = false;
                        }
                    }
                }
            }

        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = e.getY();
                mStartMotionY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastMotionY = e.getY();
                if (!mDragging) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag keeps stale start and last values from being judged at the
                // next ACTION_DOWN.
                mDragging = false;
                break;
            default:
                break;
        }

        if (mParentScrollView != null && isAtBottom()) {
            mParentScrollView.requestDisallowInterceptTouchEvent(mDisallow);
        }

        return super.dispatchTouchEvent(e);
    }


    public void setParentScrollView(ViewGroup pullRefreshScrollView) {
        mParentScrollView = pullRefreshScrollView;

    }

    ViewGroup mParentScrollView;

    /**
     * Example: last child bottom 1900 plus padding 100 gives 2000, and height 1200 plus scrollY
     * 800 also gives 2000, so true.
     */
    public boolean isAtBottom() {
        View bottomView = mParentScrollView.getChildAt(mParentScrollView
                .getChildCount() - 1);
        int bottomY = bottomView.getBottom()
                + mParentScrollView.getPaddingBottom();

        int current = mParentScrollView.getHeight() + mParentScrollView.getScrollY();
        return bottomY == current;
    }


}
