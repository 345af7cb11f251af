/*
 * Shows one agent order as plain text rows. DetailAsyncTask fetches Global.pcs_mypcs_order/<id>.
 * On success PCSJsonXutil turns data.purchasing_agent_order into a PCSOrderDetailBean, and
 * showDetail writes it into biz_layout_content as TextViews made by addLine. The rows follow a
 * fixed order: id and status, shipping, products, totals, comment, then the time entries. A
 * failure ends in a network toast or PCSJsonXutil's error toast and leaves the content empty.
 */
package com.talleren.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.bean.PCSOrderDetailBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A customer order as the purchase agent sees it (extra "purchasing_agent_order_id"), from
 * Global.pcs_mypcs_order/{id}: its status, where to ship it, the products, the totals and its
 * history. The actions on the order stay on the order list.
 */
public class PCSMyProductsOrderDetailActivity extends SystemBlueFragmentActivity {
	private String purchasing_agent_order_id;
	/**
	 * Holds only the rows made by addLine; showDetail clears it before filling it.
	 */
	private LinearLayout layout_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_activity_pcs_order_detail);
		purchasing_agent_order_id = getIntent().getStringExtra("purchasing_agent_order_id");
		((TextView) findViewById(R.id.biz_tv_title)).setText(R.string.order_details);
		layout_content = (LinearLayout) findViewById(R.id.biz_layout_content);
		findViewById(R.id.biz_img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new DetailAsyncTask().execute();
	}

	private void addLine(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		// setPadding takes pixels, so the 8-pixel gap looks smaller on denser screens.
		tv.setPadding(0, 8, 0, 8);
		layout_content.addView(tv);
	}

	private void showDetail(PCSOrderDetailBean bean) {
		// Clearing first keeps the rows from doubling if showDetail runs again.
		layout_content.removeAllViews();
		addLine(getResources().getString(R.string.tv_OrderID) + " " + bean.getPurchasing_agent_order_id() + "  "
				+ bean.getStatus_name());
		addLine(bean.getShipping_name() + "  " + bean.getShipping_telephone() + "\n" + bean.getShipping_address());
		// A null currency symbol prints as nothing rather than as "null".
		String symbol = bean.getCurrency_left_symbol() == null ? "" : bean.getCurrency_left_symbol();
		if (bean.getPurchasing_agent_order_products() != null) {
			for (PCSOrderDetailBean.PurchasingAgentOrderProductsBean product : bean.getPurchasing_agent_order_products()) {
				// For example, name Tea, attribute 500g, quantity 2, symbol $ and price 9.90 give
				// "Tea  500g  x2  $9.90".
				addLine(product.getPurchasing_agent_product_name() + "  " + product.getPurchasing_agent_product_attribute_name()
						+ "  x" + product.getQuantity() + "  " + symbol + product.getPrice());
			}
		}
		if (bean.getPurchasing_agent_order_total() != null) {
			for (PCSOrderDetailBean.PurchasingAgentOrderTotalBean total : bean.getPurchasing_agent_order_total()) {
				addLine(total.getTitle() + "  " + total.getValue());
			}
		}
		// A missing or empty comment adds no row.
		if (bean.getComment() != null && bean.getComment().length() > 0) {
			addLine(bean.getComment());
		}
		if (bean.getTime_list() != null) {
			for (PCSOrderDetailBean.TimeListBean time : bean.getTime_list()) {
				addLine(time.getTitle() + "  " + time.getContent());
			}
		}
	}

	class DetailAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			return Httpconection.HttpClientGet(PCSMyProductsOrderDetailActivity.this,
					Global.pcs_mypcs_order + "/" + purchasing_agent_order_id);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				return;
			}
			try {
				JSONObject obj = new JSONObject(result);
				// optBoolean returns false when success is absent, so such replies go to the error
				// toast.
				if (obj.optBoolean("success")) {
					// getJSONObject throws if data or purchasing_agent_order is missing; the catch
					// then only logs, and nothing is shown.
					showDetail(PCSJsonXutil.getInstance().orderDetailBean(
							obj.getJSONObject("data").getJSONObject("purchasing_agent_order").toString()));
				} else {
					PCSJsonXutil.getInstance().toastError(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
