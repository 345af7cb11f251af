/*
 * Static rating screen. onCreate reads the order id extra, sets the evaluation title and shows a
 * language-specific no-data image. The back image closes the screen, and no request is made.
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
 * Rating of a received purchase agent order (extra "purchasing_agent_order_id"). Global has no
 * rating route for these orders, so, like PCSMyCommentListActivity, it shows the title and the
 * no-data image.
 */
public class PCSCommentActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	private String purchasing_agent_order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcs_comment_list);
		purchasing_agent_order_id = getIntent().getStringExtra("purchasing_agent_order_id");
		findViewById(R.id.img_fh).setOnClickListener(this);
		TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
		tv_base_title.setText(getResources().getString(R.string.evaluation));
		// The view id comes from me.shihao.library.R, not from the app's R.
		ImageView image = (ImageView) findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_fh) {
			finish();
		}
	}
}
