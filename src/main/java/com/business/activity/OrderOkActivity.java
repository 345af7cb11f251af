/*
 * Runs checkout in two steps. loadOrder fetches the order on a background thread, and showOrder
 * then fills in the rows, payment choices, points and total and enables the button. submit sends
 * the chosen payment and opens the payment page. shop_order_id picks the path for both steps. For
 * a cart checkout, cart_ids remembers the rows sent in the first step so the second names the same
 * ones. Every server call runs off the UI thread and its answer is used back on it.
 */
package com.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.Order;
import com.business.entity.PayMent;
import com.business.entity.ShoppingCart;
import com.business.json.JsonObject;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Voucher checkout. Opened from the cart (no extras), it asks Global.upOrder for the order that
 * the checked cart rows make and places it with Global.addOrder; opened for an unpaid order
 * (extra "shop_order_id"), it reads that order from Global.toPay and pays it there. Either way
 * the reply's pay_url opens in PayActivity and this screen closes with RESULT_OK.
 */
public class OrderOkActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	private String shop_order_id;
	private Order order;
	/**
	 * Filled once in loadOrder, and only for a cart checkout; it stays empty for an unpaid order.
	 */
	private List<String> cart_ids = new ArrayList<String>();
	private ListView listView;
	private RadioGroup pay_group;
	private EditText et_comment;
	private TextView tv_total, tv_point;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_activity_order_ok);
		shop_order_id = getIntent().getStringExtra("shop_order_id");
		listView = (ListView) findViewById(R.id.biz_list);
		pay_group = (RadioGroup) findViewById(R.id.biz_pay_group);
		et_comment = (EditText) findViewById(R.id.biz_et_comment);
		tv_total = (TextView) findViewById(R.id.biz_tv_total);
		tv_point = (TextView) findViewById(R.id.biz_tv_point);
		btn_submit = (Button) findViewById(R.id.biz_btn_submit);
		findViewById(R.id.biz_img_back).setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// Disabled until an order has loaded, so submit always has payment choices to read.
		btn_submit.setEnabled(false);
		if (shop_order_id != null) {
			// An existing order takes no comment, so the field is hidden.
			et_comment.setVisibility(View.GONE);
		}
		loadOrder();
	}

	private void loadOrder() {
		final JSONArray array = new JSONArray();
		if (shop_order_id == null) {
			for (ShoppingCart shop : DataHelper.getShopCartList()) {
				// Only checked rows go, each as its cart id and quantity; two checked rows make a
				// two-element array.
				if (shop.isCheck()) {
					try {
						JSONObject object = new JSONObject();
						object.put("shop_cart_id", shop.getShop_cart_id());
						object.put("quantity", shop.getQuantity());
						array.put(object);
						cart_ids.add(shop.getShop_cart_id());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Order result = shop_order_id == null ? JsonObject.upOrder(OrderOkActivity.this, array)
						: JsonObject.payOrder(OrderOkActivity.this, shop_order_id);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// After a failed load or on a closing screen, the button stays disabled.
						if (!isFinishing() && result != null) {
							order = result;
							showOrder();
						}
					}
				});
			}
		}.start();
	}

	private void showOrder() {
		List<String> rows = new ArrayList<String>();
		if (order.getCart_list() != null) {
			for (ShoppingCart shop : order.getCart_list()) {
				rows.add(shop.getName() + "\n" + shop.getShop_product_name() + "  "
						+ shop.getShop_product_attribute_name() + "  x" + shop.getQuantity() + "  "
						+ shop.getShop_product_price_1());
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		pay_group.removeAllViews();
		if (order.getPay_list() != null) {
			for (int i = 0; i < order.getPay_list().size(); i++) {
				PayMent pay = order.getPay_list().get(i);
				RadioButton button = new RadioButton(this);
				// Ids start at 1, so id i+1 stands for pay_list index i, and the group's no-choice
				// value never matches an option.
				button.setId(i + 1);
				button.setText(pay.getName());
				pay_group.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (order.getPay_list().size() > 0) {
				// The first payment is checked by default.
				pay_group.check(1);
			}
		}
		tv_point.setText(getResources().getString(R.string.can_point, String.valueOf(order.getCustomer_point())));
		String symbol = BusApplication.getInstance().getLeft_symbol();
		tv_total.setText(getResources().getString(R.string.a_total_of) + (symbol == null ? "" : symbol)
				+ String.format("%.2f", order.getFormat_order_total_price()));
		btn_submit.setEnabled(true);
	}

	private void submit() {
		int checked = pay_group.getCheckedRadioButtonId();
		// A checked id of 0 or less means no choice; checked - 1 below turns the id back into the
		// pay_list index.
		if (order == null || checked <= 0) {
			Toast.makeText(this, getString(R.string.biz_choose_payment), Toast.LENGTH_SHORT).show();
			return;
		}
		final JSONObject object = new JSONObject();
		try {
			object.put("payment_code", order.getPay_list().get(checked - 1).getPayment_code());
			if (shop_order_id == null) {
				JSONArray ids = new JSONArray();
				for (String id : cart_ids) {
					ids.put(id);
				}
				object.put("shop_cart_ids", ids);
				// The cart ids and the comment are sent only for a new order.
				object.put("comment", et_comment.getText().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Disabled while the request runs, so a second tap sends nothing; it is enabled again when
		// the answer comes, even a null one.
		btn_submit.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				final String pay_url = shop_order_id == null ? JsonObject.addOrder(OrderOkActivity.this, object)
						: JsonObject.playOrder(OrderOkActivity.this, shop_order_id, object);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_submit.setEnabled(true);
						// A null reply leaves this screen open for another try.
						if (pay_url == null) {
							return;
						}
						Intent intent = new Intent();
						intent.setClass(OrderOkActivity.this, PayActivity.class);
						intent.putExtra("URL", pay_url);
						startActivity(intent);
						// RESULT_OK lets the opener reload; this screen closes and the payment
						// page stays on top.
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biz_img_back:
			finish();
			break;
		case R.id.biz_btn_submit:
			submit();
			break;
		default:
			break;
		}
	}
}
