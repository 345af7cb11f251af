/*
 * Shows the orders in the rating status as an expandable list, fetched from the server 20 at a
 * time, with every group kept expanded. A load starts on first visibility, on resume while a
 * shared refresh flag is 1, on pull-to-refresh or load-more, on adapter callbacks and after a
 * successful cancellation. The getData task fills the shared result field and rebuilds
 * myOrderListAll; start, loadFinish and ifFooter carry paging state between the list listener and
 * that task. A slide-up panel picks a cancellation reason, a background thread posts the cancel
 * request, and startHandler reloads the list on success.
 */
package com.talleren.fragment;

import android.annotation.TargetApi;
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

public class PCSWaitCommentFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set once the first visible load has started, so later visibility changes do not load again.
	 */
	private boolean mHasLoadedOnce;
	private MyExpandableListView my_list;
	private View view;
	private ImageView image;
	private LinearLayout ll_image;
	private PCSMyOrderAdapter orderAdapter;
	/**
	 * Holds only the page last returned; the adapter is given myOrderListAll, which gathers pages
	 * and is emptied when start is 0.
	 */
	private List<PurchasingagentOrdersBean> myOrderList = new ArrayList<PurchasingagentOrdersBean>();
	private List<PurchasingagentOrdersBean> myOrderListAll = new ArrayList<PurchasingagentOrdersBean>();
	/**
	 * Read from the app's order category bean; if that bean is absent it stays null and is still
	 * concatenated into the request URL.
	 */
	private String status_id;
	/**
	 * Row offset of the next request: reset to 0 on refresh, raised by limit on load-more, lowered
	 * by limit when a load-more fails.
	 */
	private int start = 0;
	private int limit = 20;
	/**
	 * True once a page came back with fewer than limit orders, meaning no further pages.
	 */
	private boolean ifFooter = false;
	/**
	 * False while a listener-started request is running; refresh and load-more are ignored until
	 * onPostExecute sets it true.
	 */
	private boolean loadFinish = false;
	private CustomProgressDialog pro;
	/**
	 * Written by both the cancel thread and getData, then read on the main thread.
	 */
	private String result;

	// PopDialog
	private LinearLayout layout_method;
	private ImageView iv_pop_dismiss;
	private TextView tv_choose_name;
	private ListView lv_list;
	private Button btn_pop_sure;
	private DialogAdapter adapter_dialog;
	private List<MyProductRefuseReason> reasonList = new ArrayList<MyProductRefuseReason>();
	/**
	 * Id of the chosen cancel reason; empty until a row is tapped, and kept between openings of
	 * the panel.
	 */
	private String refund_category_id = "";
	private String order_id = "";
	private OrderStatusCategory mOrderCategory;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pcs_fragment_all_order, null);
		pro = new CustomProgressDialog(getActivity());
		pro = CustomProgressDialog.createDialog(getActivity());
		initView(view);
		// initView has already run with the previous list, but DialogAdapter reads this field on
		// every call, so it uses the app-wide list from here on.
		reasonList = MainApplication.getInstance().getMycancleReasonList();
		mOrderCategory = MainApplication.getInstance().getmOrderCategoryBean();
		if (mOrderCategory != null) {
			status_id = mOrderCategory.getCategories().getRating().getOrder_status_id();
			Log.e("PCSWaitComment_status_id: ", status_id+"---");
		}
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			boolean isLoad = getArguments().getBoolean("isLoad", false);
			if (isLoad)
				setUserVisibleHint(true);
		}

	}

	/**
	 * fragment可见调用的方法,第一次可见时加载数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loading starts only once the view has been created and only once.
		// onActivityCreated calls this with true when the "isLoad" argument is set, so the first
		// page can load without a visibility change.
		if (view != null) {
			if (isVisibleToUser && !mHasLoadedOnce) {
				pro.show();
				new getData().execute();
				mHasLoadedOnce = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void onResume() {

		super.onResume();
		// The flag is not reset here, so each resume reloads the first page while it stays 1.
		if (PCSJsonXutil.getInstance().id_Order_refesh == 1) {
			pro.show();
			start = 0;
			new getData().execute();
		}
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void initView(View view) {
		ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		image = (ImageView) view.findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, getActivity(),
				R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);
		my_list = (MyExpandableListView) view.findViewById(R.id.my_list);
		my_list.setGroupIndicator(null);
		orderAdapter = new PCSMyOrderAdapter(getActivity());
		my_list.setAdapter(orderAdapter);
		// Returning true consumes group taps, so the groups expanded after each load cannot be
		// collapsed.
		my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		// PopDislog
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

		// 设置时删除底部加载更多布局
		my_list.removeFootView();

		my_list.setPullRefreshEnable(true);
		my_list.setPullLoadEnable(true);
		my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Before the first load completes loadFinish is still false, so a pull at that
				// point does nothing.
				if (loadFinish == true) {
					loadFinish = false;
					start = 0;
					new getData().execute();
				}
			}

			@Override
			public void onLoadMore() {
				// Advances to the next page, e.g. start 0 becomes 20 and the request asks for
				// orders 20 to 39; otherwise load-more is turned off until the next result turns
				// it back on.
				if (ifFooter == false && loadFinish == true) {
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
		// Sends the cancel request with whatever reason is selected, which is an empty string if
		// none was tapped.
		case R.id.btn_pop_sure:
			layout_method.setVisibility(View.GONE);
			layout_method.setAnimation(AnimationUtil.moveToViewBottom());
			Log.e("refund_category_id: ", refund_category_id + "---");
			pro.show();
			new Thread() {
				@Override
				public void run() {
					try {
						JSONObject obj = new JSONObject();
						obj.put("refund_category_id", refund_category_id);
						// Cleared first so that, if the request throws, the handler parses an
						// empty string, gets a JSONException and shows nothing, rather than
						// reusing an older response.
						result = "";
						result = Httpconection.httpClient(getActivity(),
								Global.pcs_cancle_order + "/" + order_id, obj);
						Log.e("result: ", result + "---");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent whether or not the request succeeded, so the progress dialog is always
					// dismissed.
					startHandler.sendEmptyMessage(0);
				};
			}.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles message 0 from the cancel thread: on success it reloads the first page, on a server
	 * error it shows the returned error, and on null or "error" it shows a network toast.
	 */
	private Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pro.dismiss();
				try {
					if (result != null && !result.equals("error")) {
						JSONObject obj = new JSONObject(result);
						if (obj.getBoolean("success")) {
							pro.show();
							start = 0;
							new getData().execute();
						} else {
							PCSJsonXutil.getInstance().toastError(obj);
						}
					} else
						ToastUtil.NetworkToast(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	// 取消原因dialog
	private class DialogAdapter extends BaseAdapter {
		/**
		 * Written by setItem; the highlight in getView is decided by refund_category_id, so
		 * setItem serves to trigger a redraw.
		 */
		private int item = 0;

		public void setItem(int i) {
			item = i;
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

		@TargetApi(16)
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every call looks up the child views again and resets both the
			// highlighted and the plain state.
			if (convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_play, null);
			ImageView image = null;
			TextView tv_name = null;
			CheckBox check = null;
			LinearLayout layout = null;
			image = (ImageView) convertView
					.findViewById(me.shihao.library.R.id.image);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			check = (CheckBox) convertView.findViewById(R.id.check);
			layout = (LinearLayout) convertView.findViewById(R.id.layout);
			image.setVisibility(View.GONE);
			tv_name.setText(reasonList.get(position).getName());
			if (refund_category_id != null
					&& reasonList.get(position).getRefund_category_id() != null
					&& reasonList
							.get(position)
							.getRefund_category_id()
							.equals(refund_category_id)) {
				layout.setBackground(getActivity().getResources().getDrawable(
						R.drawable.dialog_bg_play_select_true));
				check.setChecked(true);
			} else {
				layout.setBackground(getActivity().getResources().getDrawable(
						R.drawable.dialog_bg_play_select_false));
				check.setChecked(false);
			}
			// setItem only schedules a redraw, so the id stored on the next line is already set
			// when rows are drawn again.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setItem(position);
					refund_category_id = reasonList.get(position)
							.getRefund_category_id();
				}
			});
			return convertView;
		}
	}

	/**
	 * 停止刷新和加载更多
	 */
	private void stop() {
		my_list.stopRefresh();
		my_list.stopLoadMore();
	}

	// getData
	class getData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Requests one page, e.g. status_id=X&start=20&limit=20; onPostExecute reads the
			// shared result field rather than its argument.
			result = Httpconection.HttpClientGet(getActivity(),
					Global.purchasing_add_newOrder + "?status_id=" + status_id
							+ "&start=" + start + "&limit=" + limit);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				pro.dismiss();
				stop();
				pro.dismiss();
				// Re-opens the list listener to new requests and re-enables both pull gestures.
				loadFinish = true;
				my_list.setPullRefreshEnable(true);
				my_list.setPullLoadEnable(true);
				// The page list is always emptied; the full list is emptied only for the first
				// page, so a refresh replaces the rows while load-more appends to them.
				myOrderList.clear();
				if (start == 0)
					myOrderListAll.clear();
				if (result != null && !result.equals("error")) {
					JSONObject obj = new JSONObject(result);
					if (obj.get("success").equals(true)) {
						JSONArray array = obj.getJSONObject("data").getJSONArray("purchasing_agent_orders");
						// The no-data image depends on this page alone, so an empty load-more page
						// also shows it.
						if (array.length()==0) ll_image.setVisibility(View.VISIBLE);
						else ll_image.setVisibility(View.GONE);
						myOrderList = PCSJsonXutil.getInstance().mOrdersBeanList(array.toString());
						// The non-short-circuit & still evaluates size() when myOrderList is null.
						// A footer is added only when this page holds a full page of limit orders;
						// any other count marks the list as having no more pages.
						if (myOrderList != null
								& myOrderList.size() == limit) {
							my_list.addFootView();
							ifFooter = false;
						} else {
							ifFooter = true;
						}
						myOrderListAll.addAll(myOrderList);
						orderAdapter.setList(myOrderListAll);
						// Expands each group so every order's items are visible.
						for (int i = 0; i < myOrderListAll.size(); i++) {
							my_list.expandGroup(i);
						}
					} else {
						PCSJsonXutil.getInstance().toastError(obj);
					}
				} else {
					ToastUtil.NetworkToast(0);
					// Rolls the offset back so the next load-more asks for the same page, e.g. a
					// failed load at start 20 returns to 0 and the retry asks for 20 again.
					if (start > 0) {
						start = start - limit;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed response rolls the offset back in the same way as a network failure.
				if (start > 0) {
					start = start - limit;
				}
			}
		}
	}
}
