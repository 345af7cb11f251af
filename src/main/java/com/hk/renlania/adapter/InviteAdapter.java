/*
 * Binds activity invitations (NearlyActivity items) into list rows and lets the user accept or
 * decline each one. Accept and decline each run an HTTP call on a new thread. That thread stores
 * the reply in the shared response field, the tapped row index sits in loca, and the thread then
 * messages startHandler on the handler's thread. On success the handler posts the stored push id
 * through PushIDAsyncTask, removes the row, deletes matching push records through DataHelper and
 * rebinds through setList. The one ProgressDialog built in the constructor is shown before each
 * request and dismissed by the handler.
 */
package com.hk.renlania.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class InviteAdapter extends BaseAdapter {
	private List<NearlyActivity> list;
	private Context context;
	private DataHelper db;
	/**
	 * Reply text of the last accept or decline request, written by a worker thread and read by
	 * startHandler; null means the request threw.
	 */
	private String response;
	/**
	 * Index of the row being answered; startHandler reads whichever index was stored most recently
	 * when its message arrives.
	 */
	private int loca;
	/**
	 * Built once per adapter and shared by all rows, so every request shows and dismisses the same
	 * dialog.
	 */
	private ProgressDialog pro;
	
	public InviteAdapter(Context mContext, List<NearlyActivity> list, DataHelper db){
		this.context = mContext;
		this.list = list;
		this.db = db;
		pro = new ProgressDialog(mContext);
		pro.setMessage(mContext.getString(R.string.loading));
		// Touches outside the dialog do not close it, so it stays up until startHandler dismisses
		// it.
		pro.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Replaces the backing list and redraws; startHandler passes the same list back after removing
	 * an item.
	 */
	public void setList(List<NearlyActivity> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view shows nothing instead of calling size on
		// null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.invite_list, null);
		}
		
		// When the tag holds no ViewHolder, a new one is filled by findViewById for this bind.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder==null){
			holder = new ViewHolder();
			holder.agree  = (TextView)convertView.findViewById(R.id.agree_invite);
			holder.cancel = (TextView)convertView.findViewById(R.id.cancel_invite);
			holder.theme = (TextView)convertView.findViewById(R.id.theme_invite);
			holder.timeout = (TextView)convertView.findViewById(R.id.timeout_invite);
			holder.disband = (TextView)convertView.findViewById(R.id.disband_invite);
			holder.address = (TextView)convertView.findViewById(R.id.address_invite);
			holder.start_time = (TextView)convertView.findViewById(R.id.start_time_invite);
			holder.distances = (TextView)convertView.findViewById(R.id.distances_invite);
			holder.theme_img = (ImageView)convertView.findViewById(R.id.theme_img_invite);
			holder.number = (TextView)convertView.findViewById(R.id.number_invite);
			holder.style = (TextView)convertView.findViewById(R.id.style_invite);
			holder.inviter_name = (TextView)convertView.findViewById(R.id.tv_inviter_name);
			holder.inviter_avatar = (ImageView)convertView.findViewById(R.id.img_invite_customer);
			holder.ll_agree_cancle=(LinearLayout) convertView.findViewById(R.id.ll_agree_cancle);
			holder.tv_refused=(TextView) convertView.findViewById(R.id.tv_refused);
			holder.tv_agree=(TextView) convertView.findViewById(R.id.tv_agree);
		}
		
		// Identity "business" picks the business badge background and any other identity picks the
		// personal one. Both branches set the timeout and disband labels to shown or hidden each
		// time, because row views are reused.
		if(list.get(position).getIdentity().equals("business")){
			holder.style.setBackgroundResource(R.drawable.activity_shanjia);
			// When Util.twoDateDistance returns false for the end time, the timeout label is
			// shown.
			if(!Util.twoDateDistance(list.get(position).getEnd_time())){
				holder.timeout.setVisibility(View.VISIBLE);
				holder.timeout.setText(R.string.timeout);
				holder.timeout.setBackgroundResource(R.drawable.activity_shanjia);
			}else{
				holder.timeout.setVisibility(View.GONE);
			}
			// As in the personal branch below, the disband label is shown or hidden on every bind.
			if(list.get(position).getStatus().equals("disband")){//表示活动已取消，清空或其他情况
				holder.disband.setVisibility(View.VISIBLE);
				holder.disband.setText(R.string.disband);
				holder.disband.setBackgroundResource(R.drawable.activity_shanjia);
			}else{
				holder.disband.setVisibility(View.GONE);
			}
			
		}else{
			holder.style.setBackgroundResource(R.drawable.activity_geren);
			if(!Util.twoDateDistance(list.get(position).getEnd_time())){
				holder.timeout.setVisibility(View.VISIBLE);
				holder.timeout.setText(R.string.timeout);
				holder.timeout.setBackgroundResource(R.drawable.activity_geren);
			}else{
				holder.timeout.setVisibility(View.GONE);
			}
			if(list.get(position).getStatus().equals("disband")){//表示活动已取消，清空或其他情况
				holder.disband.setVisibility(View.VISIBLE);
				holder.disband.setText(R.string.disband);
				holder.disband.setBackgroundResource(R.drawable.activity_geren);
			}else{
				holder.disband.setVisibility(View.GONE);
			}
		}
		
		//判断邀请类型是否 同意过了
		if(list.get(position).getJoined().equals("1")){
			holder.ll_agree_cancle.setVisibility(View.GONE);
			holder.tv_agree.setVisibility(View.VISIBLE);
			holder.tv_refused.setVisibility(View.GONE);
		}else if(list.get(position).getJoined().equals("0")){
			holder.ll_agree_cancle.setVisibility(View.VISIBLE);
			holder.tv_agree.setVisibility(View.GONE);
			holder.tv_refused.setVisibility(View.GONE);
		}else if(list.get(position).getJoined().equals("-1")){
			holder.ll_agree_cancle.setVisibility(View.GONE);
			holder.tv_agree.setVisibility(View.GONE);
			holder.tv_refused.setVisibility(View.VISIBLE);
		}
		
		holder.style.setText(list.get(position).getIdentity_name());
		holder.theme.setText("["+list.get(position).getActivity_category_name()+"]"+list.get(position).getName());//主题
		holder.address.setText(list.get(position).getAddress());//地点
		holder.start_time.setText(list.get(position).getStart_time());
		holder.inviter_name.setText(list.get(position).getInviter_name());//邀请者名称
		// The shown head count is the customer count plus one, e.g. "4" shows 5; a non-numeric
		// count throws NumberFormatException.
		int number = Integer.parseInt(list.get(position).getActivity_customer_count()) + 1;
		holder.number.setText(number+"");//人数
		// The distance string is parsed and rounded to two decimals, e.g. "1.2345" shows "1.23";
		// String.format uses the default locale, so the decimal separator follows it.
		holder.distances.setText(String.format("%.2f", Double.valueOf(list.get(position).getDistance())));
		GlideUtil.imageDown1(holder.theme_img,list.get(position).getImage().getLarge());
		GlideUtil.imageDown1(holder.inviter_avatar,list.get(position).getInviter_avatar_middle());
		
		
		// The name and the avatar both open the inviter's user page, passing the inviter id as
		// "cId".
		holder.inviter_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,UserinfoActivity.class);
				intent.putExtra("cId", list.get(position).getInviter_id());
				context.startActivity(intent);
			}
		});
		
		holder.inviter_avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,UserinfoActivity.class);
				intent.putExtra("cId", list.get(position).getInviter_id());
				context.startActivity(intent);
			}
		});
		
		// A tap anywhere else on the row opens the activity detail page with "activity_id" in a
		// Bundle.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putInt("activity_id", list.get(position).getActivity_id());
				intent.putExtras(mBundle);
				intent.setClass(context, ActionInforActivity.class);
				context.startActivity(intent);
			}
		});
		
		holder.agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pro.show();
				// position is final, so each listener acts on its own row; loca is set before the
				// thread starts so the handler knows which item to remove.
				loca = position;
				new Thread(){
					public void run() {
						try {
							// On an exception the response is cleared and the handler still
							// runs, so the dialog is always dismissed.
							response = Httpconection.httpClient(context, Global.invite+"/"+list.get(position).getActivity_id(), null);
						} catch (Exception e) {
							response = null;
							e.printStackTrace();
						}
						// Message 0 runs startHandler on its looper thread, where the dialog,
						// toasts and list changes are handled.
						startHandler.sendEmptyMessage(0);
					};
				}.start();
			}
		});
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pro.show();
				loca = position;
				new Thread(){
					public void run() {
						try {
							// Decline uses the same URL with an HTTP DELETE. startHandler treats
							// both replies alike, so a successful decline also removes the row.
							response = Httpconection.httpDelete(context, Global.invite+"/"+list.get(position).getActivity_id());
						} catch (Exception e) {
							response = null;
							e.printStackTrace();
						}
						startHandler.sendEmptyMessage(0);
					};
				}.start();
			}
		});
		return convertView;
	}
	
	/**
	 * Returns Util.getDistance from the location stored in MainApplication to the given point,
	 * passing longitude before latitude for both points. If the stored coordinates fail to parse,
	 * fixed fallback coordinates are used instead.
	 */
	public String distance(double lat, double lon){
		String distance = "";
		try {
			distance = Util.getDistance(Double.parseDouble(MainApplication.longitude), Double.parseDouble(MainApplication.latitude), lon,lat);
		} catch (Exception e) {
			distance = Util.getDistance(Double.parseDouble("114.103836"), Double.parseDouble("22.529135"), lon,lat);
		}
		return  distance;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler startHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					pro.dismiss();
					// A null reply and the literal string "error" both count as a failed request
					// and show the network toast.
					if(response!=null&&!response.equals("error")){
						JSONObject json = new JSONObject(response);
						// "success" is compared with Boolean true and then with false. A missing
						// key throws JSONException, which the catch below swallows after the
						// dialog has already been dismissed.
						if(json.get("success").equals(true)){//成功
							String activityId = String.valueOf(list.get(loca).getActivity_id());
							// Looks up the push id stored for this activity under type
							// "activity_invited"; when one exists, PushIDAsyncTask requests it in
							// the background.
							String push_id = db.PushIdbyUId(activityId, new String[]{"activity_invited"});
							if(push_id!=null){
								new PushIDAsyncTask().execute(push_id);
							}
							list.remove(loca);
							// After the last invitation is removed, every "activity_invited" push
							// record is deleted by passing a null id; otherwise only this
							// activity's records are deleted.
							if(list!=null&&list.size()==0){
								db.DelPushByUid(null, new String[]{"activity_invited"});
							}else{
								db.DelPushByUid(activityId, new String[]{"activity_invited"});
							}
							setList(list);
						}else if(json.get("success").equals(false)){
							// The error values are joined with newlines, e.g. {"a":"x","b":"y"}
							// gives "x\ny\n", and the trailing newline is cut before the toast. An
							// empty error object makes substring(0, -1) throw, and the catch below
							// absorbs it.
							JSONObject js = json.getJSONObject("error");
							@SuppressWarnings("unchecked")
							Iterator<String> keys = js.keys(); 
							String Json = "";
							while(keys.hasNext()) { 
								String key = keys.next(); 
								Json += js.getString(key)+"\n"; 
							}
							ToastUtil.ToastString(Json.substring(0, Json.length()-1));
						}
					}else{
						ToastUtil.NetworkToast(0);
					}
				} catch (Exception e) {}
				break;
			}
		}
		};
	/**
	 * Sends Global.push + "/" + push id on a background thread and returns the reply, or null if
	 * the call threw; onPostExecute takes no action on the result.
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			String pushid = params[0];
			String data = null;
			try {
				data = Httpconection.httpClient(context, Global.push+"/"+pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result!=null&&result.equals("error")){
			}
		}
	}
	
	/**
	 * Row views found once per holder so binds can set them directly.
	 */
	private class ViewHolder{
		TextView theme;
		TextView timeout;
		TextView address;
		TextView start_time;
		TextView distances;
		TextView number;
		TextView agree,cancel;
		ImageView theme_img;
		TextView style;
		TextView inviter_name;
		ImageView inviter_avatar;
		TextView disband;
		LinearLayout ll_agree_cancle;
	    TextView tv_refused;
	    TextView tv_agree;
	}
	
}
