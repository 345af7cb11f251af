/*
 * Adds no code of its own: each constructor passes its arguments straight to the superclass, so
 * the view can be created in code or inflated from a layout with the same constructors as its
 * parent.
 */
package com.b22b.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The B2B screens' name for the scroll view whose top bar sticks once it scrolls out of sight;
 * the behaviour is com.example.view.MyHoveringScrollView's.
 */
public class MyHoveringScrollView extends com.example.view.MyHoveringScrollView {

    public MyHoveringScrollView(Context context) {
        super(context);
    }

    public MyHoveringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHoveringScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
