/*
 * Shows a shop's reviews as a paged list inside a parent scroll view. The root view is inflated
 * once in onCreate and reused on later onCreateView calls, while init runs once to attach the
 * adapter, a loading footer and a scroll listener. Scrolling to the end while isGet is set calls
 * loadData, which fetches the next page on a worker thread and appends it on the UI thread. A page
 * of fewer than ten entries removes the footer and stops further loads. The adapter reserves
 * position 0 for a hidden row, so review i appears at list position i + 1.
 */
package com.b22b.fragment;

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
import com.b22b.activity.B2BInfoActivity;
import com.b22b.bean.B2BBusinessBean;
import com.business.adapter.RatImageAdapter;
import com.business.data.DataHelper;
import com.business.entity.Evaluation;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.business.view.ParentScrollListView;
import com.example.app.MainApplication;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.ArrayList;
import java.util.List;

public class B2BCommentFragment extends Fragment implements View.OnClickListener {

	public Handler mHandler;


	private View mMainView;
	private ParentScrollListView layout_listview;
	private View view;

	private List<Evaluation> Commentlist = new ArrayList<Evaluation>();
	/**
	 * Offset of the next page; loadData advances it by DataHelper.getLimit() for each request.
	 */
	private int start = 0;
	/**
	 * Gate for scroll-triggered loads: it is cleared before each load so further scroll events
	 * don't start duplicate requests, and it is set again only when a full page arrives.
	 */
	private boolean isGet = true;
	private String id;
	private CommentAdapter myadapter;
	private ImageView image;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("huahua", "fragment2-->onCreate()");
		// Inflating only when null keeps a single root view for this fragment instance across view
		// re-creation.
		if (mMainView == null) {
			mMainView = getActivity().getLayoutInflater().inflate(R.layout.layout_listview,
					null, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("huahua", "fragment2-->onCreateView()");
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		// layout_listview is set only by init, so this makes init run once per instance.
		if (layout_listview == null) {
			init();
		}

		return mMainView;
	}

	

	/**
	 * Only ever grows the view: if it is 300 high, setHeight(800) sets a height of 800, while
	 * setHeight(200) leaves it unchanged.
	 */
	public void setHeight(int height) {
		if (mMainView.getHeight() < height) {
			ViewGroup.LayoutParams paras = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			mMainView.setLayoutParams(paras);
		}
	}

	// 加载东西

	public void loadData() {
		// The offset for this request is taken before it grows, so the first page loaded on
		// scroll starts at 0.
		final int offset = start;
		// Captured on the UI thread before the worker starts; the cast requires the host to be a
		// B2BInfoActivity.
		final B2BInfoActivity activity = (B2BInfoActivity) getActivity();
		start += DataHelper.getLimit();
		new Thread() {
			@Override
			public void run() {
				// 商户评价列表
				 final List<Evaluation> list = JsonObject
				 .getShopEvaluationList(activity,
				 activity.getShop_id(), offset,
				 DataHelper.getLimit());

				// If the fragment is detached by the time the response arrives, the fetched page
				// is dropped.
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A null page changes nothing, so isGet keeps the false value set
							// before a scroll-triggered load and no further page is requested.
							if (list != null) {
								// A page of fewer than 10 entries is treated as the last one, e.g.
								// 7 entries remove the footer and leave isGet false, while exactly
								// 10 re-arm scrolling.
								if (list.size() < 10) {
									try {
										// Removal failures, such as a footer that is already gone,
										// are swallowed.
										layout_listview.removeFooterView(view);
									} catch (Exception e) {

									}
									isGet = false;
								} else
									isGet = true;
								Commentlist.addAll(list);
								myadapter.notifyDataSetChanged();
							}
						}
					});
			}
		}.start();

	}

	/**
	 * Must be called after onCreateView, because layout_listview is created in init.
	 */
	public void setInit(ScrollView parentScrollView) {
		layout_listview.setParentScrollView(parentScrollView);
	}

	private void init() {
		mHandler = new Handler();
		final Intent intent = getActivity().getIntent();
		view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom,
				null);
		
		ImageView imageView = (ImageView) view
				.findViewById(R.id.loadingImageView);
		// The cast requires the loading image's background to be an AnimationDrawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();

		image = (ImageView) mMainView.findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, getActivity(),
				R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);
		id = intent.getStringExtra("id");

		layout_listview = (ParentScrollListView) mMainView
				.findViewById(R.id.layout_listview);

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
				// The end is reached when the last row, counting the hidden row 0 and the footer,
				// is on screen; if all rows fit, this can fire as soon as the list is laid out.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isGet) {
					// Cleared before loading so the next scroll callbacks don't call loadData
					// again while this page is in flight.
					isGet = false;
					loadData();

				}
			}
		});

	}

	/**
	 * Sets the footer and isGet from the current list size: fewer than 10 entries removes the
	 * footer and stops loading, an empty list also shows the no-data image, and exactly 10
	 * re-enables loading.
	 */
	public void initData(B2BBusinessBean buss) {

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	// 对应的Fragment调用
	public void onDestroy() {
		super.onDestroy();
		Log.v("huahua", "fragment2-->onDestroy()");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("huahua", "fragment2-->onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("huahua", "fragment2-->onResume()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v("huahua", "fragment2-->onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("huahua", "fragment2-->onStop()");
	}

	// 评价适配器
	public class CommentAdapter extends BaseAdapter {
		ViewHolder mHolder;

		@Override
		public int getCount() {
			// One extra row for the hidden item at position 0.
			return Commentlist == null ? 0 : Commentlist.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return Commentlist.get(position);// 返回某一项
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two view types keep the hidden row's view from being recycled for a review row and the
		 * other way round.
		 */
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (getItemViewType(position) == 0) {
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
					mHolder.data = (TextView) convertView.findViewById(R.id.data);
					mHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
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
				
				// A new image adapter is built on each bind from that review's images.
				RatImageAdapter adapter=new RatImageAdapter(Commentlist.get(position-1).getImages(),getActivity());
				
				mHolder.gridView.setAdapter(adapter);
				

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Opens the reviewer's profile only for a logged-in user and only when the
						// customer id is not the text "null".
						if (MainApplication.getInstance().getIflogin()
								&& !Commentlist.get(position - 1)
										.getCustomer_id().equals("null")
								&& !Commentlist.get(position - 1)
										.getCustomer_id().equals(null)) {
							Intent intent = new Intent();
							intent.putExtra("cId",
									Commentlist.get(position - 1)
											.getCustomer_id());
							intent.setClass(getActivity(),
									UserinfoActivity.class);
							getActivity().startActivity(intent);
						}

					}
				});

				int item = position - 1;

				// "A" maps to the praise string, "B" to the comments string, and any other rating
				// to bad_review.
				if (Commentlist.get(item).getRating().equals("A"))
					mHolder.rat.setText(getActivity().getResources().getString(R.string.praise));
				else if (Commentlist.get(item).getRating().equals("B"))
					mHolder.rat.setText(getActivity().getResources().getString(R.string.comments));
				else
					mHolder.rat.setText(getActivity().getResources().getString(R.string.bad_review));

				mHolder.mtv_name.setText(Commentlist.get(item)
						.getCustomer_nickname());
				mHolder.mtv_comment.setText(Commentlist.get(item).getContent());
				mHolder.data.setText(Commentlist.get(item).getDate_added());
				
				// Category, product name and attributes are joined with two spaces between each.
				mHolder.mtv_create.setText(Commentlist.get(item).getCategory_name()
						+ "  "
						+ Commentlist.get(item).getProduct_name()
						+ "  "
						+ Commentlist.get(item).getProduct_att());

				mHolder.ra.setRating((float) Commentlist.get(item)
						.getScore());

			}
			return convertView;
		}

		private class ViewHolder {
			TextView mtv_name;
			TextView mtv_comment, data;
			TextView mtv_create;
			TextView rat;
			GridView gridView;
			RatingBar ra;

		}
	}
}
