/*
 * Shows one shop order, received in the launching intent as a serialized Volume, and lets the
 * seller chat with the buyer or confirm the order. onCreate reads the volume and builds the
 * progress dialog before initView fills the text views, so both exist before any click handler
 * runs. Confirming sends the volume id through JsonObject.getOK on a worker thread, then on the UI
 * thread opens BussOrderDetailActivity with the returned string when it is non-null.
 */
package com.business.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.renlania.chat.ui.ChatRoomActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

public class ShopOrderActivity extends SystemBlueFragmentActivity {
	private Volume volume;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shop_order);
		// The launcher must put a Volume under "volume"; initView dereferences it with no null
		// check.
		volume = (Volume) getIntent().getSerializableExtra("volume");
		pro = new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		initView();
	}

	public void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.shop_order));

		TextView customer_name = (TextView) findViewById(R.id.name);
		TextView attribute = (TextView) findViewById(R.id.attribute);
		TextView price = (TextView) findViewById(R.id.attribute_price);
		TextView note_tv = (TextView) findViewById(R.id.note);
		TextView order_date = (TextView) findViewById(R.id.order_date);
		TextView order_no = (TextView) findViewById(R.id.order_no);
		TextView product_name = (TextView) findViewById(R.id.product_name);
		TextView product_attributes_name = (TextView) findViewById(R.id.product_attributes_name);

		customer_name.setText(volume.getCustomer_name());
		attribute.setText(volume.getShop_product_attribute_name());
		// The application's currency symbol goes before the price, so "$" and "12.50" show as
		// "$12.50".
		price.setText(BusApplication.getInstance().getLeft_symbol()
				+ volume.getShop_product_attribute_price());
		// getComment must not return null, since trim is called on it directly.
		note_tv.setText(getResources().getString(R.string.buyers_note)
				+ volume.getComment().trim());
		order_date.setText(getResources()
				.getString(R.string.tv_DateAdded)
				+ volume.getDate_added());
		order_no.setText(getResources().getString(R.string.tv_OrderID)
				+ volume.getShop_order_id());
		product_name.setText(volume.getShop_product_name());
		product_attributes_name.setText(volume.getShop_product_attribute_name());
	}

	/**
	 * Click handler that passes the buyer's id and name under "cId" and "uName", with "id" always
	 * the string "1".
	 */
	public void toCustomer(View view) {
		startActivity(new Intent(getApplicationContext(), ChatRoomActivity.class)
				.putExtra("cId", volume.getCustomer_id())
				.putExtra("uName", volume.getCustomer_name())
				.putExtra("id", "1"));
	}

	public void back(View view) {
		finish();
	}

	public void submit(View view) {
		pro.show();
		new Thread() {
			public void run() {
				// Runs off the UI thread so the request does not block it; a null result counts as
				// failure.
				final String result = JsonObject.getOK(ShopOrderActivity.this,
						volume.getShop_product_volume_id());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (result != null) {
							DataHelper.setGet(true);
							Intent intent = new Intent();
							intent.setClass(ShopOrderActivity.this,
									BussOrderDetailActivity.class);
							// The string returned by getOK is forwarded as the order id for the
							// detail screen.
							intent.putExtra("shop_order_id", result);
							startActivity(intent);
						}
					}
				});
				// The screen finishes only when the call succeeded; otherwise it stays open so the
				// seller can confirm again.
				pro.dismiss();
				if (result != null) finish();
			}
		}.start();
	}

}
