/*
 * Lists orders whose status is in the second status category held by MainApplication, in pages of
 * 10 inside a pull-to-refresh XListView, with the adapter in mode 2. Loads start from lazyLoad,
 * the adapter's reload callback and the list's gestures; the refresh flag is cleared when a
 * request starts and set again in onPostExecute, so gestures during a request only stop the
 * spinners. When a reply leaves the list empty, stored push records of type
 * "shopping_order_update_pending" are looked up and deleted through DataHelper, and the id found
 * is sent to the push endpoint by PushIDAsyncTask.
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

public class DeliveredOrderFrament extends LazyFragment implements
		XListView.IXListViewListener {

	private XListView xlist_orders;
	private MainApplication app = MainApplication.getInstance();
	private OrdersAdapter myadapter;
	List<Orders> orders = new ArrayList<Orders>();
	/**
	 * Comma-joined status codes sent as order_status_id; stays empty when the application holds no
	 * status list.
	 */
	private String id = "";
	private Handler mHandler;
	/**
	 * Start offset for the next request, reset to 0 for a fresh load and raised by 10 after each
	 * successful reply.
	 */
	private int page = 0;
	private boolean ifload = true;
	private boolean isPrepared;
	private ImageView img_nodata;
	private List<String> aLLorder;
	private boolean refresh = true;
	private DataHelper dh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orders_frament, container, false);
		dh = new DataHelper(getActivity());
		mHandler = new Handler();
		List<Order_status_category> list = app.getOrder_statusList();
		Order_status_category Paid = new Order_status_category();
		if (list != null && list.size() > 0) {
			// The second category supplies the codes, e.g. codes "3" and "5" become "3,5" once the
			// trailing comma is removed.
			Paid = list.get(1);
			StringBuilder rResult = new StringBuilder();
			for (String code : Paid.getStatus()) {
				rResult.append(code).append(",");
			}
			rResult.deleteCharAt(rResult.length() - 1);
			id = rResult.toString();

		}
		img_nodata = (ImageView) view.findViewById(R.id.img_nodata);
		xlist_orders = (XListView) view.findViewById(R.id.xlist_orders);
		xlist_orders.setXListViewListener(this);
		xlist_orders.setPullLoadEnable(true);

		// Mode 2 is passed again in every setList call below.
		myadapter = new OrdersAdapter(getActivity(), orders, 2);
		xlist_orders.setAdapter(myadapter);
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
	protected void lazyLoad() {
		// Fetches only when the view is built, the fragment is visible and no reply has been
		// applied yet.
		if (!isPrepared || !isVisible || !ifload) {
			return;
		}
		((Orders_allActivity) getActivity()).ProShow();
		refresh = false;
		new OrdersAsyncTask().execute();
	}

	/**
	 * Restarts from offset 0 without checking refresh; the adapter's reload callback also lands
	 * here.
	 */
	public void Refresh() {
		((Orders_allActivity) getActivity()).ProShow();
		page = 0;
		refresh = false;
		new OrdersAsyncTask().execute();
	}

	@Override
	public void onRefresh() {
		// While a request is in flight the gesture only stops the spinner.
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
		// Keeps the current offset so the following 10 orders are appended.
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

		protected String doInBackground(String... params) {
			String data = null;
			// With id "3,5" and page 10 the query is "?order_status_id=3,5&limit=10&start=10".
			data = Httpconection
					.HttpGet(getActivity(),
							Global.orders + "?order_status_id=" + id
									+ "&limit=" + 10 + "&start=" + page);

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			onLoad();
			// Reopened before the error check so gestures work again after a failed request.
			refresh = true;
			if (getActivity() != null)
				((Orders_allActivity) getActivity()).Prodismiss();
			List<Orders> list = new ArrayList<Orders>();
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				return;
			}
			try {
				JSONObject jsonobj = new JSONObject(result);
				if (jsonobj.getBoolean("success")) {
					// A first page replaces the list, and the adapter receives it through setList
					// below.
					if (page == 0)
						orders = new ArrayList<Orders>();
					ifload = false;
					page = page + 10;
					JSONArray jsonarra = jsonobj.getJSONObject("data")
							.getJSONArray("orders");

					if (getActivity() != null)
						aLLorder = ((Orders_allActivity) getActivity())
								.getaLLorder();

					for (int i = 0; i < jsonarra.length(); i++) {
						JSONObject jsonObject = jsonarra.getJSONObject(i);

						Orders order = new Orders();
						List<Product> Productlist = new ArrayList<Product>();
						order.setId(jsonObject.getString("order_id"));
						// Ids found in the activity's list are marked unread; all others are
						// marked read.
						if (aLLorder != null
								&& aLLorder.contains(jsonObject
										.getString("order_id"))) {
							order.setIfread(false);
						} else {
							order.setIfread(true);
						}
						order.setPay_id(jsonObject.getString("pay_id"));
						if (jsonObject.has("allow_rating_additional"))
							order.setAllow_rating_additional(jsonObject
									.getString("allow_rating_additional"));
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

						// Quantity is both the current value and the maximum, with 1 as the
						// minimum; a missing key or a non-numeric quantity throws into the catch
						// below and the adapter keeps its previous list.
						for (int k = 0; k < len; k++) {
							JSONObject item = jsonarray.getJSONObject(k);
							Product line = new Product();
							line.setName(item.getString("name"));
							line.setModel(item.getString("model"));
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
					// Fewer than 10 orders, e.g. 4, shows the last-page toast.
					if (list != null && list.size() < 10)
						ToastUtil.Toast(R.string.lastpage);

					orders.addAll(list);
					myadapter.setList(orders, 2);

				}
				if (orders == null || orders.size() == 0) {
					xlist_orders.setVisibility(View.GONE);
					img_nodata.setVisibility(View.VISIBLE);
					// The push id is read before the matching records are deleted, and the request
					// is sent only when a non-empty id comes back.
					String push_id = dh
							.PushIdbyUId(
									null,
									new String[] { "shopping_order_update_pending" });
					dh.DelPushByUid(null, new String[] { "shopping_order_update_pending" });
					if (!push_id.equals("")) {
						new PushIDAsyncTask().execute(push_id);
					}
				} else {
					xlist_orders.setVisibility(View.VISIBLE);
					img_nodata.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Takes the single id given to execute and calls the push endpoint with "/" and that id
		 * appended; an exception is printed and leaves the result null.
		 */
		protected String doInBackground(String... params) {
			String push_id = params[0];
			String data = null;
			try {
				data = Httpconection.httpClient(getActivity(), Global.push
						+ "/" + push_id, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply is not used beyond this check.
			if (result == null || result.equals("error")) {

				return;
			}

		}
	}
}
