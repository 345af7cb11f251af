/*
 * A scroll listener that drives a PullLoadMoreRecyclerView. It pauses Glide while the user drags,
 * and enables pull-to-refresh only when the first child sits flush with the top padding. It starts
 * loading more when the last item is reached while scrolling down. On each scroll step it reads
 * the positions from whichever of three layout manager types is attached.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener {
	private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
	private Context context;
	public RecyclerViewOnScroll(Context context, PullLoadMoreRecyclerView mPullLoadMoreRecyclerView) {
		this.context = context;
		this.mPullLoadMoreRecyclerView = mPullLoadMoreRecyclerView;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
			Glide.with(context).pauseRequests();
		} else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			Glide.with(context).resumeRequests();
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// For any layout manager not matched below, both position values stay 0.
		int lastCompletelyVisibleItemPosition = 0;
		int totalItemCount = layoutManager.getItemCount();
		int firstChildTopPosition = 0;
		// GridLayoutManager is a subclass of LinearLayoutManager, so it is tested first; both
		// branches compute the same values.
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager gm = (GridLayoutManager) layoutManager;
			lastCompletelyVisibleItemPosition = gm.findLastCompletelyVisibleItemPosition();
			//如果所有的Item都不完全显示，那么返回-1
			if (lastCompletelyVisibleItemPosition == -1) {
				// Falls back to the last partly visible item when no item fits fully, for example
				// when one item is taller than the viewport.
				lastCompletelyVisibleItemPosition = gm.findLastVisibleItemPosition();
			}
			// Stays 0 when there is no child. A value of 0 means the first child is flush
			// with the top padding.
			if (gm.getChildCount() > 0) {
				firstChildTopPosition = gm.getDecoratedTop(gm.getChildAt(0)) - gm.getPaddingTop();
			}
		} else if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
			lastCompletelyVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition();
			if (lastCompletelyVisibleItemPosition == -1) {
				lastCompletelyVisibleItemPosition = lm.findLastVisibleItemPosition();
			}
			if (lm.getChildCount() > 0) {
				firstChildTopPosition = lm.getDecoratedTop(lm.getChildAt(0)) - lm.getPaddingTop();
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			//瀑布流
			StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) layoutManager;
			// One entry per span; each span reports its own last fully visible item.
			int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
			sgm.findLastCompletelyVisibleItemPositions(lastPositions);
			// The furthest span counts. For example, spans reporting 8 and 9 with 10 items give 9,
			// which equals the last index.
			lastCompletelyVisibleItemPosition = findMax(lastPositions);
			if (sgm.getChildCount() > 0) {
				firstChildTopPosition = sgm.getDecoratedTop(sgm.getChildAt(0)) - sgm.getPaddingTop();
			}
		}
		// A first child scrolled partly above the padding gives a negative offset and disables
		// refresh, so the swipe gesture refreshes only at the very top.
		if (0 == firstChildTopPosition) {
			if (mPullLoadMoreRecyclerView.getPullRefreshEnable()) {
				mPullLoadMoreRecyclerView.setSwipeRefreshEnable(true);
			}
		} else {
			mPullLoadMoreRecyclerView.setSwipeRefreshEnable(false);
		}
		// 1、确保已经开启上拉加载更多功能
		// 2、没有处于刷新中的状态
		// 3、还有更多数据
		// 4、最后一个可见的ITEM就是数据的最后一条
		// 5、没有正在加载更多
		// 6、正在向下滚动 dy>0
		if (mPullLoadMoreRecyclerView.getPushRefreshEnable() &&
				!mPullLoadMoreRecyclerView.isRefresh() &&
				mPullLoadMoreRecyclerView.isHasMore() &&
				lastCompletelyVisibleItemPosition == (totalItemCount - 1) &&
				!mPullLoadMoreRecyclerView.isLoadMore() &&
				dy > 0) {
			// The loading flag is set before loadMore, so later scroll events cannot start a
			// second load until it is cleared.
			mPullLoadMoreRecyclerView.setIsLoadMore(true);
			mPullLoadMoreRecyclerView.loadMore();
		}

	}


	private int findMax(int[] lastPositions) {
		// Reads the first entry, so the array must hold at least one element.
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}
}
