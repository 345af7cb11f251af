/*
 * Runs a keyword search over one of four order-related lists, chosen by the "name" string extra,
 * and shows the results in one list view or in an empty-state image. A search starts from the
 * search button or from the keyboard's search action. Both call one of four init methods, which
 * show the progress dialog, fetch on a new thread using the current query text, and post the list
 * to the handle Handler with what code 0, 2, 3 or 4. On the main thread the handler stores the
 * list in the matching field, switches between image and list by emptiness, and installs a fresh
 * adapter.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.CustomerAdapter;
import com.business.adapter.MyOrderAdapter;
import com.business.adapter.SearchVolumeAdapter;
import com.business.adapter.StoreOrderAdapter;
import com.business.entity.Refund;
import com.business.entity.ServerOrder;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends SystemBlueFragmentActivity{
	private ProgressDialog pro;
	/**
	 * Result lists, each replaced wholesale by the handler; myOrder is also read by the
	 * order-detail callback to find an order by row position.
	 */
	private List<ServerOrder> myOrder=new ArrayList<ServerOrder>();
	private List<Volume> myVolume=new ArrayList<Volume>();
	private List<Refund> refundList=new ArrayList<Refund>();
	private List<ServerOrder> busOrder=new ArrayList<ServerOrder>();
	private EditText edit_text;
	private ImageView image;
	private ListView listView;
	/**
	 * Search mode from the launching Intent: "myorder", "myvolume", "busorder" or "refund" picks
	 * the title, fetch and adapter; any other value leaves the title unset and makes searching do
	 * nothing.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Shown at the start of every fetch and dismissed by the worker thread once the fetch
		// returns.
		pro=new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		name=getIntent().getStringExtra("name");
		initView();

	}
	public void back(View view) {
		finish();
	}

	/**
	 * Same dispatch as the keyboard search action in initView, so both entry points run identical
	 * searches.
	 */
	public void search(View view) {
		if (name.equals("myorder")) {                                //服务订单
			initMyOrder();
		}else if (name.equals("myvolume")) {                          //服务券
			initMyVolume();
		}else if(name.equals("busorder")){                           //商家订单
			initBusorder();
		}else if(name.equals("refund")){                             //退款管理
			initRefund();
		}
	}
	public void initView() {
		// Empty-state image, made visible in place of the list whenever a search returns no rows.
		image = (ImageView) findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image,this,R.drawable.nodata_cn,R.drawable.nodata_en,R.drawable.nodata_hk);
		TextView title_text = (TextView) findViewById(R.id.title_tv);
		edit_text = (EditText) findViewById(R.id.store_et_searchs);
		listView = (ListView) findViewById(R.id.list);
		edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag= false;
				// Only the IME search action is consumed by returning true; other actions return
				// false and are left to the system.
				if(actionId==EditorInfo.IME_ACTION_SEARCH ){
					if (name.equals("myorder")) {
						initMyOrder();
					}else if (name.equals("myvolume")) {
						initMyVolume();
					}else if(name.equals("busorder")){
						initBusorder();
					}else if(name.equals("refund")){                   //退款管理
						initRefund();
					}

					flag = true;
				}
				return flag;
			}
		});

		if (name.equals("myorder")) {
			title_text.setText(getResources().getString(R.string.myorder));
		}else if (name.equals("myvolume")) {
			title_text.setText(getResources().getString(R.string.servicevolume));
		}else if(name.equals("busorder")){
			title_text.setText(getResources().getString(R.string.all_order));
		}else if(name.equals("refund")){
			title_text.setText(getResources().getString(R.string.cus_refund));
		}
	}
	/**
	 * 退款管理
	 */
	public void initRefund(){
		// The worker reads the query text, and a null result becomes an empty list, so the handler
		// always receives a list; what=4 routes it to the refund branch.
		pro.show();
		new Thread(){
			@Override
			public void run() {
				// This local list shadows the busOrder field; no field is written here, only later
				// on the main thread in handle.
				List<Refund> busOrder=JsonObject.getQ_Refund(SearchActivity.this,edit_text.getText().toString());
				if (busOrder==null) {
					busOrder=new ArrayList<Refund>();
				}
				pro.dismiss();
				Message msg=new Message();
				msg.what=4;
				msg.obj=busOrder;
				handle.sendMessage(msg);

			}
		}.start();
	}
	/**
	 * 所有订单
	 */
	public void initBusorder(){
		pro.show();
		new Thread(){
			@Override
			public void run() {
				// Same pattern as initRefund; what=3 selects the business-order branch, which uses
				// StoreOrderAdapter.
				List<ServerOrder> busOrder=JsonObject.getQ_ShopOrder(SearchActivity.this,edit_text.getText().toString());
				if (busOrder==null) {
					busOrder=new ArrayList<ServerOrder>();
				}
				pro.dismiss();
				Message msg=new Message();
				msg.what=3;
				msg.obj=busOrder;
				handle.sendMessage(msg);

			}
		}.start();
	}
	public void initMyVolume(){
		pro.show();
		new Thread(){
			@Override
			public void run() {
				// Same pattern; what=2 makes the handler store the list in myVolume and then call
				// handle_volume.
				List<Volume> myVolume=JsonObject.getQ_MyVolume(SearchActivity.this,edit_text.getText().toString());
				if (myVolume==null) {
					myVolume=new ArrayList<Volume>();
				}
				pro.dismiss();
				Message msg=new Message();
				msg.what=2;
				msg.obj=myVolume;
				handle.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Reads the myVolume field, so it must run after the handler has stored the new list.
	 */
	public void handle_volume(){
		SearchVolumeAdapter adapter=new SearchVolumeAdapter(this, myVolume);
		listView.setAdapter(adapter);
	}
	public void initMyOrder(){
		pro.show();
		new Thread(){
			@Override
			public void run() {
				// Same pattern; what=0 makes the handler store the list in myOrder and then call
				// handle_order.
				List<ServerOrder> myOrders=JsonObject.getQ_MyOrder(SearchActivity.this,edit_text.getText().toString());
				if (myOrders==null) {
					myOrders=new ArrayList<ServerOrder>();
				}
				pro.dismiss();
				Message msg=new Message();
				msg.what=0;
				msg.obj=myOrders;
				handle.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Builds the order adapter over myOrder and wires its three callbacks: payment, voucher list
	 * and order detail.
	 */
	public void handle_order(){
		MyOrderAdapter adapter=new MyOrderAdapter(this, myOrder);
		adapter.setOnClickItem(new MyOrderAdapter.OnClickItem() {

			@Override
			public void toPlay(final String shop_order_id) {
				// Fetches a payment URL off the main thread; only a non-null URL posts what=1, so
				// a null result closes the dialog without opening PayActivity.
				pro.show();
				Thread t=new Thread(){
					@Override
					public void run() {
						String url=JsonObject.toPay(SearchActivity.this, shop_order_id);
						if (url!=null) {
							Message msg=new Message();
							msg.what=1;
							msg.obj=url;
							handle.sendMessage(msg);
						}
						pro.dismiss();
					}
				};
				t.start();
			}
			@Override
			public void toServiceVolumeList(String shop_order_id,
					String shop_category_img, String shop_name,
					String date_added) {
				// Only shop_order_id is forwarded; the image, shop name and date arguments are not
				// used.
				Intent intent=new Intent();
				intent.setClass(SearchActivity.this, ServiceVolumeListActivity.class);
				intent.putExtra("shop_order_id", shop_order_id);
				startActivity(intent);
			}
			@Override
			public void toMyOrderDetail(int position, boolean isDelete,
					String pushId) {
				Intent intent=new Intent();
				intent.setClass(SearchActivity.this, MyOrderDetailActivity.class);
				// The position indexes myOrder, the list this adapter was built from, and its
				// server order number is sent under the "shop_order_id" key.
				intent.putExtra("shop_order_id", myOrder.get(position).getServer_order_no());
				startActivity(intent);
			}
		});
		listView.setAdapter(adapter);
	}
	/**
	 * Created during activity construction, so the no-argument Handler binds to the main Looper
	 * and handleMessage may touch views. Codes: 0 my orders, 1 payment URL, 2 vouchers, 3 business
	 * orders, 4 refunds.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				myOrder=(List<ServerOrder>) msg.obj;
				// An empty list shows the empty-state image and hides the list; otherwise the
				// reverse, followed by binding an adapter.
				if (myOrder.size()==0) {
					image.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					image.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					handle_order();
				}
			}else 	if (msg.what==1) {
				String url=(String) msg.obj;
				Intent intent=new Intent();
				intent.setClass(SearchActivity.this, PayActivity.class);
				intent.putExtra("URL", url);
				startActivity(intent);
			}else 	if (msg.what==2) {
				myVolume=(List<Volume>) msg.obj;
				if (myVolume.size()==0) {
					image.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					image.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					handle_volume();
				}
			}	else 	if (msg.what==3) {
				busOrder=(List<ServerOrder>) msg.obj;
				if (busOrder.size()==0) {
					image.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					image.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					StoreOrderAdapter adapter = new StoreOrderAdapter(SearchActivity.this, busOrder);
					listView.setAdapter(adapter);
				}
			}else 	if (msg.what==4) {
				refundList=(List<Refund>) msg.obj;
				if (refundList.size()==0) {
					image.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					image.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					CustomerAdapter adapter = new CustomerAdapter(refundList, SearchActivity.this);
					listView.setAdapter(adapter);
				}
			}
		};
	};

}
