/*
 * Loads one order's details on a worker thread and lists them with MyOrderDetailAdapter. Results
 * from the worker threads reach the UI through handle, whose what field selects the step: 0 for
 * the loaded order, 2 for its voucher list and 1 for a payment URL. When the order arrives, it is
 * kept in ser, any stored push entries of the two listed kinds for this order id are reported and
 * removed, and the list is built. ser stays null until then, so applyRefund and toVolume do
 * nothing before the load completes.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.adapter.MyOrderDetailAdapter;
import com.business.data.BusApplication;
import com.business.entity.ServerOrder;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailActivity extends BaseActivity {
	private ServerOrder ser ;
	/**
	 * Comes from the shop_order_id intent extra; when it is missing nothing is loaded and the list
	 * stays empty.
	 */
	private String shop_order_id ;
	private CustomProgressDialog pro;
	private ArrayList<Volume> list=new ArrayList<Volume>();
	private Button btn;
	private DataHelper dh;
	/**
	 * Created on the main thread, so handleMessage runs there and may start activities and build
	 * views.
	 */
	@SuppressLint("HandlerLeak") Handler handle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				String str=(String) msg.obj;
				Intent intent=new Intent();
				intent.setClass(MyOrderDetailActivity.this, PayActivity.class);
				intent.putExtra("URL", str);
				startActivity(intent);
			}else if (msg.what==0) {
				ser=(ServerOrder) msg.obj;
				dh=new DataHelper(MyOrderDetailActivity.this);
				// The same two type names go to all three DataHelper calls below; the push report,
				// the deletion and the application flag happen only when this order id is among
				// the returned ids.
				final List<String> array=dh.ActionUId(new String[]{"shop_customer_order_change","shop_give_order"});
				if(array.contains(shop_order_id)){
					String str= dh.PushIdbyUId(shop_order_id, new String[]{"shop_customer_order_change","shop_give_order"});
					// execute returns at once, so the local entries are deleted without waiting
					// for the report to finish.
					new PushIDAsyncTask().execute(new String[]{str});
					dh.DelPushByUid(shop_order_id, new String[]{"shop_customer_order_change","shop_give_order"});
					BusApplication.getInstance().setMyOrder(true);
				}
				// Must follow the assignment of ser, because the adapter is built from it.
				initView();
			}else if (msg.what==2) {
				list=(ArrayList<Volume>) msg.obj;
				// The vouchers reach SelectVolumeActivity through the static setVolumeList rather
				// than through intent extras.
				com.business.data.DataHelper.setVolumeList(list);
				startActivity(new Intent(getApplicationContext(),SelectVolumeActivity.class));
			}
		}

		
	};
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorderdetail);
		 new CustomProgressDialog(this);
		pro= CustomProgressDialog.createDialog(this);
		shop_order_id=getIntent().getStringExtra("shop_order_id");
		TextView title_tv=(TextView)this.findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.order_details));
	
		if (shop_order_id!=null) {
			initData(shop_order_id);
		}
	}
	/**
	 * Message 0 is sent only for a non-null order, so a failed fetch leaves the screen empty; the
	 * progress dialog is dismissed in both cases.
	 */
	public void initData(final String shop_order_id){
		pro.show();
		new Thread(){
		public void run() {
			ServerOrder order=JsonObject.getMyOrderDetail(MyOrderDetailActivity.this, shop_order_id);
			Message msg=new Message();
			msg.what=0;
			if (order!=null) {
				msg.obj=order;
				handle.sendMessage(msg);
			}
			pro.dismiss();
		}
			
		}.start();
		
	}

	protected void onResume() {
		super.onResume();
		
	}

	public void initView (){
		
		ListView list=(ListView) this.findViewById(R.id.list);
		MyOrderDetailAdapter adapter =new MyOrderDetailAdapter(ser,MyOrderDetailActivity.this);
		adapter.setOnClick(new MyOrderDetailAdapter.OnItemClick() {
			@Override
			public void onClick(final String Shop_order_refund_id) {
				pro.show();
				new Thread(){
					public void run() {
						JsonObject. cancleRefund(MyOrderDetailActivity.this, Shop_order_refund_id, 0);
						pro.dismiss();
						}
						}.start();
			}
			@Override
			public void applyJoin(final String Shop_order_refund_id,String item) {
				// Only item "2" starts applyJoin; any other value does nothing.
				if (item.equals("2")) {
					pro.show();
					new Thread(){
						public void run() {
							JsonObject.	applyJoin(MyOrderDetailActivity.this, Shop_order_refund_id, 0);
							pro.dismiss();
						}
					}.start();
				}
			}
		});
		list.setAdapter(adapter);
	}

	public void back (View v){
		finish();
	}
	public void applyRefund(View v) {
		getData();
	}
	public void getData(){
		if (ser==null) {
			return;
		}
		pro.show();
		new Thread(){
			public void run() {
				List<Volume> list=JsonObject.getVolume(MyOrderDetailActivity.this,ser.getServer_order_no());
				Message msg=new Message();
				msg.what=2;
				// A null result becomes an empty list, so message 2 is always sent and
				// SelectVolumeActivity opens even when there are no vouchers.
				if (list==null) {
					list= new ArrayList<Volume>();
				}
				msg.obj=list;
				handle.sendMessage(msg);
				pro.dismiss();
			};
		}.start();
	}

	public void toVolume(View view){//代金券详情
		if (ser==null) {
			return;
		}
		// An unpaid order opens OrderOkActivity with this screen's order id; any other status
		// opens ServiceVolumeListActivity, which receives the server order number under the same
		// shop_order_id key.
		if (ser.getStatus().equals("non_payment")) {
			Intent intent = new Intent();
			intent.setClass(this, OrderOkActivity.class);
			intent.putExtra("shop_order_id", shop_order_id);
			startActivity(intent);
		}else {
			Intent intent = new Intent();
			intent.setClass(this, ServiceVolumeListActivity.class);
			intent.putExtra("shop_order_id",ser.getServer_order_no());
			startActivity(intent);
		}
	}
/**
 * Reports one push id by requesting Global.push plus "/" plus the id; an exception is printed and
 * yields a null result, and no result leads to any further action.
 */
class PushIDAsyncTask extends AsyncTask<String,Integer,String> {
		
		@Override
		protected String doInBackground(String... params) {
			String pushid=params[0];
			String data=null;
				try {
					data=Httpconection.httpClient(MyOrderDetailActivity.this,Global.push+"/"+pushid,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			return data;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (result!=null) {
				if (result.equals("error")) {
					
				}
			}
		}
		
	}
}
