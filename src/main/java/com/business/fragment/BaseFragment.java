/*
 * Base list fragment that answers XListView pull-to-refresh and load-more callbacks: each runs a
 * subclass hook and, after a 2000 ms delay posted on mHandler, stops both list indicators through
 * onLoad.
 */
package com.business.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.bravimex.global2buy.R;

import me.maxwin.view.XListView;

public class BaseFragment extends Fragment implements XListView.IXListViewListener{
	public XListView mListView;
	/**
	 * Subclasses must assign mListView and mHandler before the list can call onRefresh or
	 * onLoadMore.
	 */
	public Handler mHandler;
	public void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	@Override
	public void onRefresh() {
		onRefeshData();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(mListView!=null){
					mListView.setFootViewText(R.string.more);
				}
				onLoad();
			}

		}, 2000);
	}
	
	public void onRefeshData() {}
	
	@Override
	public void onLoadMore() {
		// Unlike onRefresh, the data hook runs only after the delay, right after the indicators
		// stop.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				onLoadData();
			}
		}, 2000);
	}
	
	public void onLoadData() {}

	/** Hooks of the list screens built on this class: init binds the views and listeners. */
	public void init(android.view.View view) {}

	public void initView(android.view.View view) {}

	public void initData() {}

	public void initListener() {}
}
