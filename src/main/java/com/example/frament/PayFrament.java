/*
 * Shows the user's orders in the first status category of the application's order-status list,
 * loading them ten at a time into a pull-to-refresh XListView. Pages load when the fragment first
 * becomes visible, on pull-down, on load-more, on the adapter's reload callback and on resume
 * after an order cancel. Every path starts an OrdersAsyncTask, which calls the orders endpoint
 * with the current offset and, on success, replaces or extends the shared orders list. The refresh
 * flag acts as the in-flight guard: it is cleared before a request and set again when the response
 * arrives.
 */
package com.example.frament;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.activity.Orders_allActivity;
import com.example.adapter.OrdersAdapter;
import com.example.app.MainApplication;
import com.example.bean.Order_status_category;
import com.example.bean.Orders;
import com.example.bean.Product;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayFrament extends LazyFragment implements XListView.IXListViewListener{
	private boolean isPrepared;
	private MainApplication app = MainApplication.getInstance();
	private XListView xlist_orders;
	private OrdersAdapter myadapter;
	private ImageView img_nodata;
	/**
	 * Backing list handed to the adapter; it is replaced with a new list when page 0 arrives and
	 * extended for later pages.
	 */
	List<Orders> orders = new ArrayList<Orders>();
	/**
	 * Start offset for the next request; it grows by 10 per successful response, so after two
	 * pages it is 20.
	 */
	private int page = 0;
	/**
	 * Cleared after the first successful response, so lazyLoad fetches only once per fragment
	 * instance.
	 */
	private boolean ifload = true;
	private String id = "";
	/**
	 * True when no order request is pending; pull and load-more gestures are ignored while it is
	 * false.
	 */
	private boolean refresh = true;
	private Handler mHandler;
	private DataHelper dh;
	private List<String> aLLorder;
	/**
	 * Most recently started task, recorded in onPreExecute so Refresh can cancel it.
	 */
	private OrdersAsyncTask task;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orders_frament, container, false);
		dh = new DataHelper(getActivity());
		mHandler = new Handler();
		List<Order_status_category> list = app.getOrder_statusList();
		Order_status_category Paid = new Order_status_category();
		// The status ids of the first category are comma-joined into the query value, e.g.
		// statuses "2" and "3" give "2,3"; with no categories id stays empty.
		if (list != null && list.size() > 0) {
			Paid = list.get(0);
			StringBuilder sb = new StringBuilder();
			for (String str : Paid.getStatus()) {
				sb.append(str).append(",");
			}
			// Removes the trailing comma left by the loop.
			sb.deleteCharAt(sb.length() - 1);
			id = sb.toString();
		}
		img_nodata = (ImageView) view.findViewById(R.id.img_nodata);
		xlist_orders = (XListView) view.findViewById(R.id.xlist_orders);
		xlist_orders.setXListViewListener(this);
		xlist_orders.setPullLoadEnable(true);
		myadapter = new OrdersAdapter(getActivity(), orders,1);
		xlist_orders.setAdapter(myadapter);
		isPrepared = true;
		Util.setImageLanguage(img_nodata, getActivity(),
				R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);

		// Loads immediately if the fragment is already visible; otherwise LazyFragment is expected
		// to call lazyLoad later.
		lazyLoad();
		myadapter.setReloadListener(new OrdersAdapter.ReloadListener() {

			@Override
			public void onReload() {
				Refresh();
			}
		});
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// A static flag set elsewhere signals that an order was cancelled; it is reset here before
		// reloading so the reload happens once.
		if (MainApplication.id_cancle_order==1) {
			MainApplication.id_cancle_order = 0;
			Refresh();
		}
	}
	@Override
	protected void lazyLoad() {
		// Skips loading until the view exists and the fragment is visible, and after a first page
		// has already loaded.
		if (!isPrepared || !isVisible || !ifload) {
			return;
		}
		((Orders_allActivity)getActivity()).ProShow();
		refresh = false;
		new OrdersAsyncTask().execute();
	}
	public void Refresh(){
		((Orders_allActivity)getActivity()).ProShow();
		// Restarts from the first page; the response handler then replaces orders instead of
		// appending to it. A request still in flight is cancelled so its result is not applied.
		if (task != null)
			task.cancel(false);
		page = 0;
		refresh = false;
		new OrdersAsyncTask().execute();
	}
	class OrdersAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			task = this;
		}

		@Override
		protected String doInBackground(String... paramss) {
			// Requests one page of up to ten orders starting at the current offset, filtered by
			// the joined status ids.
			String data = Httpconection.HttpGet(getActivity(),
					Global.orders + "?order_status_id="
							+ id + "&limit=10&start=" + page);
			return data;
		}

		protected void onPostExecute(String result) {
			// 数据处理
			onLoad();
			refresh = true;
			if (getActivity() != null) {
				((Orders_allActivity)getActivity()).Prodismiss();
			}
			List<Orders> list = new ArrayList<Orders>();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						// Offset 0 means a refresh, so a fresh list replaces the previous orders
						// instead of being appended to.
						if (page == 0) {
							orders = new ArrayList<Orders>();
						}
						ifload = false;
						page = page + 10;
						JSONArray jsonarra = jsonobj.getJSONObject("data")
								.getJSONArray("orders");
						if ((Orders_allActivity)getActivity() != null) {
							// Order ids held by the activity; an order whose id appears there is
							// marked unread.
							aLLorder = ((Orders_allActivity)getActivity()).getaLLorder();
						}
						for (int i1 = 0; i1 < jsonarra.length(); i1++) {
							JSONObject jsonObject = jsonarra
									.getJSONObject(i1);
							Orders order = new Orders();
							List<Product> Productlist = new ArrayList<Product>();
							order.setId(jsonObject.getString("order_id"));
							if (aLLorder.contains(jsonObject.getString("order_id"))) {
								order.setIfread(false);
							}else {
								order.setIfread(true);
							}
							order.setPay_id(jsonObject.getString("pay_id"));
							if (jsonObject.has("allow_rating_additional")) {
								order.setAllow_rating_additional(jsonObject.getString("allow_rating_additional"));
							}
							order.setDate_added(jsonObject
									.getString("payment_time"));
							order.setTotal(jsonObject.getString("total"));
							order.setOrder_status_id(jsonObject
									.getString("order_status_id"));
							order.setStatus(jsonObject.getString("status"));
							order.setConfirm_receipt_time(jsonObject
									.getString("confirm_receipt_time"));
							order.setShipping_time(jsonObject
									.getString("shipping_time"));
							order.setShipping_method(jsonObject
									.getString("shipping_method"));
							JSONArray jsonarray = jsonObject
									.getJSONArray("order_products");
							int len = jsonarray.length();
							for (int e = 0; e < len; e++) {
								JSONObject item = jsonarray.getJSONObject(e);
								Product line = new Product();
								line.setName(item.getString("name"));
								line.setModel(item.getString("model"));
								// The ordered quantity is used both as the current quantity and as
								// the maximum, with 1 as the minimum, so "3" gives quantity 3 in
								// the range 1 to 3.
								line.setQuantity(Integer.parseInt(item
										.getString("quantity")));
								line.setMaximum(Integer.parseInt(item
										.getString("quantity")));
								line.setMinimum(1);
								line.setPrice(item.getString("price"));
								line.setTotal(item.getString("total"));
								line.setOrder_product_id(item
										.getString("order_product_id"));
								line.setKey(item.getString("product_id"));
								line.setImgurl(item.getString("image"));
								if (item.has("weight")) {
									line.setWeight(item.getDouble("weight"));
								}
								if (item.has("weight_unit")) {
									line.setWeight_unit(item.getString("weight_unit"));
								}
								Productlist.add(line);
							}
							order.setProduct(Productlist);
							list.add(order);
						}
						// A batch of fewer than ten orders, e.g. seven, is taken as the last page.
						if (list != null && list.size() < 10) {
							ToastUtil.Toast(R.string.lastpage);
						}
						
						orders.addAll(list);
						myadapter.setList(orders, 1);
					}
					// Also reached when success is false, so an empty list then shows the no-data
					// image as well.
					if (orders == null
							|| orders.size() == 0) {
						xlist_orders.setVisibility(View.GONE);
						img_nodata.setVisibility(View.VISIBLE);
						// With nothing to show, stored push records of this type are read and
						// deleted locally, then the push id, if any, is sent to the server.
						String push_id= dh.PushIdbyUId(null, new String[]{"shopping_order_update_paid"});
						dh.DelPushByUid(null, new String[]{"shopping_order_update_paid"});
						if (!push_id.equals("")) {
							new PushIDAsyncTask().execute(new String[]{push_id});
						}
					} else {
						xlist_orders.setVisibility(View.VISIBLE);
						img_nodata.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A null or "error" response means the request failed.
				ToastUtil.NetworkToast(0);
			}
		}
	}

	@Override
	public void onRefresh() {
		// A pull-down while a request is pending only stops the header animation.
		if (refresh) {
			page = 0;
			refresh = false;
			new OrdersAsyncTask().execute();
		}else {
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		// Keeps the current offset, so the request returns the page after those already shown.
		if (refresh) {
			refresh = false;
			new OrdersAsyncTask().execute();
		}else {
			onLoad();
		}
	}

	private void onLoad() {
		xlist_orders.stopRefresh();
		xlist_orders.stopLoadMore();
	}

	/**
	 * Sends a request to the push endpoint with the given push id; an exception is printed and
	 * yields a null result.
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... paramss) {
			String pushid = paramss[0];
			String data = null;
			try {
				data = Httpconection.httpClient(
						getActivity(), Global.push + "/" + pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		protected void onPostExecute(String result) {
			if (result != null && result.equals("error")) {
				
			}
		}
	}
}
