/*
 * Shows a paged, fully expanded list of orders whose status id comes from the complete entry of
 * the cached status category, with pull-to-refresh and load-more. The first getData task runs once
 * the fragment is visible and the user-visible hint (or the isLoad argument) is true. Later
 * fetches come from the list gestures or from the adapter's refeshList callback. Every fetch reads
 * and updates the shared start, limit, result and loadFinish fields. onPostExecute appends each
 * page to myOrderListAll, replacing it when start is 0.
 */
package com.talleren.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.MyProductOrderAdapter;
import com.talleren.bean.MyPCSOrdersBean;
import com.talleren.bean.MyProductStatusCategory;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPCSWaitPackedFragment extends Fragment {
	private View view;
	private LinearLayout ll_image;
	private ImageView image;
	private MyExpandableListView my_list;
	private List<MyPCSOrdersBean> myOrderList = new ArrayList<MyPCSOrdersBean>();
	private List<MyPCSOrdersBean> myOrderListAll = new ArrayList<MyPCSOrdersBean>();
	/**
	 * ifFooter marks a page shorter than 20 orders; loadFinish is true only while no getData task
	 * is pending.
	 */
	private boolean ifFooter = false, loadFinish = false;
	private int start = 0;
	private int limit = 20;
	private boolean mHasLoadedOnce;
	private CustomProgressDialog pro;
	private String result;
	/**
	 * order_id is set by the refush and deliver adapter callbacks; status_id stays empty if no
	 * category is cached.
	 */
	private String status_id = "", order_id = "";
	private MyProductStatusCategory mStatusCategory;
	private MyProductOrderAdapter orderAdapter;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pcs_fragment_all_order, null);
		new CustomProgressDialog(getActivity());
		pro = CustomProgressDialog.createDialog(getActivity());
		mStatusCategory = MainApplication.getInstance()
				.getmMyProductStatusCategory();
		if (mStatusCategory != null) {
			// Reads the order status id from the complete entry of the category.
			status_id = mStatusCategory.getCategories().getComplete()
					.getOrder_status_id();
			Log.e("status_id: ", status_id + "---");
		}

		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			boolean isLoad = getArguments().getBoolean("isLoad", false);
			if (isLoad) {
				setUserVisibleHint(true);
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The isVisible() check means no fetch runs before the view and dialog exist; the flag
		// then blocks repeat loads.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			pro.show();
			new getData().execute();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView(View v) {
		ll_image = (LinearLayout) v.findViewById(R.id.ll_image);
		image = (ImageView) v.findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, getActivity(),
				R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);
		my_list = (MyExpandableListView) v.findViewById(R.id.my_list);
		my_list.setGroupIndicator(null);
		orderAdapter = new MyProductOrderAdapter(getActivity());
		my_list.setAdapter(orderAdapter);
		my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming group clicks keeps the groups that onPostExecute expands from being
				// collapsed.
				return true;
			}
		});

		// The footer is added only after a page of exactly 20 orders arrives.
		my_list.removeFootView();
		my_list.setPullRefreshEnable(true);
		my_list.setPullLoadEnable(true);
		my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (loadFinish) {
					loadFinish = false;
					start = 0;
					new getData().execute();
				}

			}

			@Override
			public void onLoadMore() {
				// A full previous page with no pending load moves start from 0 to 20; any other
				// case disables load-more until the next fetch finishes.
				if (ifFooter == false && loadFinish) {
					loadFinish = false;
					start = start + limit;
					new getData().execute();
				} else {
					loadFinish = true;
					my_list.setPullLoadEnable(false);
				}
			}
		});

		orderAdapter
				.setOnRefeshList(new MyProductOrderAdapter.onButtonClickLister() {

					@Override
					public void refeshList() {
						// Reloads from offset 0 without checking loadFinish.
						pro.show();
						start = 0;
						new getData().execute();
					}

					@Override
					public void refush(String id) {
						order_id = id;

					}

					@Override
					public void deliver(String id) {
						order_id = id;
					}
				});

	}

	private void stop() {
		my_list.stopRefresh();
		my_list.stopLoadMore();
	}

	class getData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// With start 0 and limit 20, the query is "?status_id=<id>&start=0&limit=20".
			result = Httpconection.HttpClientGet(getActivity(),
					Global.pcs_mypcs_order + "?status_id=" + status_id + "&start=" + start
							+ "&limit=" + limit);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				stop();
				
				pro.dismiss();
				// Set before parsing, so the gestures work again even after an error.
				loadFinish = true;
				my_list.setPullRefreshEnable(true);
				my_list.setPullLoadEnable(true);
				myOrderList.clear();
				// A request at offset 0 replaces the earlier pages instead of appending to them.
				if (start == 0) {
					myOrderListAll.clear();
				}

				if (result == null || result.equals("error")) {
					ToastUtil.NetworkToast(0);
					// Undoes the load-more step, so start 40 becomes 20 and the failed page is
					// requested again next time.
					if (start > 0) {
						start = start - limit;
					}
				} else {
					JSONObject obj = new JSONObject(result);
					// Only a Boolean true in "success" counts as success; otherwise the server's
					// error is shown by toastError.
					if (obj.get("success").equals(true)) {
						JSONArray array = obj.getJSONObject("data")
								.getJSONArray("purchasing_agent_orders");
						if (array.length() == 0) {
							ll_image.setVisibility(View.VISIBLE);
						}else{
							ll_image.setVisibility(View.GONE);
						}
						myOrderList = PCSJsonXutil.getInstance()
								.mMyPCSOrdersBean(array.toString());
						// a full page means more orders may follow
						if ((myOrderList != null) & (myOrderList.size() == 20)) {
							my_list.addFootView();
							// Leaving ifFooter false lets the next onLoadMore ask for the
							// following offset.
							ifFooter = false;
						} else {
							ifFooter = true;
						}
						myOrderListAll.addAll(myOrderList);
						orderAdapter.setList(myOrderListAll);
						// Expands every accumulated group after the adapter receives the list.
						for (int i = 0; i < myOrderListAll.size(); i++) {
							my_list.expandGroup(i);
						}
					} else {
						PCSJsonXutil.getInstance().toastError(obj);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A response that cannot be parsed rolls the offset back, as a network failure
				// does.
				if (start > 0) {
					start = start - limit;
				}
			}
		}
	}
}
