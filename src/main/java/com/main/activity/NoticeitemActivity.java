/*
 * Shows a paged list of push notifications for one module, marks them read, and opens a matching
 * screen when a notice is tapped. onCreate seeds the list from the "values" intent extra, then
 * starts PushAsyncTask, which fetches 15 notices at offset page and parses each into a ShopNotice
 * whose uid comes from the extras key that belongs to its action. Tapping an unread notice removes
 * its push id from the local DataHelper store, flags it read and sends PushIDAsyncTask; the
 * mark-all button does the same for the whole module using the id "0". The refresh flag lets
 * onRefresh and onLoadMore start a fetch only after the previous one has returned.
 */
package com.main.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.activity.BusinessActivity;
import com.business.activity.BusinessInfoActivity;
import com.business.activity.BussOrderDetailActivity;
import com.business.activity.LicenseActivity;
import com.business.activity.MyOrderDetailActivity;
import com.business.activity.MyVolumeActivity;
import com.business.activity.NegotiateRefundActivity;
import com.brivoRa.activity.DonationChildActivity;
import com.brivoRa.activity.MyDonateDetailActivity;
import com.brivoRa.activity.SaveLifeActivity;
import com.example.activity.CommodityChildActivity;
import com.example.activity.OrdersitemActivity;
import com.example.activity.RefundDeailsActivity;
import com.example.activity.WebsActivity;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.activity.InviteNoticeActivity;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.hk.renlania.network.util.Global;
import com.main.adapter.NoticeitemAdapter;
import com.main.bean.ShopNotice;
import com.main.util.EasemobUtil;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.syrilio.activity.AdoptionCenterActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeitemActivity extends SystemBlueFragmentActivity implements XListView.IXListViewListener{
	
	/**
	 * Local store of push ids: a tap deletes one id, and mark-all deletes every id for the current
	 * module.
	 */
	private DataHelper dh ;
	/**
	 * Backing list for the adapter; it is replaced by a fresh list whenever a fetch starts from
	 * offset 0, and the adapter is then refreshed with the new list.
	 */
	private List<ShopNotice> shoplist;
	private NoticeitemAdapter adapter;
	private XListView listview_notice_item;
	/**
	 * Shown only by mark-all and dismissed in PushIDAsyncTask.onPostExecute once the server call
	 * returns.
	 */
	private ProgressDialog pro;
	
	/**
	 * Offset sent as the start parameter; each successful fetch adds 15 and onRefresh resets it to
	 * 0, so after two loads it is 30.
	 */
	private int page=0;
	/**
	 * Module name from the intent; it filters the list query, the clear-all URL and the local
	 * delete.
	 */
	private String module;
	/**
	 * True only while no list fetch is pending; it is set when PushAsyncTask finishes and cleared
	 * when a pull starts a new one.
	 */
	private boolean refresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticeitem);
		
		// The first fetch is started below, so a pull made before it returns only stops the
		// indicators.
		refresh=false;
		pro = new ProgressDialog(this);
		pro.setCanceledOnTouchOutside(false);
		pro.setMessage(getString(R.string.loading));
		
		dh = new DataHelper(this);
		shoplist = new ArrayList<ShopNotice>();
		// The empty list is overwritten by the "values" extra; if that extra is absent the list
		// stays null until the first successful fetch replaces it.
		shoplist=(List<ShopNotice>) getIntent().getSerializableExtra("values");
		module=getIntent().getStringExtra("module");
		
		findViewById(R.id.img_notice_fh).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview_notice_item=(XListView) findViewById(R.id.listview_notice_item);
		adapter=new NoticeitemAdapter(NoticeitemActivity.this, shoplist);
		listview_notice_item.setAdapter(adapter);
		listview_notice_item.setXListViewListener(this);
		// Enables the load-more footer, which calls onLoadMore.
		listview_notice_item.setPullLoadEnable(true);
		listview_notice_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception here is swallowed, including a bad index, a null list or action,
				// or a failed number parse, so the tap then does nothing more.
				try{
				// The list view's header row takes position 0, so tapping the first notice gives
				// position 1 and list index 0.
				int positions=position-1;

				// Only unread notices trigger the local delete and the server call; already-read
				// ones just navigate.
				if(shoplist.get(positions).getRead()==0){
					//删除数据库中的Pushid
					dh.DelPushByid(shoplist.get(positions).getPush_id());
					//通知服务器已读
					shoplist.get(positions).setRead(1);
					new PushIDAsyncTask().execute(shoplist.get(positions).getPush_id());

					// Redraws the row so its read state changes without a refetch.
					adapter.refresh(shoplist);
				}
				
				Intent intent=new Intent();
				// The action picks the target screen; the uid passed along was read in
				// PushAsyncTask from the extras key that matches this action.
				String action=shoplist.get(positions).getAction();
				
				if(action.equals("shop_favorite")){
					intent.setClass(NoticeitemActivity.this,BusinessInfoActivity.class);
					intent.putExtra("shop_id", shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("shop_reminder")){
					intent.setClass(NoticeitemActivity.this,BusinessActivity.class);
					intent.putExtra("shop_id", "mmmm");
					startActivity(intent);
				}else if(action.equals("shop_overdue_reminder")){
					intent.setClass(NoticeitemActivity.this,LicenseActivity.class);
					intent.putExtra("content",shoplist.get(positions).getAlert());
					startActivity(intent);
				}else if(action.equals("shop_service_overdue_reminder")){
					intent.setClass(NoticeitemActivity.this,MyVolumeActivity.class);
					intent.putExtra("shop_product_id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("shop_customer_order_change")||action.equals("shop_give_order")){//用户通知
					intent.setClass(NoticeitemActivity.this,MyOrderDetailActivity.class);
					intent.putExtra("shop_order_id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("shop_business_order_change")||action.equals("shop_new_order")){//商家通知
					intent.setClass(NoticeitemActivity.this,BussOrderDetailActivity.class);
					intent.putExtra("shop_order_id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("shop_order_refund_for_customer")){//商家退货用户通知
					intent.setClass(NoticeitemActivity.this,NegotiateRefundActivity.class);
					intent.putExtra("refund_id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("shop_order_refund_for_business")){
					intent.setClass(NoticeitemActivity.this,NegotiateRefundActivity.class);
					intent.putExtra("refund_id",shoplist.get(positions).getUid());
					intent.putExtra("name","business");
					startActivity(intent);
				}else if(action.equals("shop_reward")){
					
				}else if(action.equals("activity_begin")||action.equals("activity_end")||action.equals("activity_join_founder_invited")
						||action.equals("activity_join_member_invited")||action.equals("activity_update")||action.equals("activity_disband")
						||action.equals("activity_customer_join")||action.equals("activity_customer_leave")){
					intent.setClass(NoticeitemActivity.this,ActionInforActivity.class);
					// The uid is parsed as an int here, so a non-numeric or null id throws and the
					// outer catch stops the screen from opening.
					intent.putExtra("activity_id",Integer.parseInt(shoplist.get(positions).getUid()));
					intent.putExtra("colors_id",1);
					startActivity(intent);
				}else if(action.equals("activity_invited")){
					intent.setClass(NoticeitemActivity.this,InviteNoticeActivity.class);
					startActivity(intent);
				}else if(action.equals("adoption_apply")){
					// The same screen opens for both adoption actions; the "id" extra is "0" for
					// an application and "1" for an update.
					intent.setClass(NoticeitemActivity.this,AdoptionCenterActivity.class);
					intent.putExtra("id", "0");
					intent.putExtra("adoption_id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("adoption_update")){
					intent.setClass(NoticeitemActivity.this,AdoptionCenterActivity.class);
					intent.putExtra("id", "1");
					intent.putExtra("adoption_id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("organization_order_change")){
					intent.setClass(NoticeitemActivity.this,MyDonateDetailActivity.class);
					intent.putExtra("order_id",shoplist.get(positions).getUid());
					intent.putExtra("id", 1);
					startActivity(intent);
				}else if(action.equals("organization_new_order")||action.equals("organization_order_host")){
					intent.setClass(NoticeitemActivity.this,DonationChildActivity.class);
					intent.putExtra("organization_id",shoplist.get(positions).getUid());
					intent.putExtra("id", 1);
					startActivity(intent);
				}else if(action.equals("organization_reg")||action.equals("organization_edit_status")){
					intent.setClass(NoticeitemActivity.this,SaveLifeActivity.class);
					intent.putExtra("id", "2");
					startActivity(intent);
				}else if(action.equals("outgoing_out")){
					intent.setClass(NoticeitemActivity.this,RenlaNiaActivity.class);
					intent.putExtra("customer_id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("shopping_order_apply_refund")||action.equals("shopping_order_update_paid")
						||action.equals("shopping_order_update_pending")||action.equals("shopping_order_update_shipping")
						||action.equals("shopping_order_update_completed")
						||action.equals("shopping_order_update_commented")||action.equals("shopping_refund_transfer")){
					intent.setClass(NoticeitemActivity.this,OrdersitemActivity.class);
					Log.e(".id..........", "shoplist.get(position).getUid()=="+shoplist.get(positions).getUid());
					intent.putExtra("id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("shopping_product_favorite")||action.equals("shopping_product_promotion")){//打开商品详情
					intent.setClass(NoticeitemActivity.this,CommodityChildActivity.class);
					intent.putExtra("id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("shopping_refund_for_customer")){
					intent.setClass(NoticeitemActivity.this,RefundDeailsActivity.class);
					intent.putExtra("id",shoplist.get(positions).getUid());
					startActivity(intent);
				}else if(action.equals("point_add")){//积分
					intent.setClass(NoticeitemActivity.this,IntegralActivity.class);
					startActivity(intent);
				}else if(action.equals("shopping_refund_for_vendor")){//退货访问url
					intent.setClass(NoticeitemActivity.this,WebsActivity.class);
					intent.putExtra("url",shoplist.get(positions).getUrl());
					startActivity(intent);
				}else{
					// Every unmatched action, system notices included, is handed to EasemobUtil
					// with the uid, which is null if the extras had no any_id.
					EasemobUtil.getInstance().Push(NoticeitemActivity.this, shoplist.get(positions).getUid());
				}
				
				}catch(Exception e){
					
				}	
			}

		});
		
		
		//全部已读
		findViewById(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final CustomDialog.Builder builder = new CustomDialog.Builder(NoticeitemActivity.this, false);
				builder.setMessage(R.string.clean_message);
				builder.setTitle(R.string.tv_systemtip);
				builder.setPositiveButton(getString(R.string.tv_queren), new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// The dialog stays up until PushIDAsyncTask finishes the clear
								// request.
								pro.show();
								// Marks every notice read in memory only; the server is told by
								// the clear request below.
								for(int i=0;i<shoplist.size();i++){
									if(shoplist.get(i).getRead()==0){
										shoplist.get(i).setRead(1);
									}
								}
								adapter.refresh(shoplist);
								// Deletes every stored push for this module, not only those
								// currently loaded.
								dh.DelPushBymoudle(module);
								
								// "0" routes PushIDAsyncTask to the clear-all URL instead of a
								// single push id.
								new PushIDAsyncTask().execute("0");
								dialog.dismiss();
							}

				}).setNegativeButton(R.string.tv_cancel, new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
				});
				builder.create().show();
			}
		});
		
		
		// Initial fetch of the first 15 notices, with page still 0.
		new PushAsyncTask().execute("");
	}

	//数据加载
	class PushAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Ignores its parameters; with page 30 this asks for start=30 and limit=15 for the
			// current module.
			String data=Httpconection.HttpClientGet(NoticeitemActivity.this,Global.push+"?module="+module+"&limit=15&start="+page);
			return data;
		}
	
		
		@Override
		protected void onPostExecute(String result) {
			// Stops both pull indicators whatever the result, so a failed fetch does not leave
			// them spinning.
			onLoad();
			
			// Set before the result is checked, so a failed fetch still lets the next pull retry.
			refresh=true;
			if(result!=null&&!result.equals("error")){
				try {
					JSONObject jsonobj=new JSONObject(result);
					if(jsonobj.getBoolean("success")){

						// Offset 0 means the first load or a pull refresh, so earlier entries,
						// including those from the intent extra, are dropped.
						if(page==0){
							shoplist=new ArrayList<ShopNotice>();
						}
						// Advances by a full page no matter how many notices came back, so a page
						// of 7 still moves the offset from 15 to 30.
						page=page+15;
						
						JSONArray jsashop =jsonobj.getJSONObject("data").getJSONArray("pushes");//当前页面集合
						
						 for (int j = 0; j < jsashop.length(); j++) {
							 ShopNotice shop=new ShopNotice();
							 JSONObject  js = jsashop.getJSONObject(j);
						 
							 shop.setAction(js.getString("action"));
							 shop.setAction_name(js.getString("action_name"));
							 shop.setAlert(js.getString("alert"));
							 shop.setDate_push(js.getString("date_push"));
							 shop.setModule(js.getString("module"));
							 shop.setRead(js.getInt("read"));
							 shop.setPush_id(js.getString("push_id"));
							 shop.setRead_image(js.getString("read_image"));
							 shop.setUnread_image(js.getString("unread_image"));
							 
							 // getJSONObject and getString throw when a key is missing; that
							 // aborts the loop, skips the adapter refresh below, and is only
							 // logged.
							 JSONObject extras=js.getJSONObject("extras");

							 // The extras key read for each action must match what the tap handler
							 // passes on, for example shop_order_id for order changes and
							 // shop_order_refund_id for refunds.
							 if(js.getString("action").equals("shop_favorite")||js.getString("action").equals("shop_overdue_reminder")){
								 shop.setUid(extras.getString("shop_id"));
							 }else if(js.getString("action").equals("shop_service_overdue_reminder")){
								 shop.setUid(extras.getString("shop_product_id"));
							 }else if(js.getString("action").equals("shop_customer_order_change")||js.getString("action").equals("shop_business_order_change")
									 ||js.getString("action").equals("shop_give_order")||js.getString("action").equals("shop_new_order")){
								 shop.setUid(extras.getString("shop_order_id"));
						     }else if(js.getString("action").equals("shop_order_refund_for_customer")||js.getString("action").equals("shop_order_refund_for_business")){
								 shop.setUid(extras.getString("shop_order_refund_id"));
						     }else if(js.getString("action").equals("shop_reward")){
								 
						     }else if(js.getString("action").equals("activity_begin")||js.getString("action").equals("activity_invited")
								||js.getString("action").equals("activity_end")||js.getString("action").equals("activity_join_founder_invited")
								||js.getString("action").equals("activity_join_member_invited")||js.getString("action").equals("activity_update")
								||js.getString("action").equals("activity_disband")||js.getString("action").equals("activity_customer_join")
								||js.getString("action").equals("activity_customer_leave")){
								
							   shop.setUid(extras.getString("activity_id"));
							 }else if(js.getString("action").equals("adoption_apply")||js.getString("action").equals("adoption_update")){
								 shop.setUid(extras.getString("adoption_id"));
							 }else if(js.getString("action").equals("organization_order_change")){
								 shop.setUid(extras.getString("order_id"));
							 }else if(js.getString("action").equals("organization_new_order")||js.getString("action").equals("organization_reg")
									 ||js.getString("action").equals("organization_edit_status")||js.getString("action").equals("organization_order_host")){
								 shop.setUid(extras.getString("organization_id"));
							 }else if(js.getString("action").equals("shopping_order_apply_refund")||js.getString("action").equals("shopping_order_update_paid")
								||js.getString("action").equals("shopping_order_update_pending")||js.getString("action").equals("shopping_order_update_shipping")
								||js.getString("action").equals("shopping_order_update_completed")||js.getString("action").equals("shopping_order_update_commented")
								||js.getString("action").equals("shopping_refund_transfer")){
								 shop.setUid(extras.getString("order_id"));
							 }else if(js.getString("action").equals("shopping_product_favorite")||js.getString("action").equals("shopping_product_promotion")){
								 shop.setUid(extras.getString("product_id"));
							 }else if(js.getString("action").equals("shopping_refund_for_customer")){
								 shop.setUid(extras.getString("refund_order_id"));
							 }else if(js.getString("action").equals("point_add")){ //积分
								 shop.setUid(extras.getString("order_id"));
							 }else if(js.getString("action").equals("shopping_refund_for_vendor")){//卖家退款
								 shop.setUid(extras.getString("refund_order_id"));
								 // Vendor refunds also keep open_url, which the tap handler loads
								 // in WebsActivity.
								 shop.setUrl(extras.getString("open_url"));
							 }else{
								 // For any other action both branches read any_id when present;
								 // without it the uid stays unset.
								 if(js.getString("module").equals("system")){
									 if(extras.has("any_id")){//系统通知跳转
										 shop.setUid(extras.getString("any_id"));
									 }
								 }else{
									 if(extras.has("any_id")){
										 shop.setUid(extras.getString("any_id"));
									 }
								 }
							 }
						     shoplist.add(shop);
							 
						 }
						 
						 // The adapter receives the list object itself, which may be a new one
						 // after a refresh.
						 adapter.refresh(shoplist);

					}else{
						// A reply with success false shows the network toast and leaves the list
						// unchanged.
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// A null reply or the literal "error" is treated as a network failure.
				ToastUtil.NetworkToast(0);
			}
		}

	}
	
	//标记已读
		class PushIDAsyncTask extends AsyncTask<String, Integer, String> {
			
			@Override
			protected String doInBackground(String... params) {
				String data =null;
				// params[0] is either a push id or "0", which clears the whole module.
				String pushid=params[0];
				try {
					if(pushid.equals("0")){
						// Clear-all is a GET on the module's clear path; a single notice goes
						// through httpClient with a null body.
						data=Httpconection.HttpClientGet(NoticeitemActivity.this, Global.push+"/clear/"+module);
					}else{
						data=Httpconection.httpClient(NoticeitemActivity.this, Global.push+"/"+pushid, null);
					}
				} catch (Exception e) {
					// A failed request leaves data null; the reply is not examined afterwards.
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPostExecute(String result) {
				
				// Dismisses the mark-all progress dialog unless the activity is finishing;
				// single-notice calls also reach here, when the dialog was never shown.
				if(NoticeitemActivity.this != null&&!NoticeitemActivity.this.isFinishing())
				pro.dismiss();
			}
	}


		@Override
		public void onRefresh() {
			// Restarts from offset 0 so the next result replaces the list; while a fetch is
			// pending it only stops the indicator.
			if(refresh){
				page=0;
				refresh=false;
				new PushAsyncTask().execute("");
			}else{
				onLoad();
			}
		}

		@Override
		public void onLoadMore() {
			
			// Keeps the current offset, so the next page is appended to the list.
			if(refresh){
				refresh=false;
				new PushAsyncTask().execute("");
			}else{
				onLoad();
			}
		}
		
		/**
		 * Stops both the header refresh and the footer load-more animations.
		 */
		private void onLoad() {
			listview_notice_item.stopRefresh();
			listview_notice_item.stopLoadMore();
		}

	
}
