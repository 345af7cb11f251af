/*
 * Lets the user choose which products of an order to return and passes them to
 * ApplyRefundActivity. The order id and product list come from intent extras, and that list
 * replaces the empty one the field starts with. The adapter and the select-all box both set each
 * product's check flag on this shared list. The adapter's callback recounts the flags to update
 * the counter and the select-all box. Submitting collects the checked products in list order and
 * sends them with the id.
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
import com.example.adapter.ReturnAdapter;
import com.example.bean.Product;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnActivity extends SystemBlueFragmentActivity implements View.OnClickListener{

	private List<Product> productList=new ArrayList<Product>();
	private ListView listView_return;
	private ReturnAdapter adapter;
	private CheckBox check_all;
	private TextView tv_num;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		productList = (List<Product>) intent.getSerializableExtra("product");

		initView();
		
	}

	private void initView() {
		findViewById(R.id.ordersitem_fh).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);

		tv_num = (TextView) findViewById(R.id.tv_num);
		check_all = (CheckBox) findViewById(R.id.check_all);
		listView_return = (ListView) findViewById(R.id.listView_return);
		adapter = new ReturnAdapter(ReturnActivity.this, productList, 0);
		adapter.setAttentionClickListener(new ReturnAdapter.AttentionClickListener() {
			@Override
			public void callBack() {
				// Runs on each adapter change: counts the checked products, ticks select-all only
				// when the count equals the list size (so also for an empty list), and shows the
				// count, for example "1" for 1 of 4.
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
				// Read after the toggle, so this is the box's new state, applied to every product
				// before the list is handed back to the adapter.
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
		case R.id.ordersitem_fh:
			this.finish();
			break;
			
		case R.id.tv_ok:
			// Order follows productList, and an empty selection still opens the next screen.
			List<Product>checkedList=new ArrayList<Product>();
			for (int i = 0; i <productList.size(); i++) {
				if(productList.get(i).isCheck()){
					checkedList.add(productList.get(i));
				}
			}
			Intent intent=new Intent(this,ApplyRefundActivity.class);
			intent.putExtra("product", (Serializable)checkedList);
			intent.putExtra("id", id);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
