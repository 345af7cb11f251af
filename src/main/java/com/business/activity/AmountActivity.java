/*
 * Shows the refund amount screen for the refund id passed in the "refund_id" extra. When the extra
 * is present, initData calls JsonObject.refundInfo on a new background thread; when it is absent,
 * nothing is requested.
 */
package com.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.json.JsonObject;
import com.talleren.utils.SystemBlueFragmentActivity;

public class AmountActivity extends SystemBlueFragmentActivity{

	private String refund_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount);
		refund_id=getIntent().getStringExtra("refund_id");
		TextView title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.amount_to));
		if(refund_id!=null){
			initData();
		}
	}

	public void back(View view){
		finish();
	}
	public void initData(){
		// A plain thread keeps the network call off the UI thread.
		new Thread(){
			@Override
			public void run() {
				JsonObject.refundInfo(AmountActivity.this,refund_id);
			}
		}.start();

	}

}
