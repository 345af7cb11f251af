/*
 * Lists orders whose status ids come from entry 2 of the application's order-status list,
 * requesting ten per page from the orders endpoint. onCreateView builds the status filter, adapter
 * and list, and then lazyLoad starts the first OrdersAsyncTask; Refresh, onRefresh and onLoadMore
 * start later ones. Each task reads the shared page offset and refresh guard, parses orders with
 * their products, and swaps between the list and a no-data image depending on whether any orders
 * remain. An empty result also removes the stored push id for shipping updates and reports it
 * through PushIDAsyncTask.
 */
package com.example.frament;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class InboundOrderFrament extends LazyFragment implements
		XListView.IXListViewListener {

	private MainApplication app = MainApplication.getInstance();
	private OrdersAdapter myadapter;
	private XListView xlist_orders;
	/**
	 * Orders gathered over all loaded pages; a response at offset 0 replaces it with a new list.
	 */
	List<Orders> orders = new ArrayList<Orders>();
	/**
	 * Start offset for the next request; advances by 10 per successful response, the same as the
	 * limit.
	 */
	private int page = 0;
	/**
	 * True until a response succeeds; after that lazyLoad no longer fetches.
	 */
	private boolean ifload = true;
	private DataHelper dh;
	private boolean isPrepared;
	/**
	 * Joined status ids used as the order_status_id filter; empty if the application has no status
	 * list.
	 */
	private String id = "";
	private Handler mHandler;
	/**
	 * Request-in-flight guard: cleared when a task starts and set again when it completes.
	 */
	private boolean refresh = true;
	private ImageView img_nodata;
	/**
	 * Ids of orders the activity treats as unread.
	 */
	private List<String> aLLorder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("==========", "onCreateView");
		View view = inflater.inflate(R.layout.orders_frament, container, false);
		dh = new DataHelper(getActivity());
		mHandler = new Handler();
		List<Order_status_category> list = app.getOrder_statusList();
		Order_status_category Paid = new Order_status_category();
		StringBuilder sb = new StringBuilder();
		// Joins the status ids of entry 2 with commas and strips the last one, e.g. ["3"] becomes
		// "3" and ["3", "4"] becomes "3,4".
		if (list != null && list.size() >0) {
			Paid = list.get(2);
			
			for (String str : Paid.getStatus()) {
				sb.append(str).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			id = sb.toString();
		}

		img_nodata = (ImageView) view.findViewById(R.id.img_nodata);

		xlist_orders = (XListView) view.findViewById(R.id.xlist_orders);
		xlist_orders.setXListViewListener(this);
		xlist_orders.setPullLoadEnable(true);
		myadapter = new OrdersAdapter(getActivity(), orders,3);
		xlist_orders.setAdapter(myadapter);
		// Marked ready before lazyLoad so the load check passes once the views exist.
		isPrepared = true;

		Util.setImageLanguage(img_nodata, getActivity(), R.drawable.nodata_cn,
				R.drawable.nodata_en, R.drawable.nodata_hk);

		lazyLoad();
		
		// The adapter can trigger a full reload from offset 0 through Refresh.
		myadapter.setReloadListener(new OrdersAdapter.ReloadListener() {
			
			@Override
			public void onReload() {
				Refresh();
			}
		});

		return view;
	}

	@Override
	protected void lazyLoad() {
		// Skips loading until the views are built and the inherited isVisible flag is set, and
		// after the first successful load.
		if (!isPrepared || !isVisible || !ifload) {
			return;
		}

		((Orders_allActivity) getActivity()).ProShow();
		refresh = false;
		new OrdersAsyncTask().execute();
	}

	/**
	 * Forces a reload from offset 0 with the progress indicator, even while another request is
	 * running.
	 */
	public void Refresh() {
		((Orders_allActivity) getActivity()).ProShow();
		page = 0;
		refresh = false;
		new OrdersAsyncTask().execute();
	}

	/**
	 * Pull to refresh resets the offset to 0; while a request runs, the gesture only ends its
	 * animation.
	 */
	@Override
	public void onRefresh() {
		if (refresh) {
			page = 0;
			refresh = false;
			new OrdersAsyncTask().execute();
		} else {
			onLoad();
		}
	}

	/**
	 * Leaves page untouched, so the request continues after the orders already loaded.
	 */
	@Override
	public void onLoadMore() {
		if (refresh) {
			refresh = false;

			new OrdersAsyncTask().execute();
		} else {
			onLoad();
		}
	}

	/**
	 * Ends the pull-down and load-more animations of the list.
	 */
	private void onLoad() {
		xlist_orders.stopRefresh();
		xlist_orders.stopLoadMore();
	}

	/**
	 * Posts a push id to the push endpoint as part of the path; exceptions are printed and the
	 * result is null.
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			String pushid = params[0];

			String data = null;
			try {
				data = Httpconection.httpClient(getActivity(), Global.push + "/"+ pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.equals("error")) {

			}
		}

	}


	class OrdersAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// For id "3" on the second page the query is order_status_id=3&limit=10&start=10.
			String data = Httpconection.HttpGet(getActivity(), Global.orders+"?order_status_id="+id+"&limit=10&start="+page);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			onLoad();
			// Set before parsing so the guard reopens whatever the response holds.
			refresh = true;
			
			if (getActivity() != null) {
				((Orders_allActivity) getActivity()).Prodismiss();
			}
			List<Orders> list = new ArrayList<Orders>();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						// A response for offset 0 discards the earlier pages.
						if (page == 0) {
							orders = new ArrayList<Orders>();
						}
						
						ifload = false;
						// Moves the offset forward once success is confirmed, e.g. 10 becomes 20.
						page = page + 10;
						JSONArray jsonarra = jsonobj.getJSONObject("data").getJSONArray(
								"orders");
						if (getActivity() != null) {
							aLLorder = ((Orders_allActivity) getActivity())
									.getaLLorder();
						}
						for (int i = 0; i < jsonarra.length(); i++) {
							JSONObject jsonObject = jsonarra.getJSONObject(i);
							Orders order = new Orders();
							List<Product> Productlist = new ArrayList<Product>();
							order.setId(jsonObject.getString("order_id"));
							// An order whose id is in the activity's list is marked unread,
							// otherwise read.
							if (aLLorder.contains(jsonObject.getString("order_id"))) {
								order.setIfread(false);
							} else {
								order.setIfread(true);
							}
							order.setPay_id(jsonObject.getString("pay_id"));
							if (jsonObject.has("allow_rating_additional")) {
								order.setAllow_rating_additional(jsonObject
										.getString("allow_rating_additional"));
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
								// The quantity string is parsed twice, once as quantity and once
								// as the maximum; the minimum is fixed at 1.
								line.setQuantity(Integer.parseInt(item
										.getString("quantity")));
								line.setMaximum((Integer.parseInt(item
										.getString("quantity"))));
								line.setMinimum(1);
								line.setPrice(item.getString("price"));
								line.setTotal(item.getString("total"));
								line.setOrder_product_id(item
										.getString("order_product_id"));
								line.setKey(item.getString("product_id"));
								line.setImgurl(item.getString("image"));
								// weight and weight_unit are read only when the response carries
								// them.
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
						// Fewer than ten orders, e.g. 4, marks the last page with a toast.
						if (list != null && list.size() < 10) {
							ToastUtil.Toast(R.string.lastpage);
						}
						orders.addAll(list);
						// Passed again since orders may now be a new instance created for offset
						// 0.
						myadapter.setList(orders,3);
					}

					// Checked even when success is false, so the view matches whatever orders now
					// holds.
					if (orders == null || orders.size() == 0) {
						xlist_orders.setVisibility(View.GONE);
						img_nodata.setVisibility(View.VISIBLE);

						// The push record for shipping updates is read and removed locally, and
						// the id is sent to the server only if one was stored.
						String push_id=dh.PushIdbyUId(null, new String[] {"shopping_order_update_shipping"});
						dh.DelPushByUid(null, new String[] {"shopping_order_update_shipping"});
						if (!push_id.equals("")) {
							new PushIDAsyncTask().execute(push_id);
						}

					} else {
						// A non-empty list brings the list back and hides the no-data image.
						xlist_orders.setVisibility(View.VISIBLE);
						img_nodata.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Parsing errors are printed only, leaving the adapter without new data for
					// this response.
					e.printStackTrace();
				} 
			} else {
				// A null or "error" response keeps the current list and shows the network toast.
				ToastUtil.NetworkToast(0);
			}
		}
	}

}
