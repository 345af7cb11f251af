/*
 * Shows the refund screen, which has only a back button, a title and a no-data image in the user's
 * language. The order id from the intent is stored in `purchasing_agent_order_id` after the views
 * are set up.
 */
package com.talleren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

/**
 * 商品退款Actiivty
 */
public class PCSMyProductsAfterSalesActivity extends SystemBlueFragmentActivity implements View.OnClickListener{
	private ImageView iv_no_data;
	private String purchasing_agent_order_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcs_aftersales);
		initView();
		purchasing_agent_order_id=getIntent().getStringExtra("purchasing_agent_order_id");
	}
	private void initView() {
		findViewById(R.id.img_fh).setOnClickListener(this);
		TextView tv_base_title = findViewById(R.id.tv_base_title);
		tv_base_title.setText(getResources().getString(R.string.Refund));
		iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
		// Picks one of the three no-data drawables according to the app language.
		Util.setImageLanguage(iv_no_data, this, R.drawable.nodata_cn,
				R.drawable.nodata_en, R.drawable.nodata_hk);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_fh:
			finish();
			break;

		default:
			break;
		}

	}

}
