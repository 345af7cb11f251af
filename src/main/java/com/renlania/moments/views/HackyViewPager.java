/*
 * A ViewPager that swallows the IllegalArgumentException its touch interception can throw while a
 * child is being pinch-zoomed, so a multi-finger gesture does not crash the screen.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores the touch errors a zoomed photo can cause while intercepting.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event to the child view that is handling the gesture.
            return false;
        }
    }
}
