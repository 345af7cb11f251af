/*
 * Tells a listener when a drag starts or moves, and on release snaps the scroll either to the
 * button's full width or back to zero. isOpen records which way the last snap went, and closeMenu
 * undoes an open one. The listener receives the row itself in both calls, which is enough to call
 * closeMenu on another row or remember the open one.
 */
package com.talleren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides sideways to show the delete button beside its content. Its child is a
 * horizontal layout: the content (as wide as the screen) first, then the button. Letting go past
 * half the button's width opens the menu, else it springs closed.
 */
public class SlidingButtonView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    private IonSlidingButtonListener mIonSlidingButtonListener;
    private boolean isOpen = false;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The overscroll glow and the scrollbar are turned off, so only the content and the button
        // show while sliding.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    /** Width of what lies beyond the content: the delete button. */
    private int getButtonWidth() {
        // With no child there is nothing to reveal, and changeScrollx then always snaps closed.
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        // When the child holds two or more views, the last one counts as the button. Otherwise the
        // part of the child wider than this view counts: a 1280 px child in a 1080 px view gives
        // 200.
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
            return ((ViewGroup) child).getChildAt(((ViewGroup) child).getChildCount() - 1).getWidth();
        }
        return Math.max(0, child.getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIonSlidingButtonListener != null) {
                    mIonSlidingButtonListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollx();
                // Returning true without passing the release on to HorizontalScrollView keeps it
                // from flinging. The only motion after release is then the snap.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Opens or closes the menu according to how far the row was slid. */
    private void changeScrollx() {
        int buttonWidth = getButtonWidth();
        // With a 200 px button, releasing at scrollX 120 opens the menu, since 120 ≥ 100, while 99
        // closes it. A width of 0 always closes, even though 0 ≥ 0 would pass the first test.
        if (getScrollX() >= buttonWidth / 2 && buttonWidth > 0) {
            smoothScrollTo(buttonWidth, 0);
            isOpen = true;
            if (mIonSlidingButtonListener != null) {
                mIonSlidingButtonListener.onMenuIsOpen(this);
            }
        } else {
            // Closing tells the listener nothing. isOpen becomes false, so a later closeMenu does
            // nothing.
            smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void closeMenu() {
        // A row that is already closed is left as it is, with no extra scroll started.
        if (!isOpen) {
            return;
        }
        smoothScrollTo(0, 0);
        isOpen = false;
    }
}
