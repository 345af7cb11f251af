/*
 * Builds rows for a list of Volume records: product image, name, attribute, price, number,
 * category, a badge shown for presented items, a date line and a status button. getView inflates a
 * row and caches its views in a ViewHolder on first use, then rebinds every field from
 * list.get(position) on each call. The status string picks the date text and the button's colour
 * and background, and a tap on the button is routed by status to an OnClickItem listener that the
 * host supplies through setOnClickItem. refesh swaps the backing list and triggers a redraw.
 */
package com.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.entity.Volume;
import com.business.util.Util;
import com.example.util.GlideUtil;

import java.util.List;

public class VolumeAdapter extends BaseAdapter {
	private List<Volume> list;
	private Context mContext;
	//商家-已点评商家
	public OnClickItem onClickItem;
	public VolumeAdapter(Context mContext,List<Volume> volume_list){
		this.mContext = mContext;
		this.list = volume_list;
	}
	/**
	 * Replaces the list reference and redraws; rows are rebuilt from the new list through getView.
	 */
	public void refesh(List<Volume> volume_list) {
		this.list = volume_list;
		notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_volume_item, null);
			viewHolder = new ViewHolder();
			viewHolder.volume_image = (ImageView) convertView.findViewById(R.id.volume_image);
			viewHolder.bg_layout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
			// Keeps the layout's initial background as a ConstantState so that a recycled row,
			// coloured earlier by an item's bg_color, can get a fresh copy of the original
			// background for an item without one; stays null if the layout had no background.
			viewHolder.bg_default = viewHolder.bg_layout.getBackground() == null ? null : viewHolder.bg_layout.getBackground().getConstantState();
			viewHolder.shop_product_name = (TextView) convertView.findViewById(R.id.shop_product);
			viewHolder.shop_product_attribute_name = (TextView) convertView.findViewById(R.id.shop_product_att);
			viewHolder.volume_price = (TextView) convertView.findViewById(R.id.price);
			// The font is loaded from assets only when a new row is inflated, not for recycled
			// rows.
			Typeface fontFace=Typeface.createFromAsset(mContext.getAssets(), "fonts/ITCAmericanTypewriter-Bold.ttf"); 
					viewHolder.volume_price.setTypeface(fontFace);
			viewHolder.volume_category = (TextView) convertView.findViewById(R.id.tv_category);
			viewHolder.left = (TextView) convertView.findViewById(R.id.left);
			viewHolder.date_expired = (TextView) convertView.findViewById(R.id.date_expired);
			viewHolder.volume_no = (TextView) convertView.findViewById(R.id.volume_no);
			viewHolder.image_free = (ImageView) convertView.findViewById(R.id.image_free);
			viewHolder.volume_button = (Button) convertView.findViewById(R.id.volume_button);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Util.setImageLanguage(viewHolder.image_free, mContext,
				R.drawable.free_cn, R.drawable.free_en,
				R.drawable.free_hk);
		// The badge shows only when source equals "present"; a null source hides it.
		if(list.get(position).getSource() != null && list.get(position).getSource().equals("present")){
			viewHolder.image_free.setVisibility(View.VISIBLE);
		}else{
			viewHolder.image_free.setVisibility(View.GONE);
		}
		viewHolder.left.setText(BusApplication.getInstance().getLeft_symbol());
		GlideUtil.imageLoadd(viewHolder.volume_image, list.get(position).getShop_product_image());	
		viewHolder.shop_product_name.setText(list.get(position).getShop_product_name());
		viewHolder.shop_product_attribute_name.setText(list.get(position).getShop_product_attribute_name());
		viewHolder.volume_price.setText(list.get(position).getShop_product_attribute_price());
		viewHolder.volume_no.setText(mContext.getResources().getString(R.string.no_num)+":"+list.get(position).getShop_product_volume_id());
		viewHolder.volume_button.setVisibility(View.VISIBLE);
		// getStatus() must not be null, since equals is called on it. "not_use" and "expired" show
		// the expiry date, "no_rating" and "rating" show the use date, and "refunding" shows the
		// refund time; any other status leaves the date text and button styling from whatever item
		// the recycled row showed before.
		if(list.get(position).getStatus().equals("not_use")){
			viewHolder.date_expired.setText(mContext.getResources().getString(R.string.date_expired)+":"+list.get(position).getDate_expired());
			
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.text_red_1));
			viewHolder.volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.weishiyong));
		}else if(list.get(position).getStatus().equals("no_rating")){
			viewHolder.date_expired.setText(mContext.getResources().getString(R.string.usedate)+":"+list.get(position).getDate_used());
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.text_blue_1));
			viewHolder.volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.daipingjia));
		}else if(list.get(position).getStatus().equals("rating")){
			viewHolder.date_expired.setText(mContext.getResources().getString(R.string.usedate)+":"+list.get(position).getDate_used());
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
			viewHolder.volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yipingjia));
		}else if(list.get(position).getStatus().equals("expired")){
			viewHolder.date_expired.setText(mContext.getResources().getString(R.string.date_expired)+":"+list.get(position).getDate_expired());
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
			viewHolder.volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yipingjia));
		}else if(list.get(position).getStatus().equals("refunding")){
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.black));
			viewHolder.volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yipingjia));
			viewHolder.date_expired.setText(mContext.getResources().getString(R.string.refund_time)+":"+list.get(position).getDate_refunded());
		}
		// The literal text "null" counts as no colour. Otherwise Color.parseColor must accept the
		// value, for example "#FF3366", and it throws IllegalArgumentException on a format it does
		// not know.
		if (list.get(position).getBg_color() != null
				&& !"null".equals(list.get(position).getBg_color())) {
			viewHolder.bg_layout.setBackgroundColor(Color.parseColor(list.get(position).getBg_color()));
		} else {
			viewHolder.bg_layout.setBackgroundDrawable(viewHolder.bg_default == null ? null : viewHolder.bg_default.newDrawable());
		}
		viewHolder.volume_category.setText(list.get(position).getShop_category_name());
		viewHolder.volume_button.setText(list.get(position).getStatus_name());
		// A new listener is attached on each bind and captures the final position, so it reads the
		// item from the current list at click time.
		viewHolder.volume_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// not_use passes the whole Volume, no_rating passes only the row index, and rating
				// passes the rating id; refunding and any other status do nothing.
				if(list.get(position).getStatus().equals("not_use")){
					if(onClickItem != null){
						onClickItem.toServiceVolume(list.get(position));
					}
				}else if(list.get(position).getStatus().equals("no_rating")){
					if(onClickItem != null){
						onClickItem.toMerchants(position);
					}
				}else if(list.get(position).getStatus().equals("rating")){
					if(onClickItem != null){
						onClickItem.toHaveEva(list.get(position).getShop_product_rating_id());
					}
				}else if(list.get(position).getStatus().equals("refunding")){
					
				}
			}
		});
		return convertView;
	}
	 public void setOnClickItem(OnClickItem onClickItem){
	    	this .onClickItem = onClickItem;
	   }
	/**
	 * Callbacks the host implements to act on button taps, one per clickable status.
	 */
	public interface OnClickItem {
		public void toMerchants(int position);
		public void toServiceVolume(Volume volume);
		public void toHaveEva(String rating_id);
	}
	/**
	 * Stored as the row's tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		LinearLayout bg_layout;
		Drawable.ConstantState bg_default;
		ImageView volume_image;
		TextView shop_product_name;
		TextView shop_product_attribute_name;
		TextView volume_price;
		TextView volume_category;
		ImageView image_free;
		TextView left;
		TextView date_expired;
		TextView volume_no;
		Button volume_button;
	}
}
