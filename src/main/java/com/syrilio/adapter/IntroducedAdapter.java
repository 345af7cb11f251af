/*
 * A list adapter that shows adoption entries as rows with a title, dates, a fee label, an adopted
 * marker and the first image, and marks where the new-message and read-message sections begin. The
 * mode string passed to setList controls three things: whether the apply-time row shows, which
 * push type a row click clears, and which screen the edit button opens. A row click records in the
 * application instance whether the entry is in readList. It then reads and deletes the stored push
 * id for that entry and sends the id to the push endpoint on a background task before opening the
 * adoption center.
 */
package com.syrilio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.hk.renlania.network.util.Global;
import com.syrilio.activity.AdoptingActivity;
import com.syrilio.activity.AdoptionCenterActivity;
import com.syrilio.activity.EditAdoptionActivity;

import java.io.Serializable;
import java.util.List;

public class IntroducedAdapter extends BaseAdapter {
	private Context context;
	private List<Adoptions> adoptionList;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound at that moment.
	 */
	ViewHodler hodler = null;
	private DataHelper dh;
	private String id ;  //0表示我发布的，1表示我申请的
	private List<String> pushAdoptionIdList;
	/**
	 * Fee labels from R.array.pet_fee; getView reads index 0 for "free" and index 1 for "enquiry",
	 * so the array needs at least two items.
	 */
	private String[] fees;
   /**
    * Entries with pushed messages; its size marks where the read section starts, and getView calls
    * size() on it, so it must not be null.
    */
   private List<Adoptions>readList;
	
	/**
	 * id and pushAdoptionIdList stay null until setList runs, so until then no mode branch in
	 * getView or the click handlers applies.
	 */
	public IntroducedAdapter(Context context,List<Adoptions> adoptionList,List<Adoptions> readList) {
		this.context = context;
		this.adoptionList = adoptionList;
		this.readList=readList;
		this.fees = context.getResources().getStringArray(R.array.pet_fee);
	}
	
	/**
	 * Replaces every list and the mode together, then notifyDataSetChanged makes the attached list
	 * view rebind all visible rows.
	 */
	public void setList(List<Adoptions> adoptionList,String id,List<String> pushAdoptionIdList,List<Adoptions> readList) {
		this.id = id;
		this.adoptionList = adoptionList;
		this.pushAdoptionIdList = pushAdoptionIdList;
		this.readList=readList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adoptionList.size();
	}

	@Override
	public Object getItem(int position) {
		return adoptionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they do not stay with an entry when setList reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as a tag, so the views are looked up only once
		// per inflated row.
		if(convertView == null){
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.introduced_item, null);
			
			hodler.tv_adoptioned = (TextView) convertView.findViewById(R.id.tv_adoptioned);
			hodler.tv_edit = (TextView) convertView.findViewById(R.id.tv_adoption_edit);
			hodler.tv_adoption_description = (TextView) convertView.findViewById(R.id.tv_adoption_description);
			hodler.layout_adoption_applicat_time = (LinearLayout) convertView.findViewById(R.id.layout_adoption_applicat_time);
			hodler.tv_adoption_applicat_time = (TextView) convertView.findViewById(R.id.tv_adoption_applicat_time);
			hodler.tv_adoption_time = (TextView) convertView.findViewById(R.id.tv_adoption_time);
			hodler.tv_adoption_price = (TextView) convertView.findViewById(R.id.tv_adoption_price);
			hodler.image = (ImageView) convertView.findViewById(R.id.img_adoption);
			hodler.rl_new_message=(RelativeLayout)convertView.findViewById(R.id.rl_new_message);
			hodler.rl_read_message=(RelativeLayout)convertView.findViewById(R.id.rl_read_message);
			hodler.tv_msg_num=(TextView)convertView.findViewById(R.id.tv_msg_num);
			convertView.setTag(hodler);
		}else{hodler = (ViewHodler) convertView.getTag();}
		
		hodler.tv_adoption_description.setText(adoptionList.get(position).getTitle());
		// Recycled rows keep their old visibility, so each mode sets it explicitly; with any other
		// id neither branch runs.
		if(id != null && id.equals("0")){
			hodler.layout_adoption_applicat_time.setVisibility(View.GONE);
		}else if(id != null && id.equals("1")){
			hodler.tv_adoption_applicat_time.setText(adoptionList.get(position).getModified());
			hodler.layout_adoption_applicat_time.setVisibility(View.VISIBLE);
		}
		 
		hodler.tv_adoption_time.setText(adoptionList.get(position).getCreated());
		// The raw fee is shown first and replaced below for the three known values, so any other
		// fee value stays visible as it is.
		hodler.tv_adoption_price.setText(adoptionList.get(position).getFee());
		// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift.
		if(adoptionList.get(position).getAdopted() != null && adoptionList.get(position).getAdopted().equals("yes")){
			hodler.tv_adoptioned.setVisibility(View.VISIBLE);
		}else {
			hodler.tv_adoptioned.setVisibility(View.INVISIBLE);
		}
		
