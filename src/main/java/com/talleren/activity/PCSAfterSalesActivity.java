/*
 * Static after-sales screen. onCreate reads the order id extra, sets the Refund title and picks a
 * language-specific no-data image through Util.setImageLanguage. The back image closes the screen,
 * and no request is made.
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
 * After-sales of purchase agent orders (for one order with extra "purchasing_agent_order_id", or
 * all of them from the "me" tab). Global has no after-sales route for these orders, so, like
 * PCSMyProductsAfterSalesActivity on the agent's side, it shows the title and the no-data image.
 */
public class PCSAfterSalesActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	private String purchasing_agent_order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcs_aftersales);
		purchasing_agent_order_id = getIntent().getStringExtra("purchasing_agent_order_id");
		findViewById(R.id.img_fh).setOnClickListener(this);
		TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
		tv_base_title.setText(getResources().getString(R.string.Refund));
		ImageView iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
		// Util chooses among the cn, en and hk no-data drawables for this ImageView.
		Util.setImageLanguage(iv_no_data, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered, and the id check keeps any other view from closing
		// the screen.
		if (v.getId() == R.id.img_fh) {
			finish();
		}
	}
}
