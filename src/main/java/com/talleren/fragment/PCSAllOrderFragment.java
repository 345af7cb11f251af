/*
 * Loads the user's purchasing-agent orders from the server page by page and shows them in an
 * expandable list whose groups are always expanded, with pull-to-refresh and load-more. It also
 * lets the user cancel an order by choosing a reason in a slide-up panel. The getData task reads
 * the shared start and limit fields and appends each page to myOrderListAll; every refresh path
 * sets start to 0 first. To cancel, the adapter's canacleOrder callback stores order_id and shows
 * the panel, and a row tap stores refund_category_id. The confirm button then posts the request on
 * a worker thread, and startHandler reloads from the first page on success.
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
import com.talleren.bean.PurchasingagentOrdersBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCSAllOrderFragment extends Fragment implements View.OnClickListener {

	private View view;
	private LinearLayout ll_image;
	private ImageView image;
	private MyExpandableListView my_list;
	private PCSMyOrderAdapter orderAdapter;
	private CustomProgressDialog pro;
	/**
	 * Shared response slot: written by doInBackground and by the cancel thread, then read on the
	 * main thread in onPostExecute and handleMessage.
	 */
	private String result;

	/**
	 * Makes the visibility-triggered first load happen once; later reloads come from refresh paths
	 * instead.
	 */
	private boolean mHasLoadedOnce;

	private List<PurchasingagentOrdersBean> myOrderList = new ArrayList<PurchasingagentOrdersBean>();
	private List<PurchasingagentOrdersBean> myOrderListAll = new ArrayList<PurchasingagentOrdersBean>();
	/**
	 * Row offset of the page being requested: 0 on refresh, raised by limit on each load-more (the
	 * third page asks for start=40 when limit is 20).
	 */
	private int start = 0;
	private int limit = 20;
	/**
	 * Set to true when the last page held fewer than limit rows, which blocks further load-more
	 * requests.
	 */
	private boolean ifFooter = false;
	/**
	 * False while a request started from a pull gesture is running; the gesture listeners ignore
	 * input until onPostExecute sets it back to true.
	 */
	private boolean loadFinish = false;

	private LinearLayout layout_method;
	private ImageView iv_pop_dismiss;
	private TextView tv_choose_name;
	private Button btn_pop_sure;
	private DialogAdapter adapter_dialog;
	private ListView lv_list;
	private List<MyProductRefuseReason> reasonList = new ArrayList<MyProductRefuseReason>();
	/**
	 * Id of the chosen cancel reason; it stays empty until a reason row is tapped and is sent
	 * unchanged in the cancel request.
	 */
	private String refund_category_id = "";
	private String order_id = "";
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.pcs_fragment_all_order, null);

		new CustomProgressDialog(getActivity());
		pro = CustomProgressDialog.createDialog(getActivity());
		// Can be null, in which case initView attaches no adapter to the reason list.
		reasonList = MainApplication.getInstance().getMycancleReasonList();
		
		initView(view);

		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// An isLoad argument starts loading as soon as the activity exists, without waiting for a
		// visibility change from a pager.
		if (getArguments() != null && getArguments().getBoolean("isLoad", false)) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false before the view is attached, so a hint delivered that early starts
		// nothing; onActivityCreated calls this again for the isLoad case.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			pro.show();
			new getData().execute();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the shared flag is 1, the list is reloaded from the first page on resume; a
		// successful load sets the flag back to 0.
		if (PCSJsonXutil.getInstance().id_Order_refesh == 1) {
			pro.show();
			start = 0;
			new getData().execute();
		}
	}
	
	private void initView(View view) {

		ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		image = (ImageView) view.findViewById(R.id.image);
		Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		
		my_list = (MyExpandableListView) view.findViewById(R.id.my_list);
		my_list.setGroupIndicator(null);
		orderAdapter = new PCSMyOrderAdapter(getActivity());
		my_list.setAdapter(orderAdapter);
		my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				// Returning true consumes group clicks, so the user cannot collapse a group.
				return true;
			}
		});
		
		layout_method = (LinearLayout) view.findViewById(R.id.layout_method);
		iv_pop_dismiss = (ImageView) view.findViewById(R.id.iv_pop_dismiss);
		tv_choose_name = (TextView) view.findViewById(R.id.tv_choose_name);
		tv_choose_name.setText(getActivity().getResources().getString(R.string.cancle_reason));
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		btn_pop_sure = (Button) view.findViewById(R.id.btn_pop_sure);
		iv_pop_dismiss.setOnClickListener(this);
		btn_pop_sure.setOnClickListener(this);
		
		if(reasonList!=null){
			adapter_dialog = new DialogAdapter();
			lv_list.setAdapter(adapter_dialog);
		}
		
		// The footer stays hidden until a full page arrives; onPostExecute adds it then.
		my_list.removeFootView();
		my_list.setPullRefreshEnable(true);
		my_list.setPullLoadEnable(true);
		my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (loadFinish) {
					loadFinish = false;
					//加载显示项置为第0项
					start = 0;
					new getData().execute();
				}
			}

			@Override
			public void onLoadMore() {
				if (!ifFooter && loadFinish) {
					loadFinish = false;
					//加载显示项下标增加limit，即在原有基础继续加limit项
					start = start + limit;
					new getData().execute();
				} else {
					// Reached when the last page was short or a load is still running; load-more
					// is switched off until onPostExecute enables it again.
					loadFinish = true;
					my_list.setPullLoadEnable(false);
				}
			}
		});
		
		orderAdapter.setOnRefeshList(new PCSMyOrderAdapter.RefeshList() {
			@Override
			public void refeshList() {
				pro.show();
				start = 0;
				new getData().execute();
			}

			@Override
			public void canacleOrder(String purchasing_agent_order_id) { // 取消订单
				layout_method.setVisibility(View.VISIBLE);
				layout_method.setAnimation(AnimationUtil.moveToViewLocation());
				adapter_dialog.notifyDataSetChanged();
				order_id = purchasing_agent_order_id;
			}
		});
	}

	class getData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... strings) {
			// The query carries the paging window, for example ?start=20&limit=20 for the second
			// page.
			result = Httpconection.HttpClientGet(getActivity(), Global.purchasing_add_newOrder + "?start=" + start +"&limit=" + limit);
			return result;
		}
		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			try {
				stop();
				pro.dismiss();
				loadFinish = true;
				my_list.setPullRefreshEnable(true);
				my_list.setPullLoadEnable(true);
				// myOrderList holds only the page that just arrived; myOrderListAll keeps every
				// page.
				myOrderList.clear();
				
				//判断是否下拉刷新.是则清空集合 ， 填充
				if (start == 0)
					myOrderListAll.clear();
				if (result != null && !result.equals("error")) {
					JSONObject obj = new JSONObject(result);
					if (obj.get("success").equals(true)) {
						JSONArray array = obj.getJSONObject("data").getJSONArray("purchasing_agent_orders");
						//刷新页面时，没有数据，显示无数据画面
						if(array.length() == 0 && start == 0){
							ll_image.setVisibility(View.VISIBLE);
						}else {
							ll_image.setVisibility(View.GONE);
						}						
						myOrderList = PCSJsonXutil.getInstance().mOrdersBeanList(array.toString());

						//判断本次加载的对象是否满足显示条件。
						//1.不为null 2.长度为20
						if (myOrderList != null & myOrderList.size() == limit) {
							my_list.addFootView();
							ifFooter = false;
						} else {
							ifFooter = true;
						}

						//结合旧的数据
						myOrderListAll.addAll(myOrderList);
						orderAdapter.setList(myOrderListAll);
						
						// Each group is expanded after every load, because group clicks are
						// consumed and cannot expand them.
						for (int i = 0; i < myOrderListAll.size(); i++) {
							my_list.expandGroup(i);
						}
						
						PCSJsonXutil.getInstance().id_Order_refesh = 0;
					} else {
						PCSJsonXutil.getInstance().toastError(obj);
					}
				} else {
					ToastUtil.NetworkToast(0);
					// Rolls the offset back so the next load-more asks for the same page again: a
					// failed start=40 becomes 20, and the next load-more requests 40 again.
					if (start > 0) {
						start = start - limit;
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// Applies the same rollback when the response cannot be parsed.
				if (start > 0) {
					start = start - limit;
				}
			}
		}
	}
	
	private void stop() {
		my_list.stopRefresh();
		my_list.stopLoadMore();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_pop_dismiss: // 取消按钮
			layout_method.setVisibility(View.GONE);
			layout_method.setAnimation(AnimationUtil.moveToViewBottom());
			break;
		case R.id.btn_pop_sure: // 校验是否取消订单
			layout_method.setVisibility(View.GONE);
			layout_method.setAnimation(AnimationUtil.moveToViewBottom());
			pro.show();
			// The request runs off the main thread, and the handler is notified even after an
			// exception, so the progress dialog is always dismissed.
			new Thread(){
				public void run() {
					try {
						JSONObject obj = new JSONObject();
						obj.put("refund_category_id", refund_category_id);
						// When the request throws, result stays empty, so parsing it in the
						// handler fails and is caught there.
						result = "";
						result = Httpconection.httpClient(getActivity(), Global.pcs_cancle_order + "/" + order_id, obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					startHandler.sendEmptyMessage(0);
				};
			}.start();
			break;
		}
	}

	// 取消订单回调
	private Handler startHandler = new Handler() {
		// The no-argument Handler uses the looper of the thread that creates the fragment, and
		// this method runs there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pro.dismiss();
				try {
					if (result != null && !result.equals("error")) {
						JSONObject object = new JSONObject(result);
						if (object.getBoolean("success")) {
							// A successful cancel reloads from the first page so the order list
							// reflects the cancellation.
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
			}
		}
	};

	//取消原因对话框adapter
	private class DialogAdapter extends BaseAdapter {

		/**
		 * Holds the index of the tapped row; getView decides the highlight by comparing
		 * refund_category_id, not by this value.
		 */
		private int item = 0;

		public void setItem(int item) {
			this.item = item;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return reasonList.size() == 0 ? 0 : reasonList.size();
		}

		@Override
		public Object getItem(int i) {
			return reasonList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_play, null);
			}
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			CheckBox check = (CheckBox) view.findViewById(R.id.check);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

			image.setVisibility(View.GONE);
			tv_name.setText(reasonList.get(i).getName());

			// A row is highlighted when its id equals the selected refund_category_id; rows with a
			// null id never match.
			if (refund_category_id != null  && reasonList.get(i).getRefund_category_id() != null && reasonList.get(i).getRefund_category_id().equals(refund_category_id)) {
				layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_true));
				check.setChecked(true);
			} else {
				layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
				check.setChecked(false);
			}
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// notifyDataSetChanged only requests a redraw, which runs after this click
					// handler returns, so the rebuilt rows see the id stored on the next line.
					setItem(i);
					refund_category_id = reasonList.get(i).getRefund_category_id();
				}
			});
			return view;
		}
	}
}
