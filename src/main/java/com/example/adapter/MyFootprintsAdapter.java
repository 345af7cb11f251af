/*
 * Shows the user's viewed commodities as rows of category_child_item, in two modes chosen by id:
 * with 0 a row click opens the commodity, and with 1 checkboxes are shown and a row or checkbox
 * click toggles the item's check flag. Each toggle goes through refesh, which redraws the list and
 * then calls the AttentionClickListener. Rows whose store time matches the previous row share one
 * date header.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.activity.CommodityChildActivity;
import com.example.bean.Commodity;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * 我的足迹
 */
public class MyFootprintsAdapter extends BaseAdapter {
	
	private Activity mContext;
	private List<Commodity> list;
	/**
	 * Display mode: 0 is browsing and 1 is selecting; any other value leaves the checkbox
	 * visibility as the recycled row had it, and clicks toggle.
	 */
	private int id;
	private AttentionClickListener mAttentionClickListener;
	
	public MyFootprintsAdapter(Activity mContext, List<Commodity> list,int id) {
		this.mContext = mContext;
		this.list = list;
		this.id=id;
	}
	
	/**
	 * setAttentionClickListener must be called before this runs, including the runs triggered by
	 * toggles, because the callback is called without a null check.
	 */
	public void refesh(List<Commodity> list,int id){
		this.list=list;
		this.id=id;
		notifyDataSetChanged();
		mAttentionClickListener.callBack();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			viewHolder.store_time = (TextView) convertView.findViewById(R.id.store_time);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.category_child_img);
			viewHolder.tv_manufacturer = (TextView) convertView.findViewById(R.id.category_child_Manufacturer);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.category_child_name);
			viewHolder.tv_place = (TextView) convertView.findViewById(R.id.category_child_place);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.category_child_price);
			viewHolder.tv_price_formated = (TextView) convertView.findViewById(R.id.category_child_price_formated);
			viewHolder.commodity_ratingBar = (RatingBar) convertView.findViewById(R.id.commodity_ratingBar);
			viewHolder.check_it = (CheckBox) convertView.findViewById(R.id.check_it);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(id==0){
			viewHolder.check_it.setVisibility(View.GONE);
		}else if(id==1){
			viewHolder.check_it.setVisibility(View.VISIBLE);
		}
		
		// The checked state is always read from the model, so a recycled row never keeps a stale
		// check mark.
		viewHolder.check_it.setChecked(list.get(position).isCheck());
		viewHolder.check_it.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list.get(position).isCheck()){
					list.get(position).setCheck(false);
				}else{
					list.get(position).setCheck(true);
				}
				refesh(list,id);
			}
		});
		
		// A missing rating shows as zero stars.
		Float rating ;
		if(list.get(position).getRating()!=null){
			rating=Float.valueOf(list.get(position).getRating());
		}else{
			rating=0.0f;
		}
		viewHolder.commodity_ratingBar.setRating(rating);
		GlideUtil.dontAnimate(viewHolder.mImageView,list.get(position).getImgsrc());
		viewHolder.tv_name.setText(list.get(position).getName());
		// The manufacturer row is hidden when its value is the literal text "NULL" or "null", not
		// only when it is absent.
		if(list.get(position).getManufacturer().equals("NULL")||list.get(position).getManufacturer().equals("null")){
			viewHolder.tv_manufacturer.setVisibility(View.GONE);
		}else{
			viewHolder.tv_manufacturer.setVisibility(View.VISIBLE);
			viewHolder.tv_manufacturer.setText(list.get(position).getManufacturer());
		}
		viewHolder.tv_place.setText(mContext.getString(R.string.tv_quantity)+list.get(position).getQuantity());
		// A special price that is neither empty nor the text "null" is shown as the main price,
		// and the regular price appears struck through beside it; otherwise only the regular price
		// is shown.
		if(!list.get(position).getSpecial_formated().equals("")&&!list.get(position).getSpecial_formated().equals("null")){
			viewHolder.tv_price_formated.setVisibility(View.VISIBLE);
			viewHolder.tv_price_formated.setText(list.get(position).getPrice());
			viewHolder.tv_price_formated.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //加中线
			viewHolder.tv_price.setText(list.get(position).getSpecial_formated());
		}else{
			viewHolder.tv_price_formated.setVisibility(View.GONE);
			viewHolder.tv_price.setText(list.get(position).getPrice());
		}
		// A date header appears only where the store time changes from the row above. For example,
		// with times A, A, B, row 0 gets text A but is made INVISIBLE, row 1 is GONE, and row 2
		// shows B. A null time hides the header.
		if(list.get(position).getStrore_time()!=null){
			viewHolder.layout.setVisibility(View.VISIBLE);
			if(position!=0){
				if(list.get(position).getStrore_time().equals(list.get(position-1).getStrore_time())){
					viewHolder.layout.setVisibility(View.GONE);
				}else{
					viewHolder.layout.setVisibility(View.VISIBLE);
					viewHolder.store_time.setText(list.get(position).getStrore_time());
				}
			}else{
				viewHolder.layout.setVisibility(View.INVISIBLE);
				viewHolder.store_time.setText(list.get(position).getStrore_time());
			}
				
		}else{
			viewHolder.layout.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// In browse mode the item id is passed with the myfoot string as the title, and
				// the activity is started for result with request code 0.
				if(id==0){
					Intent intent = new Intent(mContext, CommodityChildActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("uname", mContext.getString(R.string.myfoot));
					mContext.startActivityForResult(intent, 0);
				}else{
					if(list.get(position).isCheck()){
						list.get(position).setCheck(false);
					}else{
						list.get(position).setCheck(true);
					}
					refesh(list,id);
				}
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * The listener set here is called after each refesh, so the host can react to changes in
	 * selection.
	 */
	public void setAttentionClickListener(AttentionClickListener attentionClickListener){
		this.mAttentionClickListener = attentionClickListener;
	}
	
	public interface AttentionClickListener{
		public void callBack();
	}
	private class ViewHolder {
		private ImageView mImageView;
		private TextView tv_manufacturer;
		private TextView tv_name;
		private TextView tv_place;
		private TextView tv_price;
		private TextView tv_price_formated;
		private TextView store_time;
		private RatingBar commodity_ratingBar;
		private LinearLayout layout;
		private CheckBox check_it;
	}

}
