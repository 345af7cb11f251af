/*
 * Menu of after-sales choices for one product. The back button closes it, and each of the two rows
 * opens a follow-up screen, passing on the "id" and "product" extras from its own launch intent.
 */
package com.example.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.bean.Product;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AfterSalesActivity extends SystemBlueFragmentActivity
		implements
		View.OnClickListener {
	private List<Product> productList = new ArrayList<Product>();
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_sales);
		initView();
	}

	private void initView() {
		findViewById(R.id.img_order_fh).setOnClickListener(this);
		findViewById(R.id.ll_after_sales).setOnClickListener(this);
		findViewById(R.id.ll_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.img_order_fh:
			finish();
			break;
		case R.id.ll_after_sales:
			// ll_after_sales leads to ReturnActivity and ll_return to RefundMoneyActivity; both
			// are given the same two extras, read from the launch intent at click time.
			intent.setClass(this, ReturnActivity.class);
			intent.putExtra("id", getIntent().getStringExtra("id"));
			intent.putExtra("product", getIntent()
					.getSerializableExtra("product"));
			startActivity(intent);
			break;
		case R.id.ll_return:
			intent.setClass(this, RefundMoneyActivity.class);
			intent.putExtra("id", getIntent().getStringExtra("id"));
			intent.putExtra("product", getIntent()
					.getSerializableExtra("product"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	

}
