package com.hk.renlania.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

import me.maxwin.view.XListView;

/**
 * Base of the pull-to-refresh list pages: the subclass sets mListView and mHandler, answers
 * onRefresh/onLoadMore, and calls onLoad when the reload is done.
 */
public abstract class Base_Fragment extends Fragment implements XListView.IXListViewListener {

	protected XListView mListView;
	protected Handler mHandler;

	/**
	 * Ends the refresh and load-more states of mListView.
	 */
	protected void onLoad() {
		if (mListView == null) {
			return;
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
