/*
 * Shows the purchasing-record screen: a fixed title, a no-data image chosen by language, and a
 * back button that finishes the activity.
 */
package com.talleren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

public class PCSRecordActivity extends SystemBlueFragmentActivity implements View.OnClickListener{
    private ImageView image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcs_record);
		
		initView();
	}

	/*Function  : 初始化参数
	 *Param     : 无
	 * */
	private void initView() {
		findViewById(R.id.img_fh).setOnClickListener(this);
		TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
		tv_base_title.setText(getResources().getString(R.string.purchasing_record));
		// The image id comes from the R class of the me.shihao library, not from the app's own R.
		image = (ImageView)findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		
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
