/*
 * Shows a paged, always-expanded list of orders fetched for one status id, and lets the user send
 * an express company and tracking number for a chosen order. The first getData task runs once the
 * fragment is visible and the user-visible hint (or the isLoad argument) is true. Each fetch sends
 * status_id, start and limit as a GET query, and onPostExecute appends the page to the list or, at
 * offset 0, replaces it. Pull-to-refresh resets start to 0 and load-more advances it by limit,
 * while loadFinish stops these gestures from starting a fetch while one is in flight. The
 * adapter's deliver callback records order_id and opens the express form; the OK button posts it
 * on a background thread, and startHandler reads the reply and reloads the first page on success.
 */
package com.talleren.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class MyPCSWaitDeliverFragment extends Fragment implements
		View.OnClickListener {
	private View view;
	private LinearLayout ll_image, layout_express;
	private ImageView image;
	private MyExpandableListView my_list;
	/**
	 * Holds only the most recently parsed page; myOrderListAll accumulates every page and is the
	 * list handed to the adapter.
	 */
	private List<MyPCSOrdersBean> myOrderList = new ArrayList<MyPCSOrdersBean>();
	private List<MyPCSOrdersBean> myOrderListAll = new ArrayList<MyPCSOrdersBean>();
	/**
	 * ifFooter becomes true when the last page was shorter than 20 orders, so no more are
	 * expected; loadFinish is true whenever no getData task is pending.
	 */
	private boolean ifFooter = false, loadFinish = false;
	/**
	 * Offset of the page being requested; it is moved back by limit when a load fails so the same
	 * page is asked for again.
	 */
	private int start = 0;
	private int limit = 20;
	/**
	 * Set after the first fetch so that later visibility hints do not reload the list.
	 */
	private boolean mHasLoadedOnce;
	private CustomProgressDialog pro;
	/**
	 * Written by the background task or thread and read afterwards on the thread that delivers
	 * onPostExecute or the handler message.
	 */
	private String result;
	private String status_id = "", order_id = "";
	private MyProductStatusCategory mStatusCategory;
	private MyProductOrderAdapter orderAdapter;
	private EditText et_express_company, et_express_no;
	private TextView tv_cancle, tv_ok;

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
		// Without a cached status category, status_id stays empty and requests are sent with an
		// empty status_id parameter.
		if (mStatusCategory != null) {
			status_id = mStatusCategory.getCategories().getDeliver()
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
				// Routes through the same guarded first-load check that a visibility change would
				// use.
				setUserVisibleHint(true);
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view exists, so pro and the list are set up before any
		// fetch starts here.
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
				// Returning true consumes group clicks, so the groups expanded after each load
				// cannot be collapsed by tapping.
				return true;
			}
		});
		layout_express = (LinearLayout) v.findViewById(R.id.layout_express);
		et_express_company = (EditText) v
				.findViewById(R.id.et_express_company);
		et_express_no = (EditText) v.findViewById(R.id.et_express_no);
		tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
		tv_ok = (TextView) v.findViewById(R.id.tv_ok);
		tv_cancle.setOnClickListener(this);
		tv_ok.setOnClickListener(this);

		// The footer stays hidden until a page of exactly 20 orders arrives and onPostExecute adds
		// it.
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
				// With start 0 and a full first page, ifFooter is false and loadFinish true, so
				// start becomes 20 and the next query asks for start=20&limit=20; otherwise
				// load-more is disabled until the next fetch re-enables it.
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
						// Unlike the gestures, this reload does not check loadFinish.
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
						// Opens the express form for the order just recorded; tv_ok then posts to
						// that order_id.
						layout_express.setVisibility(View.VISIBLE);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_cancle:
			layout_express.setVisibility(View.GONE);
			et_express_company.setText("");
			et_express_no.setText("");
			break;
		case R.id.tv_ok:
			// The form closes before the fields are checked, so an empty field shows the toast
			// with the form already hidden and its text kept.
			layout_express.setVisibility(View.GONE);
			String express_company = et_express_company.getText().toString();
			String express_no = et_express_no.getText().toString();
			if (express_company == null || express_company.equals("")
					|| express_no == null || express_no.equals("")) {
				ToastUtil.Toast(R.string.fillinfo);
			} else {
				
					try {
						JSONObject object = new JSONObject();
						object.put("express_company", express_company);
						object.put("express_no", express_no);
						pro.show();
						new Thread() {
							@Override
							public void run() {
								try {
									// If the request throws, result stays empty; the handler then
									// fails to parse it as JSON and only logs the exception.
									result = "";
									result = Httpconection.httpClient(getActivity(),
											Global.pcs_mypcs_deliver_order
													+ "/" + order_id, object);
									Log.e("result: ", result + "---");

								} catch (Exception e) {
									e.printStackTrace();
								}
								// The message is sent whether or not the request succeeded, so the
								// progress dialog is always dismissed.
								startHandler.sendEmptyMessage(1);
							}
						}.start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			break;

		default:
			break;
		}
	}

	private Handler startHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pro.dismiss();
				try {

					// A null result or the literal "error" string is treated as a network failure.
					if (result == null || result.equals("error")) {
						ToastUtil.NetworkToast(0);
					} else {
						JSONObject object = new JSONObject(result);

						if (object.getBoolean("success")) {
							et_express_company.setText("");
							et_express_no.setText("");
							ToastUtil.NetworkToast(1);
							// After a successful post, the list is reloaded from offset 0 so the
							// list reflects the order's changed status.
							pro.show();
							start = 0;
							new getData().execute();
						} else {
							PCSJsonXutil.getInstance().toastError(object);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * Stops both indicators because the finished fetch may have been started by either a refresh
	 * or a load-more.
	 */
	private void stop() {
		my_list.stopRefresh();
		my_list.stopLoadMore();
	}

	class getData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// With start 40 and limit 20, the query ends in "&start=40&limit=20".
			result = Httpconection.HttpClientGet(getActivity(),
					Global.pcs_mypcs_order + "?status_id=" + status_id
							+ "&start=" + start + "&limit=" + limit);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				stop();
				
				pro.dismiss();
				// Reset before parsing, so the gestures work again even after a failed or rejected
				// load.
				loadFinish = true;
				my_list.setPullRefreshEnable(true);
				my_list.setPullLoadEnable(true);
				myOrderList.clear();
				// Offset 0 means a refresh or first load, so earlier pages are dropped rather than
				// appended to.
				if (start == 0) {
					myOrderListAll.clear();
				}

				if (result == null || result.equals("error")) {
					ToastUtil.NetworkToast(0);
					// Rolling back means a failed load at start 20 returns start to 0, and the
					// next load-more asks for 20 again.
					if (start > 0) {
						start = start - limit;
					}
				} else {
					JSONObject obj = new JSONObject(result);
					// Compares with Boolean true, so a "success" sent as the string "true" counts
					// as not successful.
					if (obj.get("success").equals(true)) {
						JSONArray array = obj.getJSONObject("data")
								.getJSONArray("purchasing_agent_orders");
						// The empty-data image reflects only this page's array, not the
						// accumulated list.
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
							ifFooter = false;
						} else {
							ifFooter = true;
						}

						// Pages are appended in the order they arrive, and the whole accumulated
						// list is given to the adapter each time.
						myOrderListAll.addAll(myOrderList);
						orderAdapter.setList(myOrderListAll);
						// Each group is expanded after the list is set, and group clicks are
						// consumed, so every order's children stay visible.
						for (int i = 0; i < myOrderListAll.size(); i++) {
							my_list.expandGroup(i);
						}

					} else {
						PCSJsonXutil.getInstance().toastError(obj);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed response rolls the offset back the same way a network failure does.
				if (start > 0) {
					start = start - limit;
				}
			}
		}
	}
}
