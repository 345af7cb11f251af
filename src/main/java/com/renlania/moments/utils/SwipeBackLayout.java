/*
 * A FrameLayout that lets the user swipe an activity away by dragging from the left edge.
 * attachToActivity moves the window's decor child inside this layout. A ViewDragHelper then drags
 * that child, and a fading dark scrim is drawn over the strip it uncovers. On release the view
 * either springs back or slides past the right edge, and once it is fully off screen the activity
 * is finished. A SwipeListener is told when a drag leaves the edge and when it returns to it.
 */
package com.renlania.moments.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左滑出栈 封装类
 */

public class SwipeBackLayout extends FrameLayout {

    /**
     * Listener to monitor events about swiping and Activity.
     */
    public interface SwipeListener {

        void onEdgeTouch();

        void onReturn();
    }

    /**
     * Extra pixels beyond the view width when settling off screen, so the scroll percent ends
     * above 1 and triggers finish.
     */
    private static final int OVERSCROLL_DISTANCE = 20;

    public static final int STATE_IDLE              = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING          = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING          = ViewDragHelper.STATE_SETTLING;

    /** 默认的遮罩颜色 */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000 & 0xff000000;
    /** 默认的滑动完成阈值 */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.4f;

    private int mEdgeFlag;
    private View mContentView;
    private ViewDragHelper mHelper;
    private float mScrollPercent;
    /**
     * Fraction of the width past which a release with no horizontal velocity closes the activity.
     */
    private float mScrollFinishThreshold = DEFAULT_SCROLL_THRESHOLD;
    /**
     * Computed as 1 minus mScrollPercent in computeScroll, and read by drawChild.
     */
    private float mScrimOpacity;
    private boolean mEnable = true;

    private SwipeListener swipeListener;
    private FragmentActivity mActivity;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = ViewDragHelper.create(this, new ViewDragCallback());
        setEdgeOrientation(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Set scroll threshold, we will close the activity, when scrollPercent over
     * this value
     *
     * @param threshold
     */
    public void setScrollThresHold(float threshold) {
        // Both ends are excluded, so 0 and 1.0 throw.
        if (threshold >= 1.0f || threshold <= 0) {
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        }
        mScrollFinishThreshold = threshold;
    }

    /**
     * Set the edge orientation.
     * @param orientation Support EDGE_LEFT only now.
     */
    public void setEdgeOrientation(int orientation) {
        mEdgeFlag = orientation;

        mHelper.setEdgeTrackingEnabled(orientation);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == mContentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only over the content child and only while a drag or settle is in
        // progress, so nothing extra is painted when the view rests.
        if (drawContent && mScrimOpacity > 0 && mHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawScrim(canvas, child);
        }
        return ret;
    }

    private void drawScrim(Canvas canvas, View child) {
        // 153 is the full scrim alpha. For example, at 50% scrolled the opacity is 0.5, alpha is
        // 76 and the color is 0x4C000000.
        final int alpha = (int) (153.0f * mScrimOpacity);
        final int color = alpha << 24;
        // The clip limits the dark fill to the strip from the left edge to the content's current
        // left position.
        canvas.clipRect(0, 0, child.getLeft(), getHeight());
        canvas.drawColor(color);
    }

    @Override
    public void computeScroll() {
        // Called on every animation frame. continueSettling moves the view one step and returns
        // true while the settle is still running, so the next frame is scheduled.
        mScrimOpacity = 1 - mScrollPercent;
        if (mScrimOpacity >= 0) {
            if (mHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }
    // 滑动效果
    private class ViewDragCallback extends ViewDragHelper.Callback {

        /**
         * Tracks whether onEdgeTouch has fired for the current drag, so each callback fires once
         * per leave and return.
         */
        private boolean isEdgeTouched;
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Capture starts only when the pointer went down on the tracked edge, which is
            // EDGE_LEFT by default.
            boolean ret = mHelper.isEdgeTouched(mEdgeFlag, pointerId);
            return ret;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps a finger drag between 0 and the view's width. Settling is not clamped, so it
            // can overshoot.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range of 0 before attachToActivity makes ViewDragHelper treat the view as not
            // draggable horizontally.
            return mActivity == null ? 0 : 1;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // For example, with a width of 1080 and left at 432, the value is 0.4.
            mScrollPercent = Math.abs((float) left / getWidth());
            invalidate();

            if(!isEdgeTouched && mScrollPercent > 0.001){
                if(swipeListener != null){
                    swipeListener.onEdgeTouch();
                    isEdgeTouched = true;
                }
            }

            if(isEdgeTouched && mScrollPercent < 0.001){
                if(swipeListener != null){
                    swipeListener.onReturn();
                    isEdgeTouched = false;
                }
            }

            // Reached only after settling to childWidth plus 20, for example 1100/1080 is about
            // 1.02. A finger drag is clamped to exactly 1.
            if (mScrollPercent > 1 && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final int childWidth = releasedChild.getWidth();

            int left = 0, top = 0;
            // A rightward fling always closes. With no velocity, the activity closes only past the
            // threshold. A leftward fling returns to 0.
            left = xvel > 0 || xvel == 0 && mScrollPercent > mScrollFinishThreshold ? childWidth + OVERSCROLL_DISTANCE : 0;
            mHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

    }

    /**
     * Attach to an activity.
     * @param activity
     */
    public void attachToActivity(FragmentActivity activity) {
        mActivity = activity;

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // The decor child is removed before it is added here, because a view can have only one
        // parent.
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    private void setContentView(View view) {
        mContentView = view;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** 设置滑动的监听器 */
    public void setOnSwipeListener(SwipeListener listener){
        swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the normal FrameLayout interception is used, so child views receive
        // touches as usual.
        return mEnable ? mHelper.shouldInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When enabled, every event is reported as handled so the helper keeps getting the rest of
        // the gesture.
        boolean handled = true;
        if(!mEnable)
            handled = super.onTouchEvent(event);
        else {
            mHelper.processTouchEvent(event);
        }
        return handled;
    }

}
