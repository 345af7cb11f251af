/*
 * Shows a list of rating images as rounded thumbnails in recycled cells. The fourth cell can carry
 * an overlay that counts the images beyond four.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Rating_image;
import com.example.util.GlideUtil;

import java.util.List;

public class RateImageAdapter  extends BaseAdapter{
	
	
	private Context context;
	/**
	 * Kept as a field, so between calls it refers to the holder of the cell bound last.
	 */
	private ViewHolder mHolder;
	private List<Rating_image> images;
	private  LinearLayout.LayoutParams lap;
	
	public RateImageAdapter(Context context,List<Rating_image> images,LinearLayout.LayoutParams lap){
		this.context = context;
		this.images = images;
		this.lap = lap;
	}
	@Override
	public int getCount() {
		// A null list gives zero cells, so getItem and getView are not called for it.
		return images == null ? 0 : images.size();
	}
	@Override
	public Object getItem(int position) {
		return images.get(position);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addimage_round_item, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
			mHolder.re_layout = (RelativeLayout)convertView.findViewById(R.id.re_layout);
			mHolder.rect_bg = (RelativeLayout)convertView.findViewById(R.id.rect_bg);
			mHolder.tv_number = (TextView)convertView.findViewById(R.id.number);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// the fourth image shows how many more images there are
		if(position == 3 && images != null&& images.size() >4){
			// With 7 images, position 3 shows "+3". With exactly 4 images the overlay stays
			// hidden, because no image lies beyond the fourth.
			mHolder.rect_bg.setVisibility(View.VISIBLE);
			mHolder.tv_number.setText("+"+(images.size()-4));
		}else{
			// Hiding the overlay here is needed because a recycled cell may have shown it for
			// position 3 before.
			mHolder.rect_bg.setVisibility(View.GONE);
		}
		GlideUtil.imageLoadRounded(mHolder.mImageView,images.get(position).getImage(),3);
		return convertView;
	}
	
	/**
	 * Holds the cell's child views so a recycled cell skips findViewById.
	 */
	private class ViewHolder{
		ImageView mImageView;
		RelativeLayout re_layout,rect_bg;
		TextView tv_number;
	}


}
