/*
 * Drives checkout as a chain of async tasks. onCreate shows the cart and the address, then loads
 * the payment methods into radio buttons. Submit sends the orders, its reply gives a pay_id, and
 * OrderPayAsyncTask starts the payment for that id. The payment ends in afterPay by one of three
 * paths: PayUtil's listener, the Ping++ activity result, or a status query after the web page
 * closes. The fields payment_method, address, pay_id and total carry the user's choices between
 * these steps, and afterPay always finishes this screen.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.PayMent;
import com.example.adapter.Submit_orderAdapter;
import com.example.app.MainApplication;
import com.example.bean.Addresses;
import com.example.bean.Cart;
import com.example.bean.Price;
import com.example.bean.Product;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.main.util.PayUtil;
import com.pingplusplus.android.Pingpp;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout: shows the delivery address, the confirmed cart partitions (extra "product", the
 * List<Cart> built from confirmcart), their totals and the payment methods
 * (Global.paymentmethods). "Submit order" places the orders (Global.submit), then starts their
 * payment with the chosen method (Global.order_pay) through PayUtil, or on the payment web page
 * (SubOrderWebActivity). A paid order goes on to PaidSuccessActivity, an unpaid one waits in the
 * order list.
 */
public class SubmitOrdersActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	/**
	 * Request codes matched in onActivityResult; the Ping++ result comes with its own code.
	 */
	private static final int REQUEST_ADDRESS = 3;
	private static final int REQUEST_WEB_PAY = 4;

	private List<Cart> cartlist;
	private Addresses address;
	private List<PayMent> payList = new ArrayList<PayMent>();
	/**
	 * Stays null until the methods arrive and one is checked; submit refuses while it is null.
	 */
	private String payment_method;
	/**
	 * The formatted total set by showTotal and handed to the paid screen.
	 */
	private String total;
	/**
	 * Set from the submit reply, replaced by the pay reply, and used by the status query after web
	 * payment.
	 */
	private String pay_id;

	private TextView tv_submit_name, tv_submit_phone, tv_submit_address, tv_submit_total, tv_submit_ok;
	private RadioGroup rg_submit_pay;
	private Submit_orderAdapter adapter;
	private CustomProgressDialog pro;
	private ProgressDialog payPro;
	private PayUtil payutil;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_orders);
		MainApplication.getInstance().addActivity(this);
		pro = CustomProgressDialog.createDialog(this);
		payPro = new ProgressDialog(this);
		cartlist = (List<Cart>) getIntent().getSerializableExtra("product");
		// Without the extra the list is empty and the total shows 0.00.
		if (cartlist == null) {
			cartlist = new ArrayList<Cart>();
		}
		findViewById(R.id.tv_submit_back).setOnClickListener(this);
		findViewById(R.id.ll_submit_address).setOnClickListener(this);
		tv_submit_name = (TextView) findViewById(R.id.tv_submit_name);
		tv_submit_phone = (TextView) findViewById(R.id.tv_submit_phone);
		tv_submit_address = (TextView) findViewById(R.id.tv_submit_address);
		tv_submit_total = (TextView) findViewById(R.id.tv_submit_total);
		tv_submit_ok = (TextView) findViewById(R.id.tv_submit_ok);
		tv_submit_ok.setOnClickListener(this);
		rg_submit_pay = (RadioGroup) findViewById(R.id.rg_submit_pay);
		rg_submit_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button's id is its index in payList, set when the buttons are built,
				// so checkedId maps straight into the list; any other id is ignored.
				if (checkedId >= 0 && checkedId < payList.size()) {
					payment_method = payList.get(checkedId).getPayment_code();
				}
			}
		});
		MyListView lv_submit_orders = (MyListView) findViewById(R.id.lv_submit_orders);
		adapter = new Submit_orderAdapter(this, cartlist);
		adapter.setOnClick(new Submit_orderAdapter.Onclick() {
			@Override
			public void setOnClick(int i, Cart cart) {
				pro.show();
				new ShippingAsyncTask(cart).execute();
			}
		});
		lv_submit_orders.setAdapter(adapter);
		adapter.refresh(cartlist, MainApplication.getInstance().getArea());

		// Uses the last address flagged default, else the first one; with none, address stays null
		// and the label asks the user to choose one.
		List<Addresses> addresses = MainApplication.getInstance().getAddress();
		if (addresses != null) {
			for (Addresses a : addresses) {
				if (a.getDefaultAddress() == 1) {
					address = a;
				}
			}
			if (address == null && addresses.size() > 0) {
				address = addresses.get(0);
			}
		}
		showAddress();
		showTotal();

		payutil = PayUtil.getInstance();
		payutil.setListener(new PayUtil.onListener() {
			@Override
			public void OnListener(int result) {
				afterPay(result == 1);
			}
		});
		pro.show();
		new PayMethodsAsyncTask().execute();
	}

	private void showAddress() {
		if (address != null) {
			// Last name and first name are joined with no space.
			tv_submit_name.setText(address.getLastname() + address.getFirstname());
			tv_submit_phone.setText(address.getTelephone());
			tv_submit_address.setText(getString(R.string.package_address) + address.getCountry() + address.getZone()
					+ address.getCity() + address.getAddress_1());
		} else {
			tv_submit_name.setText("");
			tv_submit_phone.setText("");
			tv_submit_address.setText(getString(R.string.please_choose_address));
		}
	}

	/** The sum of the partitions' "total" lines, in their currency. */
	private void showTotal() {
		// BigDecimal keeps the sum exact. Example: "10.5" and "3.255" add to 13.755, rounded half
		// up to 13.76, giving "$13.76" with currency "$"; a price that does not parse is skipped,
		// and the currency comes from the last total line that has one.
		BigDecimal sum = BigDecimal.ZERO;
		String currency = "";
		for (Cart cart : cartlist) {
			if (cart.getTotals() == null) {
				continue;
			}
			for (Price price : cart.getTotals()) {
				if ("total".equals(price.getCode())) {
					try {
						sum = sum.add(new BigDecimal(price.getSub_price()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (price.getSub_currency() != null) {
						currency = price.getSub_currency();
					}
				}
			}
		}
		total = currency + sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		tv_submit_total.setText(String.format(getString(R.string.total_pcs2), total));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit_back:
			finish();
			break;
		case R.id.ll_submit_address:
			Intent intent = new Intent(this, AddressActivity.class);
			// onActivityResult takes the new address only with result code 1 and an "address"
			// extra.
			intent.putExtra("order", 1);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		case R.id.tv_submit_ok:
			if (address == null) {
				ToastUtil.Toast(R.string.address_null);
			} else if (payment_method == null) {
				ToastUtil.Toast(R.string.choose_pay_method);
			} else {
				// Disabled so the orders are not sent twice; SubmitAsyncTask enables it again when
				// its reply arrives.
				tv_submit_ok.setEnabled(false);
				pro.show();
				new SubmitAsyncTask().execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADDRESS && resultCode == 1 && data != null) {
			address = (Addresses) data.getSerializableExtra("address");
			showAddress();
		} else if (requestCode == REQUEST_WEB_PAY) {
			pro.show();
			new PayQueryAsyncTask().execute();
		} else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
			// Only an error_msg of "success" counts as paid.
			String errorMsg = data.getExtras().getString("error_msg");
			afterPay(errorMsg != null && errorMsg.equals("success"));
		}
	}

	/**
	 * After the payment: a paid order shows the paid screen; otherwise the order waits for
	 * payment in the order list.
	 */
	private void afterPay(boolean paid) {
		Intent intent = new Intent();
		if (paid) {
			// The paid screen gets the address and total through the application object.
			MainApplication.getInstance().setPaid_success_address(address);
			MainApplication.getInstance().setTotalMoney(total);
			intent.setClass(this, PaidSuccessActivity.class);
		} else {
			intent.setClass(this, Orders_allActivity.class);
		}
		// This screen always finishes, so the back stack never leads back to an order that was
		// already placed.
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	/** The payment methods the shop takes. */
	class PayMethodsAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return Httpconection.HttpClientGet(SubmitOrdersActivity.this, Global.paymentmethods);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isFinishing()) {
				pro.dismiss();
			}
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						JSONObject methods = jsonobj.getJSONObject("data").getJSONObject("payment_methods");
						// The list is rebuilt in the order keys() returns the methods, and the
						// button ids below follow that order.
						payList = new ArrayList<PayMent>();
						Iterator<?> keys = methods.keys();
						while (keys.hasNext()) {
							JSONObject item = methods.getJSONObject((String) keys.next());
							PayMent pay = new PayMent();
							pay.setPayment_code(item.getString("payment_code"));
							pay.setName(item.getString("name"));
							pay.setLogo(item.optString("logo"));
							pay.setSort_order(item.optString("sort_order"));
							payList.add(pay);
						}
						// Old buttons are removed first so that a reload does not add them twice.
						rg_submit_pay.removeAllViews();
						for (int i = 0; i < payList.size(); i++) {
							RadioButton button = new RadioButton(SubmitOrdersActivity.this);
							button.setId(i);
							button.setText(payList.get(i).getName());
							rg_submit_pay.addView(button);
						}
						if (payList.size() > 0) {
							// Checking index 0 fires the listener, which sets payment_method to
							// the first method.
							rg_submit_pay.check(0);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	/** Asks the billing service whether the payment made on the web page went through. */
	class PayQueryAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return Httpconection.HttpClientGet(SubmitOrdersActivity.this, Global.query + pay_id);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isFinishing()) {
				pro.dismiss();
			}
			boolean paid = false;
			if (result != null && !result.equals("error")) {
				try {
					// A missing or false "success" counts as unpaid, and so does any failed
					// request, so the order then waits in the order list.
					paid = new JSONObject(result).optBoolean("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			afterPay(paid);
		}
	}

	/**
	 * The shipping methods (Global.shippingmethods) for a partition; the one picked becomes the
	 * partition's shipping.
	 */
	class ShippingAsyncTask extends AsyncTask<String, Integer, String> {

		private Cart cart;

		ShippingAsyncTask(Cart cart) {
			this.cart = cart;
		}

		@Override
		protected String doInBackground(String... params) {
			return Httpconection.HttpClientGet(SubmitOrdersActivity.this, Global.shippingmethods);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isFinishing()) {
				pro.dismiss();
			}
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				if (!json.getBoolean("success")) {
					return;
				}
				JSONObject methods = json.getJSONObject("data").getJSONObject("shipping_methods");
				final List<String> codes = new ArrayList<String>();
				final List<String> titles = new ArrayList<String>();
				Iterator<?> keys = methods.keys();
				while (keys.hasNext()) {
					JSONObject item = methods.getJSONObject((String) keys.next());
					codes.add(item.getString("code"));
					titles.add(item.getString("title"));
				}
				new AlertDialog.Builder(SubmitOrdersActivity.this)
						.setItems(titles.toArray(new String[titles.size()]), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The picked shipping is stored as a PayMent whose payment_code
								// holds the method code; SubmitAsyncTask sends it as
								// shipping_method.
								if (cart.getShipping() == null) {
									cart.setShipping(new PayMent());
								}
								cart.getShipping().setName(titles.get(which));
								cart.getShipping().setPayment_code(codes.get(which));
								// Redraws the rows so the partition shows its new shipping.
								adapter.notifyDataSetChanged();
							}
						}).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** Places the order: the partitions as confirmcart had them, the address and the method. */
	class SubmitAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				JSONObject js = new JSONObject();
				// address is never null here, because submit checks it before starting this task.
				js.put("address_id", address.getId());
				js.put("payment_method", payment_method);
				js.put("comment", "");
				JSONArray jsa = new JSONArray();
				for (Cart cart : cartlist) {
					JSONObject json = new JSONObject();
					json.put("partition_id", cart.getVendor_id());
					json.put("declare_customs_status", cart.getDeclare_customs_status());
					json.put("comment", cart.getComment() == null ? "" : cart.getComment());
					// A partition with no shipping picked is sent without a shipping_method key.
					if (cart.getShipping() != null && cart.getShipping().getPayment_code() != null) {
						json.put("shipping_method", cart.getShipping().getPayment_code());
					}
					JSONArray products = new JSONArray();
					for (Product product : cart.getProductlist()) {
						JSONObject jsons = new JSONObject();
						jsons.put("cart_id", product.getCart_id());
						jsons.put("id", product.getProduct_id());
						jsons.put("quantity", product.getQuantity());
						products.put(jsons);
					}
					json.put("products", products);
					jsa.put(json);
				}
				js.put("partitions", jsa);
				data = Httpconection.httpClient(SubmitOrdersActivity.this, Global.submit, js);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isFinishing()) {
				pro.dismiss();
			}
			// Enabled again whatever the outcome, so the user can retry after an error.
			tv_submit_ok.setEnabled(true);
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("success")) {
					// The orders are placed; the payment of all of them is then started for the
					// chosen method.
					JSONObject data = json.optJSONObject("data");
					// The pay_id is read from data.pay_id when present, otherwise from pay.pay_id.
					pay_id = data != null && data.has("pay_id") ? data.getString("pay_id")
							: json.getJSONObject("pay").getString("pay_id");
					pro.show();
					new OrderPayAsyncTask().execute();
				} else {
					ToastUtil.ToastString(errorText(json));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the payment of the placed orders (Global.order_pay with pay_id and the method): the
	 * payment apps through PayUtil, any other method on the payment web page.
	 */
	class OrderPayAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				JSONObject js = new JSONObject();
				js.put("pay_id", pay_id);
				js.put("payment_method", payment_method);
				data = Httpconection.httpClient(SubmitOrdersActivity.this, Global.order_pay, js);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isFinishing()) {
				pro.dismiss();
			}
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				// The orders already exist, so a failed start still leaves through afterPay(false)
				// to the order list.
				afterPay(false);
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("success")) {
					JSONObject pay = json.getJSONObject("pay");
					// The pay reply's pay_id replaces the one from submit and is the one the
					// web-payment query uses.
					pay_id = pay.getString("pay_id");
					String str = payutil.pay(pay.getString("payment_code"), pay_id, payPro, SubmitOrdersActivity.this);
					// Any result but "0" sends the user to pay_url on the web page; with "0" the
					// outcome is left to PayUtil's listener or to the Ping++ result in
					// onActivityResult.
					if (!"0".equals(str)) {
						Intent intent = new Intent(SubmitOrdersActivity.this, SubOrderWebActivity.class);
						intent.putExtra("url", pay.getString("pay_url"));
						intent.putExtra("pay_id", pay_id);
						startActivityForResult(intent, REQUEST_WEB_PAY);
					}
				} else {
					ToastUtil.ToastString(errorText(json));
					afterPay(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** The server's error messages, one a line; "error" is an object, an array or a string. */
	private String errorText(JSONObject json) throws JSONException {
		// opt gives null when "error" is absent, which yields "".
		Object error = json.opt("error");
		StringBuilder str = new StringBuilder();
		if (error instanceof JSONObject) {
			Iterator<?> keys = ((JSONObject) error).keys();
			while (keys.hasNext()) {
				str.append(((JSONObject) error).getString((String) keys.next())).append("\n");
			}
		} else if (error instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) error).length(); i++) {
				str.append(((JSONArray) error).getString(i)).append("\n");
			}
		} else if (error != null) {
			// Any other value, such as a plain string, is appended as it is.
			str.append(error.toString());
		}
		// trim drops the trailing newline. Example: ["A","B"] gives "A\nB".
		return str.toString().trim();
	}
}
