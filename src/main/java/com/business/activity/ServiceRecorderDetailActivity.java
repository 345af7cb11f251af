/*
 * Shows the details of one sold voucher, a Volume passed in the intent, and lets the seller open a
 * chat with its buyer. onCreate reads the voucher, then initView fills every label from it.
 * toCustomer starts ChatRoomActivity with the buyer's customer id and name.
 */
package com.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.entity.Volume;
import com.renlania.chat.ui.ChatRoomActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

public class ServiceRecorderDetailActivity extends SystemBlueFragmentActivity {

	private Volume volume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorder_detail);
		// This is read before initView, which fills every label from it.
		volume = (Volume) getIntent().getSerializableExtra("volume");
		initView();

	}

	/** 联系顾客 */
	public void toCustomer(View view) {
		if (volume != null) {
			// Chat is opened only when a voucher was passed. It uses the buyer's customer id and
			// name as extras, and "id" set to "1".
			startActivity(new Intent(getApplicationContext(), ChatRoomActivity.class)
					.putExtra("cId", volume.getCustomer_id()).putExtra("uName", volume.getCustomer_name())
					.putExtra("id", "1"));
		}
	}

	public void back(View view) {
		finish();
	}

	public void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.record));
		TextView tv_name = (TextView) findViewById(R.id.name);
		TextView tv_price = (TextView) findViewById(R.id.price);
		TextView tv_att = (TextView) findViewById(R.id.att_tv);
		TextView tv_note = (TextView) findViewById(R.id.note);
		TextView tv_date_add = (TextView) findViewById(R.id.date_add);
		TextView tv_date_use = (TextView) findViewById(R.id.date_use);
		TextView tv_order_no = (TextView) findViewById(R.id.order_no);
		TextView tv_att_1 = (TextView) findViewById(R.id.att_tv_1);
		TextView tv_product_name = (TextView) findViewById(R.id.product_name);
		TextView tv_token = (TextView) findViewById(R.id.token);

		tv_name.setText(volume.getCustomer_name());
		tv_att.setText(volume.getShop_product_attribute_name());
		// The attribute name is shown in two places on the page.
		tv_att_1.setText(volume.getShop_product_attribute_name());
		tv_product_name.setText(volume.getShop_product_name());

		tv_date_add.setText(getResources().getString(R.string.tv_DateAdded) + volume.getDate_added());
		tv_date_use.setText(getResources().getString(R.string.completiontime) + volume.getDate_used());
		tv_note.setText(getResources().getString(R.string.buyers_note));
		// The price is prefixed with the symbol from BusApplication's getLeft_symbol().
		tv_price.setText(BusApplication.getInstance().getLeft_symbol() + volume.getShop_product_attribute_price());
		tv_order_no
				.setText(getResources().getString(R.string.my_donation_order_number) + volume.getShop_order_id());
		// The voucher token is shown after its label and a colon.
		tv_token.setText(getResources().getString(R.string.volume_token) + ":" + volume.getToken());
	}

}
