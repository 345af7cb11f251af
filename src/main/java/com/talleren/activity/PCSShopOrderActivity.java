/*
 * Reaches payment in one of two ways, and both share one reply handler. With mShopOrderData,
 * showOrder fills in the address, cart rows and total, and the submit button runs SubmitAsyncTask.
 * That task posts the cart ids, address id and comment to Global.purchasing_add_newOrder. With
 * purchasing_agent_order_id, onCreate runs PayAsyncTask against Global.purchasing_pay_again at
 * once, and the button repeats it. Both end in toPay, which enables the button again and, on
 * success, opens PayActivity with pay_url and closes this screen. When both extras are present,
 * the order id wins.
 */
package com.talleren.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.PayActivity;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.bean.ShopOrderData;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Places and pays a purchase agent order. With the billing of the chosen cart rows (extra
 * "mShopOrderData") it shows the address, rows and total and places the order with
 * Global.purchasing_add_newOrder; for an unpaid order (extra "purchasing_agent_order_id") it asks
 * Global.purchasing_pay_again. The reply's pay_url opens in PayActivity, the payment page.
 */
public class PCSShopOrderActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	/**
	 * Serializable extra; null when the screen is opened for an existing order.
	 */
	private ShopOrderData mShopOrderData;
	private String purchasing_agent_order_id;
	private EditText et_comment;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_activity_pcs_shop_order);
		mShopOrderData = (ShopOrderData) getIntent().getSerializableExtra("mShopOrderData");
		// When non-null, this picks the pay-again path both in onCreate and in onClick.
		purchasing_agent_order_id = getIntent().getStringExtra("purchasing_agent_order_id");
		findViewById(R.id.biz_img_back).setOnClickListener(this);
		et_comment = (EditText) findViewById(R.id.biz_et_comment);
		btn_submit = (Button) findViewById(R.id.biz_btn_submit);
		btn_submit.setOnClickListener(this);
		showOrder();
		if (purchasing_agent_order_id != null) {
			// An order that exists already goes straight to its payment page.
			new PayAsyncTask().execute();
		}
	}

	private void showOrder() {
		// Without billing data only the comment box is hidden, because a comment is sent only with
		// a new order.
		if (mShopOrderData == null || mShopOrderData.getData() == null) {
			et_comment.setVisibility(View.GONE);
			return;
		}
		ShopOrderData.DataBean data = mShopOrderData.getData();
		ShopOrderData.AddressBean address = data.getAddress();
		if (address != null) {
			((TextView) findViewById(R.id.biz_tv_address)).setText(address.getName() + "  " + address.getTelephone()
					+ "\n" + address.getAddress());
		}
		// A null symbol prints as nothing; the symbol prefixes every row price and the total.
		String symbol = data.getCurrency_left_symbol() == null ? "" : data.getCurrency_left_symbol();
		List<String> rows = new ArrayList<String>();
		if (data.getPurchasing_agent_carts() != null) {
			for (ShopOrderData.CartsBean cart : data.getPurchasing_agent_carts()) {
				// For example, agent A, product Tea, attribute 500g, quantity 2, symbol $ and
				// price 9.90 give "A" and then "Tea  500g  x2  $9.90" on the next line.
				rows.add(cart.getPurchasing_agent_name() + "\n" + cart.getPurchasing_agent_product_name() + "  "
						+ cart.getPurchasing_agent_product_attribute_name() + "  x" + cart.getQuantity() + "  "
						+ symbol + cart.getPrice());
			}
		}
		((ListView) findViewById(R.id.biz_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
		((TextView) findViewById(R.id.biz_tv_total)).setText(getResources().getString(R.string.a_total_of) + symbol
				+ data.getTotal());
	}

	private void toPay(String result) {
		// Enabled again first, so every outcome, failures included, allows another try after
		// onClick disabled the button.
		btn_submit.setEnabled(true);
		if (result == null || result.equals("error")) {
			ToastUtil.NetworkToast(0);
			return;
		}
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.optBoolean("success")) {
				Intent intent = new Intent();
				intent.setClass(this, PayActivity.class);
				// getString throws if pay_url is missing even when success is true; the catch then
				// only logs, and the screen stays open.
				intent.putExtra("URL", obj.getString("pay_url"));
				startActivity(intent);
				// Finishing here means backing out of the payment page does not return to this
				// order form.
				finish();
			} else {
				PCSJsonXutil.getInstance().toastError(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class SubmitAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			JSONObject obj = new JSONObject();
			try {
				// Started only from onClick, after mShopOrderData and its data were checked to be
				// non-null.
				ShopOrderData.DataBean data = mShopOrderData.getData();
				JSONArray ids = new JSONArray();
				if (data.getPurchasing_agent_carts() != null) {
					for (ShopOrderData.CartsBean cart : data.getPurchasing_agent_carts()) {
						ids.put(cart.getPurchasing_agent_cart_id());
					}
				}
				obj.put("purchasing_agent_cart_ids", ids);
				if (data.getAddress() != null) {
					// address_id is left out when the billing data has no address.
					obj.put("address_id", data.getAddress().getAddress_id());
				}
				// params[0] is the comment exactly as typed, and it may be empty.
				obj.put("comment", params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// Any exception from the request becomes null, which toPay treats like "error".
				return Httpconection.httpClient(PCSShopOrderActivity.this, Global.purchasing_add_newOrder, obj);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			toPay(result);
		}
	}

	class PayAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("purchasing_agent_order_id", purchasing_agent_order_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				return Httpconection.httpClient(PCSShopOrderActivity.this, Global.purchasing_pay_again, obj);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			toPay(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biz_img_back:
			finish();
			break;
		case R.id.biz_btn_submit:
			// Disabled before any task starts, so a second tap cannot send the order twice while
			// the first is pending.
			btn_submit.setEnabled(false);
			if (purchasing_agent_order_id != null) {
				new PayAsyncTask().execute();
			} else if (mShopOrderData != null && mShopOrderData.getData() != null) {
				new SubmitAsyncTask().execute(et_comment.getText().toString());
			} else {
				// There is nothing to send, so the button is enabled again at once.
				btn_submit.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}
}
