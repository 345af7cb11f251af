/*
 * Subclasses ViewPager with the two standard constructors and overrides only the touch hooks.
 */
package com.b22b.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the B2B tabs. Pages change only through the tab bar (setCurrentItem), never by
 * a swipe, so the page shown always matches the checked tab.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets each touch go on to the page content, so buttons and lists inside a
        // page still work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because the event is not consumed, ViewPager's drag handling never runs.
        return false;
    }
}
