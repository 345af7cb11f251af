/*
 * Handles JPush broadcasts by logging each intent's extras and flattening the custom JSON in them
 * into the shared map bund, which then drives two steps. When a module key is present, a SQLPush
 * record keyed on the entity id for its action is saved through DataHelper, and a "com.activity"
 * broadcast is sent. When a notification is opened, the stored record is deleted, the push id is
 * reported to the server by PushIDAsyncTask, and an activity chosen by the action is started.
 * isAppOnForeground decides whether that activity is the action's own screen or HomeActivity, and
 * printBundle must run before any read of bund because it is what fills it.
 */
package com.Ixranix;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.DAO.DataHelper;
import com.DAO.SQLPush;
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
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.activity.InviteNoticeActivity;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.hk.renlania.network.util.Global;
import com.main.activity.HomeActivity;
import com.main.activity.IntegralActivity;
import com.main.util.EasemobUtil;
import com.syrilio.activity.AdoptionCenterActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver
{
	private static final String TAG = "JPush";

	/**
	 * Created anew for every broadcast in onReceive; it stores a push record when the push arrives
	 * and deletes it by push id when the notification is opened.
	 */
	private DataHelper db;

	/**
	 * Static, so one map is shared by every receiver instance; onReceive replaces it at its start
	 * and printBundle fills it, so it holds only the custom extras of the broadcast being handled.
	 */
	private static Map<String, String> bund;

	@Override
	@SuppressLint("NewApi")
	public void onReceive(Context context, Intent intent) {
		// Reset before printBundle runs so that keys from an earlier push never reach this push's
		// routing.
		bund = new HashMap<String, String>();
		db = new DataHelper(context);

		Bundle bundle = intent.getExtras();
		// The log call is not only diagnostic: printBundle's side effect populates bund, so moving
		// or removing this line leaves module and action null and skips all routing below.
		Log.d(TAG,
				"[MyReceiver] onReceive - " + intent.getAction()
						+ ", extras: " + printBundle(bundle));
		Intent i = new Intent();
		// A non-null module marks a push carrying app-specific extras; broadcasts without one,
		// such as registration or connection events, only get id "3" on the intent.
		String module = bund.get("module");
		if (module != null)
		{
			// The record's uid is the entity id that matches the action, picked by the chain
			// below; for example extras {"module":"shop","action":"shop_favorite","shop_id":"7"}
			// store uid "7" and put shop_id "7" on i.
			SQLPush user = new SQLPush();
			user.setAction(bund.get("action"));
			user.setModule(bund.get("module"));
			user.setPush_id(bund.get("push_id"));
			
			String action = bund.get("action");
			// id "2" is the default, and some opened-notification branches later overwrite it with
			// their own value or type.
			i.putExtra("id", "2");
			i.putExtra("module", module);
			i.putExtra("action", action);

			// action is read from bund and must be present whenever module is, since every branch
			// calls equals on it.
			if (action.equals("shop_favorite")){ // 收藏提醒
				user.setUid(bund.get("shop_id"));
				i.putExtra("shop_id", bund.get("shop_id"));
			}
			else if (action.equals("shop_overdue_reminder")){ // 过期提醒
				user.setUid(bund.get("shop_id"));
				i.putExtra("shop_id", bund.get("shop_id"));
				// The alert text comes from the raw bundle rather than bund, and concatenation
				// with "" turns a missing alert into the string "null".
				i.putExtra("content", bundle.get("cn.jpush.android.ALERT")+"");
			}
			else if (action.equals("shop_reminder")){ // 提醒
				user.setUid(bund.get("shop_id"));
				i.putExtra("shop_id", bund.get("shop_id"));
			}	
			else if (action.equals("shop_service_overdue_reminder")){ // 服务过期提醒
				user.setUid(bund.get("shop_product_id"));
				i.putExtra("shop_product_id", bund.get("shop_product_id"));
			}		
			else if (action.equals("shop_customer_order_change") || action.equals("shop_business_order_change")
												|| action.equals("shop_give_order") || action.equals("shop_new_order")){ // 订单提醒
				user.setUid(bund.get("shop_order_id"));
				i.putExtra("shop_order_id", bund.get("shop_order_id"));
			}		
			else if (action.equals("shop_order_refund_for_customer") || action.equals("shop_order_refund_for_business")){ // 订单退款提醒
				user.setUid(bund.get("shop_order_refund_id"));
				// The refund id is put on the intent under the key refund_id, not under its source
				// key name.
				i.putExtra("refund_id", bund.get("shop_order_refund_id"));
			}	
			else if (action.equals("activity_begin") || action.equals("activity_invited") || action.equals("activity_end") || 
					action.equals("activity_join_founder_invited") || action.equals("activity_join_member_invited") 
					|| action.equals("activity_update") || action.equals("activity_disband") || action.equals("activity_customer_join") 
					|| action.equals("activity_customer_leave")){ // 活动提醒
				user.setUid(bund.get("activity_id"));
				i.putExtra("activity_id", bund.get("activity_id"));
			}	
			else if (action.equals("adoption_apply") || action.equals("adoption_update")){ // 认养提醒
				user.setUid(bund.get("adoption_id"));
				i.putExtra("adoption_id", bund.get("adoption_id"));
			}	
			else if (action.equals("organization_order_change")){ // 机构付款
				user.setUid(bund.get("order_id"));
				i.putExtra("order_id", bund.get("order_id"));
			}	
			else if (action.equals("organization_new_order") || action.equals("organization_reg") || action.equals("organization_edit_status") 
					|| action.equals("organization_order_host")){ // 机构消息
				user.setUid(bund.get("organization_id"));
				i.putExtra("organization_id", bund.get("organization_id"));
			}
			else if (action.equals("outgoing_out")){
				user.setUid(bund.get("customer_id"));
				i.putExtra("customer_id", bund.get("customer_id"));
			}
			else if (action.equals("shopping_order_apply_refund") || action.equals("shopping_order_update_paid") || action.equals("shopping_order_update_pending") 
					|| action.equals("shopping_order_update_shipping") || action.equals("shopping_order_update_completed") || action.equals("shopping_order_update_commented") 					|| action.equals("shopping_refund_transfer")){ // 购物订单
				user.setUid(bund.get("order_id"));
				i.putExtra("order_id", bund.get("order_id"));
			}
			else if (action.equals("shopping_product_favorite") || action.equals("shopping_product_promotion")){ // 购物收藏
				user.setUid(bund.get("product_id"));
				i.putExtra("product_id", bund.get("product_id"));
			}
			else if (action.equals("shopping_refund_for_customer")){ // 购物退款提醒
				user.setUid(bund.get("refund_order_id"));
				i.putExtra("refund_order_id", bund.get("refund_order_id"));
			}

			else if (action.equals("point_add")){ // 积分
				user.setUid(bund.get("order_id"));
				i.putExtra("order_id", bund.get("order_id"));
			}	
			else if (action.equals("shopping_refund_for_vendor")){ // 商家退款提醒
				// The record is keyed on refund_order_id while the intent carries only open_url,
				// which the opened branch later passes to WebsActivity as url.
				user.setUid(bund.get("refund_order_id"));
				i.putExtra("open_url", bund.get("open_url"));
			}	
			else if (module.equals("system")){ // 系统信息
				user.setUid(bund.get("any_id"));
				i.putExtra("any_id", bund.get("any_id"));
			}	
			else{ // 其他消息
				user.setUid(bund.get("any_id"));
				i.putExtra("any_id", bund.get("any_id"));
			}

			// Tells receivers of the "com.activity" action that a push arrived; it is sent through
			// the application instance, not the receiving context.
			Intent inten = new Intent("com.activity");
			MainApplication.getInstance().sendBroadcast(inten);
			db.SavePush(user);
		}
		else{
			i.putExtra("id", "3");
		}

		// The remaining chain branches on the JPush intent action; only NOTIFICATION_OPENED starts
		// anything, and the other branches just log.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())){
			String regId = bundle
					.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] Registration Id : " + regId);
		}
		else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
			Log.d(TAG, "[MyReceiver]: "
							+ bundle.getString("cn.jpush.android.MESSAGE"));
		}
		else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED"
				.equals(intent.getAction())){
			Log.d(TAG, "[MyReceiver]\u05aa");
			int notifactionId = bundle
					.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] ID: " + notifactionId);
		}
		else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())){
			Log.d(TAG, "[MyReceiver]\u05aa");
			
			// The stored record is removed once the user opens the notification, and the same id
			// is reported to the server on a background task so the network call stays off the
			// receiver's thread.
			String push_id = bund.get("push_id");
			if(push_id != null)
			{
				db.DelPushByid(push_id);
				new PushIDAsyncTask().execute(push_id);
			}

			// Action-specific screens are used only while the app's process is in the foreground
			// and the push named an action; otherwise the user lands on HomeActivity.
			if (isAppOnForeground() && bund.get("action") != null){
				String action = bund.get("action");
				if (action.equals("shop_favorite")){ // 收藏提醒
					i.setClass(context, BusinessInfoActivity.class);
					i.putExtra("shop_id", bund.get("shop_id"));
				}
				else if (action.equals("shop_overdue_reminder")){ // 过期提醒
					i.setClass(context, LicenseActivity.class);
					i.putExtra("content", bundle.get("cn.jpush.android.ALERT")+"");
					i.putExtra("shop_id", bund.get("shop_id"));
				}
				else if (action.equals("shop_reminder")){ // 提醒
					i.setClass(context, BusinessActivity.class);
					i.putExtra("shop_id", bund.get("shop_id"));
				}
				else if (action.equals("shop_service_overdue_reminder")){ // 服务过期提醒
					i.setClass(context, MyVolumeActivity.class);
					i.putExtra("shop_product_id", bund.get("shop_product_id"));
				}
				else if (action.equals("shop_customer_order_change") || action.equals("shop_give_order")){ // 订单提醒
					i.setClass(context, MyOrderDetailActivity.class);
					i.putExtra("shop_order_id", bund.get("shop_order_id"));
				}
				else if (action.equals("shop_business_order_change") || action.equals("shop_new_order")){ // 订单提醒
					i.setClass(context, BussOrderDetailActivity.class);
					i.putExtra("shop_order_id", bund.get("shop_order_id"));
				}
				else if (action.equals("shop_order_refund_for_customer")){ // 订单退款提醒
					i.setClass(context, NegotiateRefundActivity.class);
					i.putExtra("refund_id", bund.get("shop_order_refund_id"));
				}
				else if (action.equals("shop_order_refund_for_business")){ // 商家订单退款提醒
					i.setClass(context, NegotiateRefundActivity.class);
					i.putExtra("refund_id", bund.get("shop_order_refund_id"));
					// Only this branch adds name "business"; that extra is the one difference from
					// the customer refund branch above.
					i.putExtra("name", "business");
				}
				else if (action.equals("activity_begin") || action.equals("activity_end") || 
						action.equals("activity_join_founder_invited") || action.equals("activity_join_member_invited") 
						|| action.equals("activity_update") || action.equals("activity_disband") || action.equals("activity_customer_join") 
						|| action.equals("activity_customer_leave")){ // 活动提醒
					i.setClass(context, ActionInforActivity.class);
					i.putExtra("colors_id", 1);
					// activity_id must be a decimal string because it is parsed here, so "42"
					// reaches ActionInforActivity as int 42 together with colors_id 1.
					i.putExtra("activity_id", Integer.parseInt(bund.get("activity_id")));
				}
				else if (action.equals("activity_invited")){ // 活动邀请
					i.setClass(context, InviteNoticeActivity.class);
				}
				else if (action.equals("adoption_apply")){ // 认养提醒
					i.setClass(context, AdoptionCenterActivity.class);
					// Overwrites the id "2" set earlier: adoption_apply passes "0" and
					// adoption_update passes "1" to the same AdoptionCenterActivity.
					i.putExtra("id", "0");
					i.putExtra("adoption_id", bund.get("adoption_id"));
				}
				else if (action.equals("adoption_update")){ // 认养提醒
					i.setClass(context, AdoptionCenterActivity.class);
					i.putExtra("id", "1");
					i.putExtra("adoption_id", bund.get("adoption_id"));
				}
				else if (action.equals("organization_order_change")){ // 机构付款
					i.setClass(context, MyDonateDetailActivity.class);
					i.putExtra("order_id", bund.get("order_id"));
					// Here id becomes the int 1 in place of the string "2", so this key holds a
					// different type than in the other branches.
					i.putExtra("id", 1);
				}
				else if (action.equals("organization_reg") || action.equals("organization_edit_status")){ // 机构注册与状态
					i.setClass(context, SaveLifeActivity.class);
					i.putExtra("id", "2");
				}
				else if (action.equals("organization_new_order") || action.equals("organization_order_host")){ // 机构订单
					i.setClass(context, DonationChildActivity.class);
					i.putExtra("organization_id", bund.get("organization_id"));
				}
				else if (action.equals("outgoing_out")){
					i.setClass(context, RenlaNiaActivity.class);
					i.putExtra("customer_id", bund.get("customer_id"));
				}
				else if (action.equals("shopping_order_apply_refund") || action.equals("shopping_order_update_paid") || action.equals("shopping_order_update_pending") 
						|| action.equals("shopping_order_update_shipping") || action.equals("shopping_order_update_completed") || action.equals("shopping_order_update_commented") 					|| action.equals("shopping_refund_transfer")){ // 购物订单
					i.setClass(context, OrdersitemActivity.class);
					// For shopping screens the entity id travels under the key id, replacing the
					// "2" placed there earlier.
					i.putExtra("id", bund.get("order_id"));
				}
				else if (action.equals("shopping_product_favorite") || action.equals("shopping_product_promotion")){ // 购物收藏
					i.setClass(context, CommodityChildActivity.class);
					i.putExtra("id", bund.get("product_id"));
				}
				else if (action.equals("shopping_refund_for_customer")){ // 购物退款提醒
					i.setClass(context, RefundDeailsActivity.class);
					i.putExtra("id", bund.get("refund_order_id"));
				}
				else if (action.equals("point_add")){ // 积分
					i.setClass(context, IntegralActivity.class);
				}
				else if (action.equals("shopping_refund_for_vendor")){ // 商家退款提醒
					i.setClass(context, WebsActivity.class);
					i.putExtra("url", bund.get("open_url"));
				}			
				else{ // 系统消息
					// This branch sets no target class and hands the push to EasemobUtil with
					// any_id instead.
					EasemobUtil.getInstance().Push(context, bund.get("any_id"));
				}
			}
			else{
				i.setClass(context, HomeActivity.class);
			}

			// NEW_TASK is required because the start comes from a receiver context rather than an
			// activity; CLEAR_TOP brings an existing instance of the target forward by finishing
			// the activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A failed start is logged and swallowed, so the receiver still returns normally.
			try{
				context.startActivity(i);
			}catch (Exception e){
				Log.e(".............", "Exception--" + e);
			}
		}
		else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK"
				.equals(intent.getAction())){
			Log.d(TAG, "[MyReceiver]: " + bundle.getString("cn.jpush.android.EXTRA"));
		}
		else if ("cn.jpush.android.intent.CONNECTION".equals(intent
				.getAction())){
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(
					"cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		}
		else{
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Builds a dump with one line per key of the extras, and as a side effect copies every key of
	 * the cn.jpush.android.EXTRA JSON into bund as a string. Known JPush keys are read with their
	 * real type, an int notification id and a boolean connection flag, and all other keys are read
	 * with getString.
	 */
	@SuppressLint("NewApi")
	private static String printBundle(Bundle bundle){
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()){
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")){
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}
			else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if (key.equals("cn.jpush.android.EXTRA")){
				// An empty extra string is skipped, which leaves bund empty for this push.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()){
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try{
					JSONObject json = new JSONObject(
							bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					// Custom extras are also collected into bund for routing
					while (it.hasNext()){
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey
								+ " - " + json.optString(myKey) + "]");

						// optString stores every value as a string, so a JSON number 42 becomes
						// "42" and a nested object becomes its JSON text.
						bund.put(myKey, json.optString(myKey));
					}
				}catch (JSONException e){
					// The constructor fails before any key is read, so nothing is added to bund
					// and the push is handled as one with no module.
					Log.e(TAG, "Get message extra JSON error!");
				}

			}
			else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true only if a running process named exactly as the package has
	 * IMPORTANCE_FOREGROUND. A process with a suffixed name does not count, and a null process
	 * list yields false.
	 */
	private boolean isAppOnForeground(){
		boolean foreground = false;
		ActivityManager activityManager = (ActivityManager) MainApplication
				.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = MainApplication.getInstance().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null){
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses){
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
				foreground = true;
			}
		}
		return foreground;
	}
	
	/**
	 * Inner task that sends an opened push id to the server path formed from Global.push, a slash
	 * and the id.
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			String pushid = params[0];			
			String data = null;
			try {				
				// Any exception leaves data null, and that null is what the task returns.
				data = Httpconection.httpClient(MainApplication.getInstance(), Global.push + "/" + pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.equals("error")) {
			}
		}
	}
}
