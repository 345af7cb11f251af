/*
 * Lists products in a swipe-to-refresh RecyclerView and lets the user add, open, take online or
 * offline, or delete one. Status selects the work initAsyncTask does. With Status null it fetches
 * the product list. Any other value applies that operation to the product at the adapter's current
 * position and updates the cached b2bAddProducerList to match. onPost replaces the cache with a
 * fetched list and switches between the list and the no-data layout, while onRefesh clears Status
 * and rebinds the cache. A RESULT_OK return from B2BAddProductActivity under request code 0
 * reloads through initData.
 */
package com.b22b.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.Utils.SPUtil;
import com.b22b.adpter.B2BAddServerAdapter;
import com.b22b.bean.Products;
import com.business.json.JsonObject;
import com.event.BaseActivitys;

import java.util.ArrayList;
import java.util.List;

/**
 * B2B 自己的添加产品
 */
public class B2BAddServiceActivity extends BaseActivitys implements View.OnCreateContextMenuListener ,View.OnClickListener{
	private TextView title_tv;
	private B2BAddServerAdapter recycle_adapter;
	private RecyclerView mRecyclerView;
	private ImageView right_img;
	private SwipeRefreshLayout sfl;
	private LinearLayout layout_no_data;
	private ImageView image;
	/**
	 * Cache of the products shown; status and delete operations index it with the adapter's
	 * position, so it must keep the same order as the list given to the adapter.
	 */
	private List<Products> b2bAddProducerList = new ArrayList<Products>();
	/**
	 * Null means fetch the list; "delete", "online" or "offline" makes initAsyncTask act on the
	 * selected product instead, set by onContextItemSelected and reset to null in onRefesh.
	 */
	private String Status = null;
	/**
	 * Outcome of the last server operation; the cache changes only when it is true.
	 */
	private boolean isTrue;
	private Handler handler = new Handler();
	private TextView style_text;
	/**
	 * Also receives the selected product id under "b2b_product_id" when an item is opened.
	 */
	private SPUtil mSpUtil;

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.activity_addservice);
		mSpUtil = new SPUtil(this);
		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		LinearLayout back = (LinearLayout) findViewById(R.id.layout_back);
		back.setOnClickListener(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) ;
		mRecyclerView.setLayoutManager(linearLayoutManager);
		sfl = (SwipeRefreshLayout) findViewById(R.id.sfl);
		sfl.setColorSchemeColors(Color.parseColor("#00a8ff")) ;
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_no_data.setVisibility(View.INVISIBLE);

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText(getResources().getString(R.string.bus_bottom_chanping));
		image = (ImageView) findViewById(me.shihao.library.R.id.image);
		right_img = (ImageView) findViewById(R.id.right_img);
		right_img.setBackgroundResource(R.drawable.xinzeng);

		// Opens the product screen with no product id and request code 0, so a RESULT_OK return
		// reloads the list.
		right_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(B2BAddServiceActivity.this, B2BAddProductActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		style_text = (TextView) findViewById(R.id.style);
		style_text.setVisibility(View.INVISIBLE);

		recycle_adapter = new B2BAddServerAdapter(this, mRecyclerView);
		mRecyclerView.setAdapter(recycle_adapter);
		sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData() ;
                // The spinner is switched off right after initData is called, not when loading
                // ends.
                sfl.setRefreshing(false);
            }
        });

		mRecyclerView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Registers this activity for the context menu of the long-clicked view; returning
				// false leaves the long click unconsumed so the menu can open.
				view.setOnCreateContextMenuListener(B2BAddServiceActivity.this);
				return false;
			}
		});

		recycle_adapter.setOnItemClickListener(new B2BAddServerAdapter.RecyclerOnItemClickListener() {
			@Override
			public void onClickItem(String Shop_product_id) {
				Intent intent = new Intent();
				intent.putExtra("b2b_product_id", Shop_product_id);
				mSpUtil.putString("b2b_product_id", Shop_product_id);
				intent.setClass(getApplicationContext(), B2BAddProductActivity.class);
				startActivityForResult(intent, 0);
			}

			@Override
			public void onScrollFirstItem(String mString) {
				style_text.setText(mString);
			}
		});
	}

	@Override
	public List initAsyncTask() {
		if (Status == null) {
			JsonXutil.getJsonInstance();
			return  JsonXutil.getProducts(this);
		} else {
			if (Status.equals("delete")) {
				isTrue = JsonObject.isB2BCloseProduct(this, b2bAddProducerList.get(recycle_adapter.getPosition()).getB2b_product_id());
				if (isTrue) {
					b2bAddProducerList.remove(recycle_adapter.getPosition());
				}
			} else {
				isTrue = JsonObject.isB2BOnline(this, b2bAddProducerList.get(recycle_adapter.getPosition()).getB2b_product_id(), Status);
				if (isTrue)
					b2bAddProducerList.get(recycle_adapter.getPosition()).setState(Status);
			}
			return null;
		}
	}

	@Override
	public void beforeData() {
		super.beforeData();
		// Shows the progress dialog that onRefesh and onPost both dismiss.
		progress.show();
	}

	@Override
	public void onRefesh() {
		super.onRefesh();
		// Resetting Status here makes the next initData fetch the list again instead of repeating
		// the last operation.
		Status = null;
		if (b2bAddProducerList.size() > 0) {
			recycle_adapter.setDate(b2bAddProducerList);
		} else {
			// Reached when operations have emptied the cache, e.g. deleting the only product
			// leaves size 0.
			sfl.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			style_text.setVisibility(View.GONE);
		}
		progress.dismiss();
	}

	@Override
	public void onPost(List result) {
		super.onPost(result);
		Log.e("onpost",result +"----");
		progress.dismiss();
		// Clear then addAll replaces the cache; result must be non-null, since addAll of a null
		// list throws NullPointerException.
		b2bAddProducerList.clear();

		b2bAddProducerList.addAll(result);
		if (b2bAddProducerList.size() > 0) {
			sfl.setVisibility(View.VISIBLE);
			recycle_adapter.setDate(result);
			layout_no_data.setVisibility(View.GONE);
			style_text.setVisibility(View.VISIBLE);
		} else {
			sfl.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			style_text.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Only RESULT_OK reloads; a cancelled return keeps the current list.
			if (resultCode == RESULT_OK) {
				initData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Maps the chosen item to Status; an unmatched item leaves Status unchanged, so with
		// Status null initData just reloads the list.
		if (item.getItemId() == R.id.Offline) {
			Status = "offline";
		} else if (item.getItemId() == R.id.Online) {
			Status = "online";
		} else if (item.getItemId() == R.id.delete) {
			Status = "delete";
		}
		initData();
		return false;
	}

	/**
	 * Does the same as the right_img click: opens an empty product form under request code 0.
	 */
	public void addServer(View view){
		Intent intent = new Intent();
		intent.setClass(this, B2BAddProductActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View view) {
		// Only the back layout is registered with this listener.
		if(view.getId() == R.id.layout_back){
			finish();
		}
	}
}
