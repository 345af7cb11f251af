/*
 * Lists service vouchers (Volume items) with product and shop images, names, price, dates and a
 * status button, and routes taps to other screens. getView reuses cached child views, fills them
 * from the item at the position, then styles the button, the date line and the expired markers by
 * the status string. Each bind attaches three click listeners: the status button and the shop area
 * open the screen that matches the status, and the whole row opens the order detail. Every
 * listener re-reads list.get(position) when clicked, so it sees whichever list refesh last
 * installed.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.HaveEvaluationActivity;
import com.business.activity.MerchantsEvaluationActivity;
import com.business.activity.MyOrderDetailActivity;
import com.business.activity.ServiceVolumeActivity;
import com.business.data.BusApplication;
import com.business.entity.Volume;
import com.business.util.Util;
import com.example.util.GlideUtil;

import java.io.Serializable;
import java.util.List;

public class SearchVolumeAdapter extends BaseAdapter {
	/**
	 * An Activity rather than a plain Context is needed because the no_rating button path calls
	 * startActivityForResult, which returns the result to this activity with request code 0.
	 */
	private Activity mContext;
	private java.util.List<Volume> list;

	public SearchVolumeAdapter(Activity mContext,
			java.util.List<Volume> list) {
		this.mContext = mContext;
		this.list = list;

	}
	
	/**
	 * Keeps the given list by reference, with no copy, then triggers a redraw.
	 */
	public void refesh(List<Volume> list) {
		this.list = list;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// With no row to reuse, a row is inflated and all child views are looked up once and
		// stored in the tag; reused rows read that holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.adapter_my_volume_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image_timeout=(ImageView) convertView.findViewById(R.id.image_timeout);
			viewHolder.volume_image = (ImageView) convertView
					.findViewById(R.id.volume_image);
			viewHolder.img_business_imges=(ImageView)convertView.findViewById(R.id.img_business_imges);
			viewHolder.volume_store=(TextView)convertView.findViewById(R.id.shop_name);
			viewHolder.shop_product_name=(TextView)convertView.findViewById(R.id.shop_product);
			viewHolder.shop_product_attribute_name=(TextView)convertView.findViewById(R.id.shop_product_att);
			viewHolder.bg_layout=(LinearLayout)convertView.findViewById(R.id.bg_layout);
			viewHolder.image=(ImageView)convertView.findViewById(R.id.image);
			viewHolder.volume_category = (TextView) convertView
					.findViewById(R.id.tv_category);
			viewHolder.volume_time = (TextView) convertView
					.findViewById(R.id.data_added);
			viewHolder.left = (TextView) convertView
					.findViewById(R.id.left);
			viewHolder.volume_price = (TextView) convertView
					.findViewById(R.id.price);
			viewHolder.volume_button = (Button) convertView
					.findViewById(R.id.volume_btn);
			viewHolder.shop_img = (LinearLayout)convertView.findViewById(R.id.shop_img);
			viewHolder.volume_date_expired = (TextView) convertView
					.findViewById(R.id.date_expired);
			viewHolder.volume_no = (TextView) convertView
					.findViewById(R.id.volume_no);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GlideUtil.imageLoad(viewHolder.volume_image, list.get(position)
				.getShop_product_image());
		GlideUtil.imageLoad(viewHolder.img_business_imges, list.get(position)
				.getShop_image());
		viewHolder.volume_store.setText(list.get(position).getShop_name());
		viewHolder.shop_product_name.setText(list.get(position).getShop_product_name());
		viewHolder.shop_product_attribute_name.setText(list.get(position).getShop_product_attribute_name());
		// Color.parseColor throws IllegalArgumentException when bg_color is not a recognised
		// colour string, so each item must carry a parseable value such as a #RRGGBB code.
		viewHolder.bg_layout.setBackgroundColor(Color.parseColor(list.get(position).getBg_color()));
		// The currency symbol before the price comes from the application-wide instance, not from
		// the item.
		viewHolder.left.setText(BusApplication.getInstance().
				getLeft_symbol());
		viewHolder.volume_price.setText(list.get(position).getShop_product_attribute_price());
		// Status sets the button style, the date line and the expired markers. not_use shows the
		// expiry date after the date_expired label and a colon. no_rating and rating show the use
		// date right after the usedate label, with no colon. expired hides the button and shows
		// both expired images. refunding shows the refund date. Matching is case-sensitive, and
		// status must not be null.
		if(list.get(position).getStatus().equals("not_use")){
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.text_red_1));
			viewHolder.volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.weishiyong));
			viewHolder.volume_date_expired.setText(mContext.getResources().getString(R.string.date_expired)+":"+
					list.get(position).getDate_expired());
			viewHolder.volume_button.setVisibility(View.VISIBLE);
			viewHolder.image_timeout.setVisibility(View.GONE);
			viewHolder.image.setVisibility(View.GONE);
		}else if(list.get(position).getStatus().equals("no_rating")){
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.text_blue_1));
			viewHolder.volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.daipingjia));
			viewHolder.volume_date_expired.setText(mContext.getResources().getString(R.string.usedate)+
					list.get(position).getDate_used());
			viewHolder.volume_button.setVisibility(View.VISIBLE);
			viewHolder.image_timeout.setVisibility(View.GONE);
			viewHolder.image.setVisibility(View.GONE);
		}else if(list.get(position).getStatus().equals("rating")){
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
			// Rated vouchers have no button background at all, only gray text.
			viewHolder.volume_button.setBackgroundDrawable(null);
			viewHolder.volume_date_expired.setText(mContext.getResources().getString(R.string.usedate)+
					list.get(position).getDate_used());
			viewHolder.volume_button.setVisibility(View.VISIBLE);
			viewHolder.image_timeout.setVisibility(View.GONE);
			viewHolder.image.setVisibility(View.GONE);
		}else if(list.get(position).getStatus().equals("expired")){
			viewHolder.volume_date_expired.setText(mContext.getResources().getString(R.string.date_expired)+":"+
					list.get(position).getDate_expired());
			viewHolder.volume_button.setVisibility(View.GONE);
			viewHolder.image_timeout.setVisibility(View.VISIBLE);
			viewHolder.image.setVisibility(View.VISIBLE);
		}else if(list.get(position).getStatus().equals("refunding")){
			viewHolder.volume_date_expired.setText(mContext.getResources().getString(R.string.refund_time)+":"+
					list.get(position).getDate_refunded());
			viewHolder.volume_button.setTextColor(mContext.getResources().getColor(R.color.black));
			viewHolder.volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yipingjia));
			viewHolder.volume_button.setVisibility(View.VISIBLE);
			viewHolder.image_timeout.setVisibility(View.GONE);
			viewHolder.image.setVisibility(View.GONE);
		}
		viewHolder.volume_time.setText(mContext.getResources().getString(R.string.tv_DateAdded)+list.get(position).getDate_added());
		// The timeout image's drawable is chosen through Util.setImageLanguage from three
		// candidates on every bind, whatever the status.
		Util.setImageLanguage(viewHolder.image_timeout,mContext,R.drawable.time_out,R.drawable.img_yjshixiao,R.drawable.time_out);
		viewHolder.volume_category.setText(list.get(position)
				.getShop_category_name());
		viewHolder.volume_no.setText(mContext.getResources().getString(R.string.no_num)+":"+list.get(position).getShop_product_volume_id());
		// The button label comes from status_name, while the logic above keys on the status code.
		viewHolder.volume_button.setText(list.get(position).getStatus_name());
		// not_use opens ServiceVolumeActivity with the Volume under "volume". no_rating opens
		// MerchantsEvaluationActivity for a result, with the Volume under "Volume" and the row
		// index under "item". rating opens HaveEvaluationActivity with the rating id. expired and
		// refunding do nothing. Extra keys are case-sensitive, so "volume" and "Volume" are
		// different keys.
		viewHolder.volume_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list.get(position).getStatus().equals("not_use")){
					Intent intent=new Intent();
					// The Serializable cast selects the putExtra overload, and it throws
					// ClassCastException if Volume does not implement Serializable.
					intent.putExtra("volume", (Serializable) list.get(position));
					intent.setClass(mContext, ServiceVolumeActivity.class);
					mContext.startActivity(intent);
				}else if(list.get(position).getStatus().equals("no_rating")){
					Intent intent=new Intent();
					intent.putExtra("Volume", (Serializable) list.get(position));
					intent.putExtra("item",position);
					intent.setClass(mContext, MerchantsEvaluationActivity.class);
					mContext.startActivityForResult(intent,0);
				}else if(list.get(position).getStatus().equals("expired")){
				}else if(list.get(position).getStatus().equals("rating")){
					Intent intent=new Intent();
					intent.putExtra("rating_id", list.get(position).getShop_product_rating_id());
					intent.setClass(mContext, HaveEvaluationActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		// Shop-area taps mirror the button, except that no_rating uses plain startActivity, so no
		// result comes back.
		viewHolder.shop_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list.get(position).getStatus().equals("not_use")){
					Intent intent=new Intent();
					intent.putExtra("volume", (Serializable) list.get(position));
					intent.setClass(mContext, ServiceVolumeActivity.class);
					mContext.startActivity(intent);
				}else if(list.get(position).getStatus().equals("no_rating")){
					Intent intent=new Intent();
					intent.putExtra("Volume", (Serializable) list.get(position));
					intent.putExtra("item",position);
					intent.setClass(mContext, MerchantsEvaluationActivity.class);
					mContext.startActivity(intent);
				}else if(list.get(position).getStatus().equals("rating")){
					Intent intent=new Intent();
					intent.putExtra("rating_id", list.get(position).getShop_product_rating_id());
					intent.setClass(mContext, HaveEvaluationActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		// Taps on the rest of the row open the order detail by shop_order_id, whatever the status;
		// the button and shop area handle their own clicks.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.putExtra("shop_order_id", list.get(position).getShop_order_id());
				intent.setClass(mContext, MyOrderDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public class ViewHolder {
		ImageView image_timeout;
		ImageView image;
		ImageView volume_image;
		LinearLayout shop_img;
		ImageView img_business_imges;//商家的图片
		TextView volume_store;//商家名
		LinearLayout bg_layout;
		TextView shop_product_name;
		TextView shop_product_attribute_name;
		TextView volume_category;
		TextView volume_time;
		TextView left;
		TextView volume_price;
		Button volume_button;
		TextView volume_date_expired;
		TextView volume_no;
	}
}
