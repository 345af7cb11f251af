/*
 * Answers whether the scrollable view of the current page is scrolled to its top, so the host can
 * decide whether a drag should move the header instead. The host must call
 * setCurrentScrollableContainer whenever the visible page changes; isTop always asks the container
 * for its view at the time of the call.
 */
package com.renlania.moments.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells a collapsing header whether the scrollable view of the current page is at its top.
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.mCurrentScrollableContainer = container;
    }

    private View getScrollableView() {
        if (mCurrentScrollableContainer == null)
            return null;
        return mCurrentScrollableContainer.getScrollableView();
    }

    public boolean isTop() {
        View scrollableView = getScrollableView();
        if (scrollableView == null) {
            // With no container or view, the content is treated as being at the top.
            return true;
        }
        if (scrollableView instanceof RecyclerView) {
            // canScrollVertically(-1) is false only when the view cannot scroll further up.
            return !scrollableView.canScrollVertically(-1);
        }
        if (scrollableView instanceof AbsListView) {
            AbsListView listView = (AbsListView) scrollableView;
            if (listView.getChildCount() == 0)
                return true;
            // At the top only when the first row is showing and its top edge has not moved above
            // the list's top padding.
            return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        }
        if (scrollableView instanceof ScrollView) {
            return scrollableView.getScrollY() <= 0;
        }
        return !scrollableView.canScrollVertically(-1);
    }
}
