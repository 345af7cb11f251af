package com.example.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.example.adapter.ReturnOrdersAdapter;
import com.example.app.MainApplication;
import com.example.bean.Product;
import com.example.bean.RefundDeails;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of refund orders; id 1 narrows the query to the orders in refund_id and switches the
 * title to the refund record text.
 */
public class ReturnOrderActivity extends SystemBlueFragmentActivity implements XListView.IXListViewListener {
	private TextView tv_title;
	private XListView xlist_orders;
	private MainApplication app = MainApplication.getInstance();
	private int id;
	private String refund_id;
	private ImageView img_nodata;
	private CustomProgressDialog pro;
	private Handler mHandler;
	private List<RefundDeails> refundList = new ArrayList<RefundDeails>();
	private int page = 0;
	private ReturnOrdersAdapter myadapter;
	private BroadcastReceiver mReceiver;
	private DataHelper db;
	private List<String> aLLorder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_return);
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		pro.show();
		MainApplication.id_pickup=0;
		id = this.getIntent().getIntExtra("id", 0);
		refund_id = this.getIntent().getStringExtra("refund_id");

		tv_title = (TextView) this.findViewById(R.id.tv_title);
		if (id == 1) {
			tv_title.setText(getString(R.string.refund_record));
		} else {
			tv_title.setText(getString(R.string.Refund));
		}

		mHandler = new Handler();
		xlist_orders = (XListView) this.findViewById(R.id.xlist_orders);
		img_nodata = (ImageView) this.findViewById(R.id.img_nodata);
		this.findViewById(R.id.img_order_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xlist_orders.setXListViewListener(this);
		xlist_orders.setPullLoadEnable(true);
		myadapter = new ReturnOrdersAdapter(this, refundList);
		xlist_orders.setAdapter(myadapter);
		// Any com.activity broadcast rereads the unread ids; rows already shown keep their old
		// read state until the next load.
		mReceiver = new BroadcastReceiver() {// 动态注册广播
			@Override
			public void onReceive(Context context, Intent intent) {
				refeshNumber();
			}
		};
		new OrdersAsyncTask().execute();
	}

	public void refeshNumber() {
		if (db == null) {
			db = new DataHelper(this);
		}
		aLLorder = db.ActionUId("shopping_refund_for_customer");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Registered in onResume and unregistered here, so broadcasts are only handled while in
		// the foreground and each register has one unregister.
		this.unregisterReceiver(mReceiver);

	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.activity");
		this.registerReceiver(mReceiver, filter);
		refeshNumber();
		// id_pickup set to 1 elsewhere asks for a full reload on return; it is reset first so the
		// reload runs once per request.
		if (MainApplication.id_pickup==1) {
			MainApplication.id_pickup = 0;
			pro.show();
			page = 0;
			refundList = new ArrayList<RefundDeails>();
			// The reload waits 2 seconds, the same delay as pull to refresh and load more.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new OrdersAsyncTask().execute();
					onLoad();
				}
			}, 2000);
		}
	}

	private void onLoad() {
		xlist_orders.stopRefresh();
		xlist_orders.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		page = 0;
		// Page and list reset together so the next task starts from offset 0 with no old rows.
		refundList = new ArrayList<RefundDeails>();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new OrdersAsyncTask().execute();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Uses the current page offset, which the last successful load advanced by 10.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new OrdersAsyncTask().execute();
				onLoad();
			}
		}, 2000);

	}

	/**
	 * 获取退换货列表
	 */
	class OrdersAsyncTask extends AsyncTask<String, Integer, String> {
		String data;

		@Override
		protected String doInBackground(String... params) {
			// Limit 10 here matches the size check that detects the last page.
			if (id == 1) {
				data = Httpconection.HttpGet(ReturnOrderActivity.this,
						Global.shop_refund + "?limit=10&start=" + page + "&refund_order_ids=" + refund_id);
			} else {
				data = Httpconection.HttpGet(ReturnOrderActivity.this,
						Global.shop_refund + "?limit=10&start=" + page);
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			Log.e("onPostExecute: result", result + "--");
			List<RefundDeails> list = new ArrayList<RefundDeails>();
			if (result != null && !result.equals("error")) {
				JSONObject jsonobj;
				try {
					jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						// The offset advances only on a successful response, so a failed page is
						// asked for again at the same start, e.g. 0, 10, 20.
						page += 10;
						jsonobj = jsonobj.getJSONObject("data");
						JSONArray jsonArray = jsonobj.getJSONArray("refund_orders");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							RefundDeails order = new RefundDeails();
							List<Product> Productlist = new ArrayList<Product>();
							order.setRefund_order_id(jsonObject.getString("refund_order_id"));
							// aLLorder is only filled by refeshNumber(); onResume runs it before
							// any result can arrive on the main thread, so it is set here. Ids
							// found in it are marked unread.
							if (aLLorder.contains(jsonObject.getString("refund_order_id"))) {
								order.setIfread(false);
							} else {
								order.setIfread(true);
							}
							order.setIntervened(jsonObject.getString("intervened"));
							order.setTotal(jsonObject.getString("total"));
							order.setDate_added(jsonObject.getString("date_added"));
							order.setStatus(jsonObject.getString("status"));
							order.setPickup(jsonObject.getInt("pickup"));
							order.setStatus_name(jsonObject.getString("status_name"));
							order.setIs_confirm_bank(jsonObject.getString("is_confirm_bank"));
							order.setOrder_id(jsonObject.getString("order_id"));
							if (jsonObject.has("need_deliver")) {
								order.setNeed_deliver(jsonObject.optString("need_deliver"));
							}
							if (jsonObject.has("freight_compensate")) {
								order.setFreight_compensate(jsonObject.optString("freight_compensate"));
							}
							JSONArray jsonArray2 = jsonObject.getJSONArray("refund_order_products");
							for (int j = 0, len = jsonArray2.length(); j < len; j++) {
								JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
								Product product = new Product();
								product.setName(jsonObject2.getString("name"));
								product.setModel(jsonObject2.getString("model"));
								// quantity arrives as a string; a value that is not an integer
								// throws NumberFormatException, which the JSONException catch does
								// not handle.
								product.setQuantity(Integer.parseInt(jsonObject2.getString("quantity")));
								product.setPrice(jsonObject2.getString("price"));
								product.setKey(jsonObject2.getString("product_id"));
								product.setImgurl(jsonObject2.getString("image"));
								Productlist.add(product);
							}
							order.setProduct(Productlist);
							list.add(order);
						}
						// Fewer than 10 rows means the server has no more pages; an empty page
						// also shows the last page toast.
						if (list != null && list.size() < 10) {
							ToastUtil.Toast(R.string.lastpage);
						}
						// refundList is replaced, not cleared, on refresh, so the adapter is
						// handed the new list each time instead of relying on the reference it was
						// built with.
						refundList.addAll(list);
						myadapter.setList(refundList);
						onLoad();
					} else {
						// success false hides the list entirely, even when earlier pages were
						// shown.
						xlist_orders.setVisibility(View.GONE);
						img_nodata.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.NetworkToast(0);
			}

		}
	}
}
