/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and adds a spinner footer below it, so one view
 * gives both pull-to-refresh and load-more. Both paths end in the same PullLoadMoreListener: a
 * swipe goes through the guard in initView to refresh(), and loadMore() is reached through
 * RecyclerViewOnScroll, which gets this view. The flags isRefresh and hasMore decide whether a
 * request may start. setPullLoadMoreCompleted() is the one call that clears the spinners and the
 * refresh flag, so the owner must call it after every refresh or load.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView with pull-to-refresh at the top and load-more when the last row is reached
 * (the scroll test is RecyclerViewOnScroll).
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mFooterView;
    private PullLoadMoreListener mPullLoadMoreListener;
    private boolean hasMore = true;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean pullRefreshEnable = true;
    private boolean pushRefreshEnable = true;

    public PullLoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 makes the swipe layout take whatever height the footer
        // leaves, so a shown footer is never pushed off the bottom.
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.addView(new ProgressBar(context));
        // The footer starts hidden. Only loadMore() shows it, and only setPullLoadMoreCompleted()
        // hides it again.
        footer.setVisibility(GONE);
        mFooterView = footer;
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe made while isRefresh is still true is ignored. The flag goes back to
                // false only through setPullLoadMoreCompleted() or setIsRefresh(false), so one
                // unfinished refresh blocks every later swipe.
                if (!isRefresh()) {
                    setIsRefresh(true);
                    refresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerViewOnScroll(context, this));
    }

    public void setLinearLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setStaggeredGridLayout(int spanCount) {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount, LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * A null adapter is ignored and the adapter already set stays in place.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    /**
     * Resetting hasMore lets a list that reported its last page load more again after a refresh. A
     * direct call does not set isRefresh, unlike the swipe path.
     */
    public void refresh() {
        hasMore = true;
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        }
    }

    /**
     * Once setHasMore(false) has been called, loadMore does nothing until the next refresh() sets
     * hasMore back to true. Without a listener, the footer is never shown either.
     */
    public void loadMore() {
        if (mPullLoadMoreListener != null && hasMore) {
            mFooterView.setVisibility(VISIBLE);
            mPullLoadMoreListener.onLoadMore();
        }
    }

    /**
     * This must run after each onRefresh or onLoadMore has finished. Without it the swipe spinner
     * keeps turning, the footer stays visible and further swipes are ignored.
     */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        mSwipeRefreshLayout.setRefreshing(false);
        isLoadMore = false;
        mFooterView.setVisibility(GONE);
    }

    /**
     * Only the spinner changes here. The isRefresh guard is left as it is.
     */
    public void setRefreshing(final boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    /**
     * The flag and the swipe gesture change together. setSwipeRefreshEnable changes only the
     * gesture and leaves pullRefreshEnable alone.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        setSwipeRefreshEnable(enable);
    }

    public boolean getPushRefreshEnable() {
        return pushRefreshEnable;
    }

    public void setPushRefreshEnable(boolean pushRefreshEnable) {
        this.pushRefreshEnable = pushRefreshEnable;
    }

    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }
}
