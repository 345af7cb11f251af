/*
 * Shows a paged list of orders for a single status and lets the user cancel an order after picking
 * a reason. The status id comes from the application's shared order-category data. The getData
 * task fetches one page at a time using start and limit. When start is 0 the accumulated list is
 * replaced; otherwise the page is appended. A fetch starts on the first visible load, on resume
 * when a shared refresh flag is 1, on pull-to-refresh or load-more, after the adapter's refresh
 * callback, and after a successful cancel. The cancel request runs on its own thread, and
 * startHandler reads its reply on the main thread.
 */
package com.talleren.fragment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.AnimationUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.PCSMyOrderAdapter;
import com.talleren.bean.MyProductRefuseReason;
import com.talleren.bean.OrderStatusCategory;
import com.talleren.bean.PurchasingagentOrdersBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCSWaitReceiveFragment extends Fragment implements
		View.OnClickListener {

	private View view;
	private ImageView image;
	private MyExpandableListView my_list;
	private PCSMyOrderAdapter orderAdapter;
	/**
	 * myOrderList holds only the most recent page, while myOrderListAll holds every order
	 * currently shown.
	 */
	private List<PurchasingagentOrdersBean> myOrderList = new ArrayList<PurchasingagentOrdersBean>();
	private List<PurchasingagentOrdersBean> myOrderListAll = new ArrayList<PurchasingagentOrdersBean>();
	/**
	 * ifFooter becomes true when the last page held fewer than 20 orders, which stops load-more
	 * from asking for another page; loadFinish becomes true when a fetch completes and gates the
	 * refresh and load-more gestures.
	 */
	private boolean ifFooter = false;
	private boolean loadFinish = false;
	/**
	 * Offset sent to the server: it grows by limit on load-more, resets to 0 on refresh, and steps
	 * back by limit when a later page fails, giving offsets 0, 20, 40 and so on.
	 */
	private int start = 0;
	private int limit = 20;
	private CustomProgressDialog pro;
	/**
	 * Raw reply shared by the page fetch and the cancel request; each writes it on a background
	 * thread and the main thread reads it afterwards.
	 */
	private String result;

	private LinearLayout ll_image;

	// 拒绝理由
	private LinearLayout layout_method;
	private ImageView iv_pop_dismiss;
	private TextView tv_choose_name;
	private ListView lv_list;
	private Button btn_pop_sure;
	private DialogAdapter adapter_dialog;
	private List<MyProductRefuseReason> reasonList = new ArrayList<MyProductRefuseReason>();;
	/**
	 * Reason chosen in the cancel panel, and the order that canacleOrder recorded for cancelling.
	 */
	private String refund_category_id = "";
	private String order_id = "";

	private boolean mHasLoadedOnce; // 是否已被加载过一次，第二次就不再去请求数据
	private OrderStatusCategory mOrderCategory;
	private String status_id;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pcs_fragment_all_order, null);
		new CustomProgressDialog(getActivity());
		pro = CustomProgressDialog.createDialog(getActivity());
		initView(view);
		// Assigned after initView has built DialogAdapter; the adapter reads this field on every
		// call, so it uses this shared list.
		reasonList = MainApplication.getInstance().getMycancleReasonList();
		mOrderCategory = MainApplication.getInstance().getmOrderCategoryBean();
		// Without category data, status_id stays null.
		if (mOrderCategory != null) {
			status_id = mOrderCategory.getCategories().getTo_receive().
					getOrder_status_id();
			Log.e("WaitReceive_status_id: ",status_id + "---");
		}

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			// 传入 isLoad 为 true 时主动进行首次加载，
			// 否则由 setUserVisibleHint() 加载
			if (getArguments().getBoolean("isLoad", false)) {
				//调用一次setUserVisibleHint()方法加载数据
				setUserVisibleHint(true);
			}
		}
	}

	/**用于懒加载：Fragment 可见且尚未加载过时请求数据
	 * @param isVisibleToUser 是否显示出来了
	 */

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		//先判断Fragment可见 && isVisibleToUser为ture && 当前Fragment没被加载过
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			// Marks the first load as done so later visibility changes don't refetch; resume and
			// pull-refresh still reload.
			pro.show();
			new getData().execute();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag lives in the shared PCSJsonXutil instance and is not cleared here, so while it
		// is 1 every resume reloads the first page.
		if (PCSJsonXutil.getInstance().id_Order_refesh == 1) {
			pro.show();
			start = 0;
			new getData().execute();
		}
	}

	private void initView(View view) {
		ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		image = (ImageView) view.findViewById(R.id.image);
		Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn,
				R.drawable.nodata_en, R.drawable.nodata_hk);

		my_list = (MyExpandableListView) view.findViewById(R.id.my_list);
		my_list.setGroupIndicator(null);
		orderAdapter = new PCSMyOrderAdapter(getActivity());
		my_list.setAdapter(orderAdapter);
		// Returning true consumes group clicks, so groups stay expanded after onPostExecute
		// expands them all.
		my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {

				return true;
			}
		});

		layout_method = (LinearLayout) view.findViewById(R.id.layout_method);

		iv_pop_dismiss = (ImageView) view.findViewById(R.id.iv_pop_dismiss);
		tv_choose_name = (TextView) view.findViewById(R.id.tv_choose_name);
		tv_choose_name.setText(getActivity().getResources().getString(
				R.string.cancle_reason));
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		btn_pop_sure = (Button) view.findViewById(R.id.btn_pop_sure);

		iv_pop_dismiss.setOnClickListener(this);
		btn_pop_sure.setOnClickListener(this);

		if (reasonList != null) {
			adapter_dialog = new DialogAdapter();
			lv_list.setAdapter(adapter_dialog);
		}

		// The footer is removed at first; onPostExecute adds it back whenever a page comes back
		// full.
		my_list.removeFootView();
		my_list.setPullRefreshEnable(true);
		my_list.setPullLoadEnable(true);
		my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh is ignored while a fetch is still running, because loadFinish is false
				// until onPostExecute.
				if (loadFinish) {
					loadFinish = false;
					start = 0;
					new getData().execute();
				}
			}

			// 加载更多
			@Override
			public void onLoadMore() {
				// The next page is requested only when the last page was full and no fetch is
				// pending; otherwise pull-load is turned off until the next fetch re-enables it.
				if (!ifFooter && loadFinish) {
					loadFinish = false;
					start += limit;
					new getData().execute();
				} else {
					loadFinish = true;
					my_list.setPullLoadEnable(false);
				}
			}
		});
		orderAdapter
				.setOnRefeshList(new PCSMyOrderAdapter.RefeshList() {

					@Override
					public void refeshList() {
						pro.show();
						start = 0;
						new getData().execute();
					}

					@Override
					public void canacleOrder(String purchasing_agent_order_id) {
						layout_method.setVisibility(View.VISIBLE);
						layout_method.setAnimation(AnimationUtil
								.moveToViewLocation());
						// Redraws the rows so they reflect the current refund_category_id.
						adapter_dialog.notifyDataSetChanged();
						order_id = purchasing_agent_order_id;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_pop_dismiss:
				layout_method.setVisibility(View.GONE);
				layout_method.setAnimation(AnimationUtil.moveToViewBottom());
				break;
			// Sends the chosen reason in a JSON object to the cancel endpoint, with order_id
			// appended as a path segment.
			case R.id.btn_pop_sure:
				layout_method.setVisibility(View.GONE);
				layout_method.setAnimation(AnimationUtil.moveToViewBottom());
				Log.e("refund_category_id: ",refund_category_id + "---");
				pro.show();
				new Thread() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject();
							obj.put("refund_category_id", refund_category_id);
							// Cleared before the call, so if the call throws the handler sees an
							// empty string; parsing that raises a JSONException that is only
							// logged.
							result = "";
							result = Httpconection.httpClient(getActivity(),
									Global.pcs_cancle_order + "/" + order_id, obj);
							Log.e("result: ",result + "---");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Posted whether or not the request succeeded, so the progress dialog is
						// always dismissed.
						startHandler.sendEmptyMessage(0);
					}
				}.start();
				break;
		}
	}

	private void stop() {
		my_list.stopRefresh();
		my_list.stopLoadMore();
	}

	// 拒绝理由
	private class DialogAdapter extends BaseAdapter {
		private int item = 0;

		/**
		 * Stores the position and redraws; rows are actually highlighted by comparing their id
		 * with refund_category_id.
		 */
		public void setItem(int item) {
			this.item = item;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return reasonList.size() == 0 ? 0 : reasonList.size();
		}

		@Override
		public Object getItem(int position) {

			return reasonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_play, null);
			}

			final ImageView image = (ImageView) convertView
					.findViewById(R.id.image);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.layout);

			image.setVisibility(View.GONE);
			tv_name.setText(reasonList.get(position).getName());
			// A row is checked only when its id equals the selected id; a row with a null id never
			// matches.
			if (refund_category_id != null
					&& reasonList.get(position).getRefund_category_id() != null
					&& reasonList.get(position).getRefund_category_id().equals(
					refund_category_id)) {
				layout.setBackground(getActivity().getResources().getDrawable(
						R.drawable.dialog_bg_play_select_true));
				check.setChecked(true);
			} else {
				layout.setBackground(getActivity().getResources().getDrawable(
						R.drawable.dialog_bg_play_select_false));
				check.setChecked(false);
			}

			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// notifyDataSetChanged only schedules a relayout, so the rows redraw after the
					// next line has updated refund_category_id.
					setItem(position);
					refund_category_id = reasonList.get(position)
							.getRefund_category_id();
				}
			});

			return convertView;
		}
	}

	/**
	 * Handles the cancel reply on the thread that created the fragment. On success it reloads from
	 * the first page; otherwise it shows the server error or a network toast.
	 */
	private Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 0:
					pro.dismiss();
					try {
						// A null reply or the string "error" counts as a network failure.
						if (result != null && !result.equals("error")) {
							JSONObject object = new JSONObject(result);
							if (object.getBoolean("success")) {
								pro.show();
								start = 0;
								new getData().execute();
							} else {
								PCSJsonXutil.getInstance().toastError(object);
							}
						} else {
							ToastUtil.NetworkToast(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Fetches one page for status_id; with start 40 and limit 20 the query ends
	 * "?status_id=<id>&start=40&limit=20".
	 */
	class getData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			result = Httpconection.HttpClientGet(getActivity(),
					Global.purchasing_add_newOrder
							+ "?status_id="+ status_id  + "&start=" + start + "&limit=" + limit);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				// Ends the refresh animations, hides the dialog and re-enables both pull gestures
				// whatever the outcome.
				stop();
				pro.dismiss();
				loadFinish = true;
				my_list.setPullRefreshEnable(true);
				my_list.setPullLoadEnable(true);
				// The last page is always dropped, but the accumulated list is reset only for a
				// first-page load.
				myOrderList.clear();
				if (start == 0) {
					myOrderListAll.clear();
				}
				if (result != null && !result.equals("error")) {
					JSONObject obj = new JSONObject(result);
					if (obj.get("success").equals(true)) {
						JSONArray array = obj.getJSONObject("data")
								.getJSONArray("purchasing_agent_orders");

						// The no-data image appears only when the first page is empty; an empty
						// later page keeps the earlier orders visible.
						if (array.length() == 0 && start == 0) {
							ll_image.setVisibility(View.VISIBLE);
						} else {
							ll_image.setVisibility(View.GONE);
						}

						myOrderList = PCSJsonXutil.getInstance()
								.mOrdersBeanList(array.toString());
						// A full page of 20 suggests more orders, so the footer is shown; for
						// example, 7 orders set ifFooter and the next load-more turns pull-load
						// off.
						if (myOrderList != null & myOrderList.size() == 20) {
							my_list.addFootView();
							ifFooter = false;
						} else {
							ifFooter = true;
						}
						// Hands the whole accumulated list to the adapter and then expands every
						// group so each order's children are visible.
						myOrderListAll.addAll(myOrderList);
						orderAdapter.setList(myOrderListAll);

						for (int i = 0; i < myOrderListAll.size(); i++) {
							my_list.expandGroup(i);
						}

					} else {
						PCSJsonXutil.getInstance().toastError(obj);
					}
				} else {
					ToastUtil.NetworkToast(0);
					// Steps back so a retry asks for the same page: a failed start of 40 returns
					// to 20, and the next load-more goes back to 40.
					if (start > 0) {
						start = start - limit;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (start > 0) {
					start = start - limit;
				}
			}
		}

	}

}