		// Example: fee "paid" with price "50" shows "$50", and fee "free" shows fees[0].
		String fee = adoptionList.get(position).getFee();
		if(fee != null && fee.equals("free")){
			hodler.tv_adoption_price.setText(fees[0]);
		}else if(fee != null && fee.equals("enquiry")){
			hodler.tv_adoption_price.setText(fees[1]);
		}else if(fee != null && fee.equals("paid")){
			hodler.tv_adoption_price.setText("$"+adoptionList.get(position).getPrice());
		}
		// The placeholder is used both when the image list is null or empty and when its first url
		// is null.
		if(adoptionList.get(position).getImage() != null && adoptionList.get(position).getImage().size()>0){
			String url = adoptionList.get(position).getImage().get(0);
			if(url != null){
				// Surrounding whitespace is trimmed before the url goes to Glide.
				url = url.trim();
				GlideUtil.dontAnimate(hodler.image, url);
			}else{
				hodler.image.setImageResource(R.drawable.icon_home_bg_1);
			}
		}else{
			hodler.image.setImageResource(R.drawable.icon_home_bg_1);
		}
		// A new listener is set on every bind and captures the final position, so it acts on the
		// entry shown at bind time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dh = new DataHelper(context);
				Intent intent = new Intent(context, AdoptionCenterActivity.class);
				if(id != null && id.equals("0")){
					intent.putExtra("id", "0");
					intent.putExtra("adoption_id", adoptionList.get(position).getAdoption_id());
                      // 推送读取
					if(readList!= null){
						// The flag ends as 1 only if some readList entry has the clicked
						// adoption_id. Example: readList ids [a, b] and a click on b sets 0 on the
						// first pass, then 1, and stops.
						for(int i=0;i<readList.size();i++){
							String id = readList.get(i).getAdoption_id();
							if(id.equals(adoptionList.get(position).getAdoption_id())){
								MainApplication.getInstance().setId_push_read(1);
								break;
							}else{
								MainApplication.getInstance().setId_push_read(0);
							}
						}
					}else{
						MainApplication.getInstance().setId_push_read(0);
					}
					// The push id has to be read before DelPushByUid runs, because the delete
					// removes that record; an empty string means nothing is sent.
					String push_id = dh.PushIdbyUId(adoptionList.get(position).getAdoption_id(),
							new String[] {"adoption_apply"});
					dh.DelPushByUid(adoptionList.get(position).getAdoption_id(), new String[]{"adoption_apply"});
					if(!push_id.equals("")){
						new PushIDAsyncTask().execute(push_id);
					}
				}else if(id != null && id.equals("1")){
					// Same steps as mode "0", but the push records cleared and reported are of
					// type "adoption_update".
					intent.putExtra("id", "1");
					intent.putExtra("adoption_id", adoptionList.get(position).getAdoption_id());
					
					// 推送读取
					if(readList!= null){
						for(int i=0;i<readList.size();i++){
							String id = readList.get(i).getAdoption_id();
							if(id.equals(adoptionList.get(position).getAdoption_id())){
								MainApplication.getInstance().setId_push_read(1);
								break;
							}else{
								MainApplication.getInstance().setId_push_read(0);
							}
						}
					}else{
						MainApplication.getInstance().setId_push_read(0);
					}
					String push_id = dh.PushIdbyUId(adoptionList.get(position).getAdoption_id(),
							new String[] {"adoption_update"});
					dh.DelPushByUid(adoptionList.get(position).getAdoption_id(), new String[]{"adoption_update"});
					if(!push_id.equals("")){
						new PushIDAsyncTask().execute(push_id);
					}
				}
				// The activity starts whether or not a mode branch ran.
				context.startActivity(intent);
			}
		});
		
		// Mode "0" opens the editor with the whole entry, and mode "1" opens AdoptingActivity with
		// the entry, its adoption_id and fixed "1" markers.
		hodler.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(id != null && id.equals("0")){
					intent.setClass(context, EditAdoptionActivity.class);
				    // The cast needs the Adoptions object to implement Serializable, or it throws
				    // ClassCastException at click time.
				    intent.putExtra("Adoptions", (Serializable) adoptionList.get(position));
				}else if(id != null && id.equals("1")){
					intent.setClass(context, AdoptingActivity.class);
					intent.putExtra("jump_id", "1");
					intent.putExtra("activity_id", "1");
					intent.putExtra("adoption_id", adoptionList.get(position).getAdoption_id());
					intent.putExtra("Adoptions", (Serializable) adoptionList.get(position));
				}
				context.startActivity(intent);
			}
		});
      //推送消息处理
		if(readList.size()>0){
			if (position == 0) {
				hodler.rl_new_message.setVisibility(View.VISIBLE);
				hodler.rl_read_message.setVisibility(View.GONE);
			} else {
				hodler.rl_new_message.setVisibility(View.GONE);
				// This assumes adoptionList starts with the readList entries, so the first position
				// past them begins the read section.
				if (position == readList.size()) {
					hodler.rl_read_message.setVisibility(View.VISIBLE);
				} else {
					hodler.rl_read_message.setVisibility(View.GONE);
				}
			}
	     
		}else {
			hodler.rl_new_message.setVisibility(View.GONE);
			hodler.rl_read_message.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Caches the views of one inflated row so getView does not call findViewById again on reuse.
	 */
	class ViewHodler{
	    private LinearLayout layout_adoption_applicat_time;
		private TextView tv_adoption_description;
		private TextView tv_adoption_applicat_time;
		private TextView tv_adoption_time;
		private TextView tv_adoption_price;
		private TextView tv_adoptioned;
		private ImageView image;
		private TextView tv_edit;
		private RelativeLayout rl_new_message;
		private RelativeLayout rl_read_message;
		private TextView tv_msg_num;
	}
	
	/**
	 * 更新申请消息
	 *
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String>{
 
		@Override
		protected String doInBackground(String... params) {
			String data = null;
			// Only the first parameter is used; each task sends one push id.
			String pushid = params[0];
			try {
				// The request goes to Global.push plus "/" plus the id; on any exception the trace
				// is printed and null is returned.
				data = Httpconection.httpClient(context, Global.push+"/"+pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
 
		@Override
		protected void onPostExecute(String result) {
			if(result != null && result.equals("error")){
				
			}
		}
	}
	
}
