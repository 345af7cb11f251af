/*
 * Shows a paged list of orders whose status ids come from entry 3 of the application's
 * order-status list, fetched ten at a time from the orders endpoint. onCreateView builds the
 * comma-separated status filter and the list view. lazyLoad, Refresh and the XListView pull
 * callbacks each start an OrdersAsyncTask, which reads the shared page offset and reopens the
 * refresh guard when it finishes. onPostExecute turns each order and its products into beans,
 * appends them to orders and hands the list to OrdersAdapter. When the list ends up empty, the
 * stored push id for completed-order updates is deleted locally and, if one was found, sent to the
 * push endpoint through PushIDAsyncTask.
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

public class EvaluatedOrderFrament extends LazyFragment implements XListView.IXListViewListener {

	private MainApplication app = MainApplication.getInstance();
	private OrdersAdapter myadapter;
	private XListView xlist_orders;
	/**
	 * Orders accumulated across pages; replaced by a fresh list when a response for offset 0
	 * arrives, then passed to the adapter again.
	 */
	List<Orders> orders = new ArrayList<Orders>();
	/**
	 * Offset sent as the start parameter; it grows by 10 after every successful response to match
	 * limit=10, so requests go 0, 10, 20.
	 */
	private int page = 0;
	/**
	 * Cleared after the first successful response, so lazyLoad fetches only once; later loads come
	 * from pull gestures or Refresh.
	 */
	private boolean ifload = true;
	private DataHelper dh;
	private boolean isPrepared;
	/**
	 * Comma-separated status ids sent as order_status_id; stays empty when the application has no
	 * status list.
	 */
	private String id = "";
	private Handler mHandler;
	/**
	 * False while an OrdersAsyncTask is running and set back to true in onPostExecute, so pull
	 * gestures do not start overlapping requests.
	 */
	private boolean refresh = true;
	private ImageView img_nodata;
    /**
     * Order ids taken from the hosting activity; an order found here is marked unread.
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
		// Status ids from entry 3 are joined with a trailing comma that deleteCharAt then removes,
		// e.g. ["5", "7"] gives "5,7".
		if (list != null && list.size() >0) {
			Paid = list.get(3);
			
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
		myadapter = new OrdersAdapter(getActivity(), orders,4);
		xlist_orders.setAdapter(myadapter);
		// Set before lazyLoad so that its first call finds the views and adapter ready.
		isPrepared = true;
		
		Util.setImageLanguage(img_nodata, getActivity(), R.drawable.nodata_cn,
				R.drawable.nodata_en, R.drawable.nodata_hk);
		
		lazyLoad();
		
		// When the adapter asks for a reload, the list is fetched again from offset 0.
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
		// Loads only when the views exist, the inherited isVisible flag is set and no successful
		// load has happened yet.
		if (!isPrepared || !isVisible || !ifload) {
			return;
		}

		((Orders_allActivity) getActivity()).ProShow();
		refresh = false;
		new OrdersAsyncTask().execute();
	}
	
	/**
	 * Restarts from offset 0 with a progress indicator, without checking the refresh guard.
	 */
	public void Refresh() {
		((Orders_allActivity) getActivity()).ProShow();
		page = 0;
		refresh = false;
		new OrdersAsyncTask().execute();
	}

	/**
	 * Pull-down reload from offset 0; if a request is already running, only the pull animation is
	 * stopped.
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
	 * Keeps the current page, so the request fetches the ten orders after those already shown.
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
	 * Stops both the header and footer animations; called after every response and whenever a
	 * gesture is ignored.
	 */
	private void onLoad() {
		xlist_orders.stopRefresh();
		xlist_orders.stopLoadMore();
	}
	/**
	 * Sends a stored push id to the push endpoint as a path segment; a failed request is printed
	 * and yields null.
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
			// With id "5,7" and page 10 the query becomes order_status_id=5,7&limit=10&start=10.
			String data = Httpconection.HttpGet(getActivity(), Global.orders+"?order_status_id="+id+"&limit=10&start="+page);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			onLoad();
			// Reopened before parsing, so a failed or unparsable response still allows the next
			// pull.
			refresh = true;
			// Log.e throws on a null message, so the result is logged through String.valueOf
			// ahead of the null check below.
			Log.e("=======", String.valueOf(result));
			if (getActivity() != null) {
				((Orders_allActivity) getActivity()).Prodismiss();
			}
			List<Orders> list = new ArrayList<Orders>();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						// A reload from offset 0 starts a new list instead of appending to the
						// earlier pages.
						if (page == 0) {
							orders = new ArrayList<Orders>();
						}
						
						// The offset moves forward as soon as success is confirmed, e.g. from 0 to
						// 10 after the first page.
						ifload = false;
						page = page + 10;
						JSONArray jsonarra = jsonobj.getJSONObject("data").getJSONArray("orders");
						if (getActivity() != null) {
							aLLorder = ((Orders_allActivity) getActivity()).getaLLorder();
						}
						for (int i1 = 0; i1 < jsonarra.length(); i1++) {
							JSONObject jsonObject = jsonarra.getJSONObject(i1);
							Orders order = new Orders();
							List<Product> Productlist = new ArrayList<Product>();
							order.setId(jsonObject.getString("order_id"));
							// Orders listed in the activity's id list show as unread; all others
							// as read.
							if (aLLorder.contains(jsonObject.getString("order_id"))) {
								order.setIfread(false);
							} else {
								order.setIfread(true);
							}
							
							order.setPay_id(jsonObject.getString("pay_id"));
							
							if (jsonObject.has("allow_rating_additional")) {
								order.setAllow_rating_additional(jsonObject.getString("allow_rating_additional"));
							}
							
							order.setDate_added(jsonObject.getString("payment_time"));
							order.setTotal(jsonObject.getString("total"));
							order.setOrder_status_id(jsonObject.getString("order_status_id"));
							order.setStatus(jsonObject.getString("status"));
							order.setConfirm_receipt_time(jsonObject.getString("confirm_receipt_time"));
							order.setShipping_time(jsonObject.getString("shipping_time"));
							order.setShipping_method(jsonObject.getString("shipping_method"));
							JSONArray jsonarray = jsonObject.getJSONArray("order_products");
							int len = jsonarray.length();

							for (int e1 = 0; e1 < len; e1++) {
								JSONObject item = jsonarray.getJSONObject(e1);
								Product line = new Product();
								line.setName(item.getString("name"));
								line.setModel(item.getString("model"));
								// The ordered quantity also becomes the upper bound, with a lower
								// bound of 1.
								line.setQuantity(Integer.parseInt(item.getString("quantity")));
								line.setMaximum((Integer.parseInt(item.getString("quantity"))));
								line.setMinimum(1);
								line.setPrice(item.getString("price"));
								
								line.setSub_currency(item.getString("currency_symbol"));
								line.setSub_price(item.getString("price_value"));
								
								
								line.setTotal(item.getString("total"));
								line.setOrder_product_id(item.getString("order_product_id"));
								line.setKey(item.getString("product_id"));
								line.setImgurl(item.getString("image"));
								
								// Weight and its unit are optional in the response and left unset
								// when absent.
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
						
						// A page shorter than the limit means no more orders, e.g. 7 results shows
						// the last-page toast.
						if (list != null && list.size() < 10) {
							ToastUtil.Toast(R.string.lastpage);
						}
						
						orders.addAll(list);
						// The adapter is handed the list again because orders may have been
						// replaced by a new instance above.
						myadapter.setList(orders,4);
					}

					// Also reached when success is false, so an empty list still shows the no-data
					// image.
					if (orders == null || orders.size() == 0) {
						xlist_orders.setVisibility(View.GONE);
						img_nodata.setVisibility(View.VISIBLE);
						
						
						 
						// The local push record for completed-order updates is read and then
						// deleted; the server is contacted only when a non-empty id was found.
						String push_id=dh.PushIdbyUId(null, new String[] {"shopping_order_update_completed"});
						dh.DelPushByUid(null, new String[] {"shopping_order_update_completed"});
						if (!push_id.equals("")) {
							new PushIDAsyncTask().execute(push_id);
						}
					}
				} catch (Exception e) {
					// A JSON or number-format error is only printed; setList is not called for
					// that response.
					e.printStackTrace();
				} 
			} else {
				// A null or "error" result leaves the list as it was and shows the network toast.
				ToastUtil.NetworkToast(0);
			}
		}
	}

}
