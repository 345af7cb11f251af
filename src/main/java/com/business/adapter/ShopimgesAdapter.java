/*
 * Fills a grid with up to four rounded-corner thumbnails from an array of image addresses, each
 * cell a square whose side is three fourteenths of the screen width. When there are more than four
 * images, the fourth cell carries an overlay showing how many more there are, and tapping it opens
 * ImageActivity with the whole array. A ViewHolder kept in each cell's tag saves repeating the
 * view lookups.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.ImageActivity;
import com.example.util.GlideUtil;

public class ShopimgesAdapter extends BaseAdapter {
	private ViewHolder mHolder;
	private Context mContext;
	private ViewGroup.LayoutParams lap;
	private String[] imgs;
	private int screenWidth ;
	public ShopimgesAdapter(String[] imgs,Activity mContext) {
		if (mContext!=null) {
			screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
		}
		// Integer math: on a 1080-pixel-wide screen each side is 3*1080/14 = 231 pixels. With no
		// activity passed, screenWidth stays 0 and the cells get zero size. One params object is
		// shared by every cell.
		lap = new RelativeLayout.LayoutParams(3*screenWidth/14,3*screenWidth/14);
		this.imgs = imgs;
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		// Caps the grid at four cells; any further images are reached only through the overlay.
		if (imgs.length<=4) {
			return imgs.length;
		}else {
			return 4;
		}
	}
	@Override
	public Object getItem(int pisition) {
		return imgs[pisition];
	}
	@Override
	public long getItemId(int pisition) {
		return pisition;
	}

	@Override
	public View getView(final int pisition, View convertView, final ViewGroup parent) {
		if( convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_addpic, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = convertView.findViewById(R.id.img_business_imges);
			mHolder.re_layout = convertView.findViewById(R.id.re_layout);
			mHolder.rect_bg = convertView.findViewById(R.id.rect_bg);
			mHolder.tv_number = convertView.findViewById(R.id.number);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// The number counts the covered fourth image too, so seven images give "+4".
		if (imgs.length>4 && pisition ==3) {
			mHolder.rect_bg.setVisibility(View.VISIBLE);
			mHolder.rect_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, ImageActivity.class);
					intent.putExtra("image", imgs);
					mContext.startActivity(intent);
				}
			});
			mHolder.tv_number.setText("+"+(imgs.length-3));
		}else {
			// The overlay is hidden again for every other position because a recycled cell may
			// still show it.
			mHolder.rect_bg.setVisibility(View.GONE);
		}
		mHolder.re_layout.setLayoutParams(lap);
		//加载别人的店铺图像，圆角类型 10 为圆角大小
		GlideUtil.imageLoadRounded(mHolder.mImageView,imgs[pisition],10);
		return convertView;

	}
	private class ViewHolder{//优化内存
		ImageView mImageView;
		RelativeLayout re_layout,rect_bg;
		TextView tv_number;
	}
}
