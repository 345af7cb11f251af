/*
 * Lets the user pick which products of an order go into a money refund, then forwards the picked
 * ones to ApplyRefundActivity. The product list and the order id arrive as intent extras. A
 * ListView adapter and a select-all box both set each product's check flag on that one list. The
 * adapter's callback recounts the flags to update the counter and the select-all box. Submitting
 * copies the checked products, in list order, into a new intent along with the id and an id_only
 * value of "1".
 */
package com.example.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.ApplyRefundActivity;
import com.example.adapter.RefundMoneyAdapter;
import com.example.bean.Product;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundMoneyActivity extends SystemBlueFragmentActivity implements View.OnClickListener{

	private List<Product> productList;
	private ListView listView_return;
	private RefundMoneyAdapter adapter;
	private CheckBox check_all;
	private TextView tv_num;
	private String id,id_only="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_moiney);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// productList is the list taken from the intent; the adapter, the select-all box and the
		// submit step all read and change this same list.
		productList = (List<Product>) intent.getSerializableExtra("product");

		initView();
		
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);

		tv_num = (TextView) findViewById(R.id.tv_num);
		check_all = (CheckBox) findViewById(R.id.check_all);
		listView_return = (ListView) findViewById(R.id.listView_return);
		adapter = new RefundMoneyAdapter(RefundMoneyActivity.this, productList, 0);
		adapter.setAttentionClickListener(new RefundMoneyAdapter.AttentionClickListener() {
			@Override
			public void callBack() {
				// Recounts every time the adapter reports a change, and ticks the select-all box
				// only when every item is checked, so an empty list (0 of 0) also ticks it; for
				// example, 2 of 3 checked shows "2" and clears the box.
				if (tv_num != null) {
					int mun = 0;
					for (int i = 0; i < productList.size(); i++) {
						if (productList.get(i).isCheck()) {
							mun++;
						}
					}
					if (mun == productList.size()) {
						check_all.setChecked(true);
					} else {
						check_all.setChecked(false);
					}
					tv_num.setText(mun + "");
				}
			}
		});
		check_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when the click fires, so isChecked gives the new
				// state to copy onto every product before the updated list goes back to the
				// adapter.
				boolean checked = ((CheckBox) v).isChecked();
				for (int i = 0; i < productList.size(); i++) {
					if (checked) {
						productList.get(i).setCheck(true);
					} else {
						productList.get(i).setCheck(false);
					}
				}
				adapter.setList(productList);
			}
		});
		listView_return.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
			
		case R.id.tv_ok:
			List<Product>checkedList=new ArrayList<Product>();
			// If nothing is checked, an empty list is still sent on to the next screen.
			for (int i = 0; i <productList.size(); i++) {
				if(productList.get(i).isCheck()){
					checkedList.add(productList.get(i));
				}
			}
			Intent intent=new Intent(this,ApplyRefundActivity.class);
			intent.putExtra("product", (Serializable)checkedList);
			intent.putExtra("id", id);
			intent.putExtra("id_only", "1");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
