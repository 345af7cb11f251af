/*
 * Shows the details of one shop order, named by the shop_order_id extra, and lets the user open a
 * chat with its customer or act on a scanned code. The detail is fetched on a worker thread and
 * bound to the list on the UI thread, where any stored push notifications about the order are
 * deleted both locally and on the server. A scan result delivered with request code 1 becomes a
 * token query, and a returned voucher opens ShopOrderActivity and closes this screen.
 */
package com.business.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.adapter.BussOrderAdapter;
import com.business.entity.ServerOrder;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.renlania.chat.ui.ChatRoomActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

public class BussOrderDetailActivity extends SystemBlueFragmentActivity{

	private ServerOrder ser;
	private String shop_order_id;
	private DataHelper dh;
	private CustomProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buss_order_detail);
		shop_order_id=getIntent().getStringExtra("shop_order_id");
		pro = new CustomProgressDialog(this);
		// The dialog from createDialog replaces the one built on the line above, and every show
		// and dismiss below uses it.
		pro = CustomProgressDialog.createDialog(this);
		TextView title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.shoporder));
		initData();
	}
	public void back(View v){
		finish();
	}

	/**
	 * Shows the progress dialog and loads the order off the UI thread; both outcomes dismiss the
	 * dialog on the UI thread.
	 */
	public void initData(){

		pro.show();
		new Thread(){
			@Override
			public void run() {

				final ServerOrder server=JsonObject.getBusOrderDetail(BussOrderDetailActivity.this,shop_order_id);
				// When the order request returns null, the progress dialog is dismissed and nothing is shown.
				if (server!=null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							pro.dismiss();

							// Keeping the order here is what lets toCustomer open the chat.
							ser=server;
							ListView list=(ListView)findViewById(R.id.list);
							BussOrderAdapter adapter=new BussOrderAdapter(server,BussOrderDetailActivity.this);

							list.setAdapter(adapter);
							//删除push	
							dh=new DataHelper(BussOrderDetailActivity.this);
							// Lists the orders that have stored pushes of the new-order or
							// order-change types, and the cleanup runs only if this order is among
							// them. PushIdbyUId must run before DelPushByUid, because the local
							// rows it reads are deleted afterwards.
							List<String> array=dh.ActionUId(new String[]{"shop_business_order_change","shop_new_order"});
							if (array.contains(shop_order_id)) {
								com.business.data.DataHelper.setGet(true);
								String pushId=dh.PushIdbyUId(shop_order_id,new String[]{"shop_business_order_change","shop_new_order"});
								new PushIDAsyncTask().execute(pushId);
								dh.DelPushByUid(shop_order_id,new String[]{"shop_business_order_change","shop_new_order"});
								com.business.data.DataHelper.setGet(true);
							}
						}
					});
				}else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pro.dismiss();
						}
					});
				}

			}
		}.start();
	}

	public void toCustomer(View v){
		// ser is set only after the detail has loaded, so this does nothing before then.
		if (ser==null) {
			return;
		}
		// Opens the chat with the order's customer, passing the customer id and name from the
		// loaded order.
		startActivity(new Intent(getApplicationContext(),ChatRoomActivity.class)
		.putExtra("cId", ser.getCustomer_id())
		.putExtra("uName", ser.getCustomer_name())
		.putExtra("id", "1"));
	}

	/** 返回二维码的扫描结果**/
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode==RESULT_OK) {
				Bundle bundle=data.getExtras();
				String result=bundle.getString("result");
				final String str;
				// A result from the shop's web address supplies its query string, so
				// "...?token=abc" gives "token=abc"; any other text is used as the token itself. A
				// web address without a query part ends here with no request.
				if (result.indexOf("http://www.shop.example/")!=-1) {
					String[] parts=result.split("\\?");
					if (parts.length<2) {
						break;
					}
					str=parts[1];
				}else {
					str="token="+result;
				}
				pro.show();
				new Thread(){
					@Override
					public void run() {
						
						final Volume volume=JsonObject.getToken(BussOrderDetailActivity.this, str);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// A null voucher leaves this screen as it is.
								if (volume!=null) {

									Intent intent=new Intent();
									intent.setClass(BussOrderDetailActivity.this, ShopOrderActivity.class);
									intent.putExtra("volume", volume);
									startActivity(intent);
									finish();
								}
							}
						});
						pro.dismiss();
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * @function 删除push
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Sends the push id to the push endpoint; any exception is printed and the task
			// returns null.
			String pushid=params[0];
			String data = null;
			try {
				data = Httpconection.httpClient(BussOrderDetailActivity.this, Global.push+"/"+pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result!=null&&result.equals("error")) {
			}
		}
	}

}
