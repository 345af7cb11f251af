/*
 * Shows a business's customer reviews in a list that pages in more as the user scrolls to its end.
 * The first page comes from a Business passed to initData. After that, the scroll listener calls
 * loadData, which fetches further pages on a worker thread and appends them on the UI thread. The
 * shared flag isGet gates loading: it is cleared while a request is in flight or after a short
 * page, and set again when a full page of ten arrives. The content view is inflated once in
 * onCreate and reused by every onCreateView, and setInit needs onCreateView to have run first.
 */
package com.business.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.business.adapter.RatImageAdapter;
import com.business.data.DataHelper;
import com.business.entity.Evaluation;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.business.view.ParentScrollListView;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment implements View.OnClickListener {

	private ParentScrollListView layout_listview;
	private CommentAdapter myadapter;
	/**
	 * Backing data for CommentAdapter. initData replaces this reference with the business's rating
	 * list, and loadData appends to whatever list it then holds.
	 */
	private List<Evaluation> Commentlist = new ArrayList<Evaluation>();
	public Handler mHandler;
	/**
	 * Offset of the last page requested. loadData advances it by DataHelper.getLimit() before
	 * fetching, so offset 0 is the page that initData supplies.
	 */
	private int start = 0;
	/**
	 * Loading footer added in init and removed once a page shorter than ten items shows there is
	 * nothing left.
	 */
	private View view;
	private ImageView image;
	/**
	 * True while another page may be fetched. onScroll clears it before calling loadData, so only
	 * one request runs at a time.
	 */
	private boolean isGet = true;
	private String id;
	private View mMainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("huahua","fragment2-->onCreate()");
		// Inflated once per fragment instance and kept, so the list and its data survive when the
		// fragment's view is destroyed and re-created.
		if(mMainView == null){
			mMainView = getActivity().getLayoutInflater().inflate(R.layout.layout_listview, null, false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v("huahua","fragment2-->onCreateView()");
		// The cached view may still be attached to the container of an earlier onCreateView, so it
		// is detached from that parent before being returned again.
		ViewGroup p = (ViewGroup) mMainView.getParent();  
        if (p != null) {  
            p.removeAllViewsInLayout();  
        }
		init();
		return mMainView;
	}
	/**
	 * Only ever grows the view; a height at or below the current measured height is ignored.
	 * Example: with a current height of 800, a call with 600 changes nothing, while 1200 sets
	 * 1200-tall LinearLayout params.
	 */
	public void setHeight(int height){
		if(mMainView.getHeight() < height){
			LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			mMainView.setLayoutParams(paras);
		}
	}
	
	public void loadData(){
		start += DataHelper.getLimit();
		final BusinessInfoActivity activity = (BusinessInfoActivity) getActivity();
		// The fetch runs off the UI thread. activity is captured beforehand because getActivity()
		// may be null by the time the network call returns.
		new Thread() {

			@Override
			public void run() {
				final List<Evaluation> list = JsonObject
						.getShopEvaluationList(activity, activity.getShop_id(),start,DataHelper.getLimit());
				// Skips the update if the fragment was detached while the request ran.
				if(getActivity() == null)return;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// A null list leaves isGet false, as onScroll set it, so scrolling does
						// not retry.
						if (list != null) {
							// A page of fewer than ten items is taken as the last one: the footer
							// is dropped and further scroll loads are disabled. Any exception from
							// removeFooterView is ignored.
							if (list.size() < 10) {
								try {
									layout_listview.removeFooterView(view);
								} catch (Exception e) {
								}
								isGet = false;
							} else {
								isGet = true;
							}
							Commentlist.addAll(list);
							myadapter.notifyDataSetChanged();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * layout_listview is assigned in init, so this must be called after onCreateView.
	 */
	public void setInit(ScrollView parentScrollView) {
		layout_listview.setParentScrollView(parentScrollView);
	}
	
	private void init() {
		mHandler = new Handler();
		Intent intent = getActivity().getIntent();
		// On a re-created view, the previous footer is removed first so that a second loading
		// footer is not stacked on the same list.
		if (view != null && layout_listview != null) {
			layout_listview.removeFooterView(view);
		}
		view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom,
				null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
		image = (ImageView)mMainView.findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		id = intent.getStringExtra("id");
		layout_listview = (ParentScrollListView)mMainView.findViewById(R.id.layout_listview);
		myadapter = new CommentAdapter();
		layout_listview.setAdapter(myadapter);
		layout_listview.addFooterView(view);
		layout_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Triggers when the last row, counting the footer, becomes visible and no request
				// is pending.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isGet) {
					isGet = false;
					loadData();
				}
			}
		});
	}

	/**
	 * Sets the first page from the business's ratings and decides whether paging continues.
	 * Examples: 7 ratings remove the footer and stop loading; 0 ratings also show the no-data
	 * image; exactly 10 re-enable loading; more than 10 leave isGet as it was. A null business
	 * keeps the current list.
	 */
	public void initData(Business buss) {
		if (buss != null) {
			Commentlist = buss.getRatings();
		}
		if (Commentlist != null && Commentlist.size() < 10) {
			try {
				layout_listview.removeFooterView(view);
			} catch (Exception e) {
			}
			isGet = false;
		}

		if (Commentlist == null || Commentlist.size() == 0) {
			isGet = false;
			image.setVisibility(View.VISIBLE);
		}
		if (Commentlist != null && Commentlist.size() == 10) {
			isGet = true;
		}
		myadapter.notifyDataSetChanged();
	}

	/**
	 * Row 0 is an always-hidden placeholder, and row n shows comment n-1. This is why every lookup
	 * uses position - 1 and getCount adds one.
	 */
	public class CommentAdapter extends BaseAdapter {

		ViewHolder mHolder;

		@Override
		public int getCount() {
			return Commentlist == null ? 0 : Commentlist.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return Commentlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (this.getItemViewType(position) == 0) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.spinner_item, null);
				}
				TextView tv = (TextView) convertView
						.findViewById(R.id.tv_spinner);
				tv.setVisibility(View.GONE);
				convertView.setVisibility(View.GONE);
			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.list_item, null);
					mHolder = new ViewHolder();
					mHolder.rat = (TextView) convertView.findViewById(R.id.rat);
					mHolder.data = (TextView) convertView
							.findViewById(R.id.data);
					mHolder.gridView = (GridView) convertView
							.findViewById(R.id.gridView);
					mHolder.mtv_name = (TextView) convertView
							.findViewById(R.id.tv_comment_name);
					mHolder.mtv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment_comment);
					mHolder.mtv_create = (TextView) convertView
							.findViewById(R.id.tv_comment_create);
					mHolder.ra = (RatingBar) convertView
							.findViewById(R.id.rb_comment_ratingBar);
					convertView.setTag(mHolder);
				} else {
					mHolder = (ViewHolder) convertView.getTag();
				}
				// A new image adapter is built on every bind, because the grid must show the
				// images of whichever comment the recycled row now holds.
				RatImageAdapter adapter = new RatImageAdapter(
						Commentlist.get(position - 1).getImages(),
						getActivity());
				mHolder.gridView.setAdapter(adapter);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the reviewer's profile only for a logged-in user, and only when
						// the customer id is neither null nor the literal string "null".
						if (MainApplication.getInstance().getIflogin()&&Commentlist.get(position-1).getCustomer_id() != null&&!Commentlist.get(position-1).getCustomer_id().equals("null")) {
							Intent intent = new Intent();
							intent.putExtra("cId",Commentlist.get(position-1).getCustomer_id());
							intent.setClass(getActivity(), UserinfoActivity.class);
							getActivity().startActivity(intent);
						}
					}
				});
				
				// Rating code A shows the praise label, B shows the comments label, and any other
				// value shows the bad-review label.
				if (Commentlist.get(position - 1).getRating().equals("A")) {
					mHolder.rat.setText(getActivity().getResources().getString(R.string.praise));
				} else if (Commentlist.get(position - 1).getRating()
						.equals("B")) {
					mHolder.rat.setText(getActivity().getResources().getString(R.string.comments));
				} else {
					mHolder.rat.setText(getActivity().getResources().getString(R.string.bad_review));
				}
				mHolder.mtv_name.setText(Commentlist.get(position - 1).getCustomer_nickname());
				mHolder.mtv_comment.setText(Commentlist.get(position - 1)
						.getContent());
				mHolder.data.setText(Commentlist.get(position - 1)
						.getDate_added());
				// Category, product name and attribute are joined with two spaces between each.
				mHolder.mtv_create
						.setText(Commentlist.get(position - 1).getCategory_name()
								+ "  " + Commentlist.get(position - 1).getProduct_name() + "  "
								+ Commentlist.get(position - 1).getProduct_att());
				mHolder.ra.setRating((float) Commentlist.get(position - 1).getScore());
			}
			return convertView;
		}

		private class ViewHolder {
			TextView rat, data;
			GridView gridView;
			TextView mtv_name, mtv_comment, mtv_create;
			RatingBar ra;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("huahua","fragment2-->onDestroy()");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("huahua","fragment2-->onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("huahua","fragment2-->onResume()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v("huahua","fragment2-->onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("huahua","fragment2-->onStop()");
	}
}
