/*
 * Hands all pull-to-refresh and load-more behaviour to one PullListHelper built around this list.
 * The view itself only forwards setup calls, the adapter hook and touches to the helper.
 */
package com.talleren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import me.maxwin.view.PullListHelper;
import me.maxwin.view.XListView;

/**
 * An ExpandableListView that pulls to refresh and loads more: pulling the list down past the
 * header's height and letting go calls the listener's onRefresh; pulling up at the end of the
 * list, or tapping the footer, calls onLoadMore. stopRefresh and stopLoadMore end those states.
 */
public class MyExpandableListView extends ExpandableListView {

    /** Told when the user asks for a refresh or for more rows. */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    /**
     * Created in the constructor, so it exists before any setter call or touch reaches it.
     */
    private final PullListHelper pull;

    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this gives the helper the list it works on. All three constructors end here, so
        // every instance has a helper, whether inflated or built in code.
        pull = new PullListHelper(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The helper's step runs before super.setAdapter on every call, including repeated ones.
        // Reversing the order would attach the adapter before the helper has done its part.
        pull.beforeSetAdapter();
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        pull.setXListViewListener(l);
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pull.setPullLoadEnable(enable);
    }

    /** Ends the refresh state; the header closes. */
    public void stopRefresh() {
        pull.stopRefresh();
    }

    /** Ends the load-more state; the footer asks for more again. */
    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    /** Takes the footer row out of the list (it stays out until addFootView). */
    public void removeFootView() {
        pull.removeFootView();
    }

    /** Puts the footer row back at the end of the list. */
    public void addFootView() {
        pull.addFootView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper sees each touch first. When it returns true, the list's own scrolling and
        // clicks don't get the event; otherwise the list handles the touch as usual.
        return pull.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
