/*
 * Shows the user's orders from the orders endpoint in pages of 10 inside a pull-to-refresh
 * XListView, building Orders and Product beans from the JSON reply. Loads start from lazyLoad once
 * the view exists and the fragment is visible, from the adapter's reload callback, from onResume,
 * and from the list's refresh and load-more gestures, and every path ends in OrdersAsyncTask. The
 * refresh flag works as a gate: each start clears it and onPostExecute sets it again, so gestures
 * made while a request runs only stop the list's spinners. The page field is the start offset
 * shared by the request and the parser.
 */
package com.example.frament;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.activity.Orders_allActivity;
import com.example.adapter.OrdersAdapter;
import com.example.app.MainApplication;
import com.example.bean.Orders;
import com.example.bean.Product;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.hyphenate.helpdesk.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllOrderFrament extends LazyFragment implements
		XListView.IXListViewListener {

	private AllOrderFrament frament;

	private XListView xlist_orders;
	private MainApplication app = MainApplication.getInstance();
	private OrdersAdapter myadapter;
	List<Orders> orders = new ArrayList<Orders>();
	private Handler mHandler;
	/**
	 * Start offset sent with each request; reset to 0 for a fresh load and raised by 10 after
	 * every successful reply, e.g. 0, 10, 20.
	 */
	private int page = 0;
	private boolean isPrepared;
	private ImageView img_nodata;
	/**
	 * Cleared after the first successful reply so that later lazyLoad calls do not fetch again.
	 */
	private boolean ifload = true;
	private List<String> aLLorder;
	private boolean refresh = true;
	/**
	 * Last task started, recorded in its onPreExecute so Refresh can cancel it.
	 */
	private OrdersAsyncTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orders_frament, container, false);
		mHandler = new Handler();
		xlist_orders = (XListView) view.findViewById(R.id.xlist_orders);
		img_nodata = (ImageView) view.findViewById(R.id.img_nodata);
		xlist_orders.setXListViewListener(this);
		xlist_orders.setPullLoadEnable(true);

		myadapter = new OrdersAdapter(getActivity(), orders, 0);
		xlist_orders.setAdapter(myadapter);
		// Must be set before the lazyLoad call below, whose guard returns early while it is false.
		isPrepared = true;
		Util.setImageLanguage(img_nodata, getActivity(), R.drawable.nodata_cn,
				R.drawable.nodata_en, R.drawable.nodata_hk);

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
		// Reloads from offset 0 on returning to this screen, but only while the application-wide
		// flag equals 1.
		if (MainApplication.id_cancle_order == 1) {
			Refresh();
		}
	}

	@Override
	protected void lazyLoad() {
		// Fetches only when the view is built, the fragment is visible and no reply has been
		// applied yet; the first request uses the current offset, which starts at 0.
		if (!isPrepared || !isVisible || !ifload) {
			return;
		}
		((Orders_allActivity) getActivity()).ProShow();
		refresh = false;
		new OrdersAsyncTask().execute();

	}

	/**
	 * Starts again from offset 0 without checking `refresh`. A request that is still in flight is
	 * cancelled so its result is not applied.
	 */
	public void Refresh() {

		((Orders_allActivity) getActivity()).ProShow();
		if (task != null)
			task.cancel(false);
		page = 0;
		refresh = false;
		new OrdersAsyncTask().execute();
	}

	@Override
	public void onRefresh() {
		// While a request is in flight refresh is false, so the gesture just ends the spinner
		// instead of starting a second request.
		if (refresh) {
			page = 0;
			refresh = false;
			new OrdersAsyncTask().execute();
		} else {
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		// Keeps the current offset, so the request asks for the 10 orders after the ones already
		// shown.
		if (refresh) {
			refresh = false;
			new OrdersAsyncTask().execute();
		} else {
			onLoad();
		}

	}

	private void onLoad() {
		xlist_orders.stopRefresh();
		xlist_orders.stopLoadMore();
	}

	class OrdersAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			task = this;
		}

		protected String doInBackground(String... params) {
			String data = null;
			// With page 20 the query is "?limit=10&start=20".
			data = Httpconection
					.HttpGet(getActivity(), Global.orders + "?limit=" + 10
							+ "&start=" + page);
			Log.e("TAG", "==" + data);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			onLoad();
			// Reopened before the error check so that gestures work again even after a failed
			// request.
			refresh = true;

			if (getActivity() != null)
				((Orders_allActivity) getActivity()).Prodismiss();
			List<Orders> list = new ArrayList<Orders>();
			// A null reply or the text "error" shows the network toast and leaves the list and the
			// offset untouched.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				return;
			}
			try {
				JSONObject jsonobj = new JSONObject(result);
				if (jsonobj.getBoolean("success")) {
					// On a first page the list is replaced; the adapter only sees the new list
					// through the setList call further down.
					if (page == 0)
						orders = new ArrayList<Orders>();
					ifload = false;
					// The offset grows by 10 whatever number of orders the reply holds.
					page = page + 10;
					JSONArray jsonarra = jsonobj.getJSONObject("data")
							.getJSONArray("orders");

					// Order ids found in the activity's list are marked unread (ifread false)
					// below; any other id is marked read.
					if (getActivity() != null)
						aLLorder = ((Orders_allActivity) getActivity())
								.getaLLorder();

					for (int i = 0; i < jsonarra.length(); i++) {
						JSONObject jsonObject = jsonarra.getJSONObject(i);

						Orders order = new Orders();
						List<Product> Productlist = new ArrayList<Product>();

						// Each getString throws on a missing key, and that exception or a
						// non-numeric quantity ends in the catch below, so the adapter keeps its
						// previous list.
						order.setId(jsonObject.getString("order_id"));
						order.setPay_id(jsonObject.getString("pay_id"));
						order.setRefund_id(jsonObject.getString("refund_id"));
						if (jsonObject.has("allow_rating_additional"))
							order.setAllow_rating_additional(jsonObject
									.getString("allow_rating_additional"));
						order.setRefund_status_name(jsonObject
								.getString("refund_status_name"));
						if (aLLorder != null
								&& aLLorder.contains(jsonObject
										.getString("order_id"))) {
							order.setIfread(false);
						} else {
							order.setIfread(true);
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

						for (int k = 0; k < len; k++) {
							JSONObject item = jsonarray.getJSONObject(k);
							Product line = new Product();
							line.setName(item.getString("name"));
							line.setModel(item.getString("model"));
							// The ordered quantity becomes both the current value and the upper
							// bound, with 1 as the lower bound.
							line.setQuantity(Integer.parseInt(item
									.getString("quantity")));
							line.setMaximum(Integer.parseInt(item
									.getString("quantity")));
							line.setMinimum(1);
							line.setPrice(item.getString("price"));
							line.setSub_currency(item
									.getString("currency_symbol"));
							line.setSub_price(item.getString("price_value"));
							line.setTotal(item.getString("total"));
							line.setOrder_product_id(item
									.getString("order_product_id"));
							line.setKey(item.getString("product_id"));
							line.setImgurl(item.getString("image"));
							if (item.has("weight"))
								line.setWeight(item.getDouble("weight"));
							if (item.has("weight_unit"))
								line.setWeight_unit(item
										.getString("weight_unit"));

							Productlist.add(line);
						}
						order.setProduct(Productlist);
						list.add(order);
					}
					// Fewer than 10 orders means there is no further page, e.g. a reply with 7
					// orders shows the last-page toast.
					if (list != null && list.size() < 10)
						ToastUtil.Toast(R.string.lastpage);

					orders.addAll(list);
					myadapter.setList(orders, 0);
				}
				// The empty-state image is shown for an empty list and hidden again once orders
				// arrive.
				if (orders == null || orders.size() == 0) {

					xlist_orders.setVisibility(View.GONE);
					img_nodata.setVisibility(View.VISIBLE);
				} else {
					xlist_orders.setVisibility(View.VISIBLE);
					img_nodata.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
