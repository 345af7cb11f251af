/*
 * Shows a list of Evaluation entries that grows a page at a time, with a spinning footer and a
 * no-data image. When the list is scrolled to its end and isGet is true, the flag is cleared and
 * the host, which must be a ServiceDetailActivity, is asked to fetch more through init(). New
 * entries arrive through initData. Only setGet(true) allows the next fetch, and hideView removes
 * the footer.
 */
package com.b22b.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravimex.global2buy.R;
import com.business.activity.ServiceDetailActivity;
import com.business.adapter.ServiceDetailAdpater;
import com.business.entity.Evaluation;
import com.business.util.Util;

import java.util.ArrayList;
import java.util.List;

public class B2BCustomerRatFragment extends Fragment {
	private View view;
	private ListView listView;
	private ImageView image;
	private List<Evaluation> list = new ArrayList<Evaluation>();
	private ServiceDetailAdpater adapter;
	private View bottom_view;
	/**
	 * onScroll fires many times at the end of the list, so this flag limits it to one fetch until
	 * it is reset.
	 */
	private boolean isGet = true;
	public boolean isGet() {
		return isGet;
	}
	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is set up once, kept across onCreateView calls and detached from any old parent
		// before reuse, so it can be returned again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_b2b_customer_rat, container, false);
			initView();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Uses the view built in onCreateView, so calling it before then fails on a null view.
	 */
	public void setHeight(int height) {
		RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(paras);
	}
	public void initView() {
		image = (ImageView) view.findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		listView = (ListView) view.findViewById(R.id.list);
		bottom_view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom, null);
		listView.addFooterView(bottom_view);
		ImageView loadingImageView = (ImageView)bottom_view.findViewById(R.id.loadingImageView);
		// Assumes the footer image's background is an AnimationDrawable, and starts it once here.
		AnimationDrawable animationDrawable = (AnimationDrawable)loadingImageView.getBackground();
		animationDrawable.start();
		adapter = new ServiceDetailAdpater(list, getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// The footer counts as an item, so with first 5, visible 4 and total 9 the footer
				// is on screen. A short or empty list matches at once, which starts the first
				// fetch.
				if (firstVisibleItem + visibleItemCount == totalItemCount && isGet) {
					isGet = false;
					((ServiceDetailActivity) getActivity()).init();
				}
			}
		});
	}
	public void hideView() {
		listView.removeFooterView(bottom_view);
	}
	/**
	 * Appends rather than replaces, so repeated entries are kept twice. A null list changes
	 * nothing, and the no-data image hides once any entry is held.
	 */
	public void initData(List<Evaluation> list) {
		if (list != null) {
			this.list.addAll(list);
			if(this.list.size()> 0) {
				image.setVisibility(View.GONE);
			}else{
				image.setVisibility(View.VISIBLE);
			}
			adapter.refeshlist(this.list);
		}
	}
}
