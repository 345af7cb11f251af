/*
 * Fills a grid of at most four square cells from a list of ShopImage entries. Cell 0 always shows
 * the image view's own default drawable. Cell n shows image n-1, loaded from its URL through
 * GlideUtil or, when it has no URL, from its stored bitmap. With more than three images, cell 3
 * also shows a "+n" overlay counting the images beyond the third. refesh swaps in a new list and
 * asks the grid to redraw.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.ShopImage;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Shared by every getView call and reassigned on each one, so it only holds the holder of the
	 * cell being bound at that moment.
	 */
	private ViewHolder mHolder;
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();
	 public AddImageAdapter(List<ShopImage> imageItem,Activity context){
		 this.imageItem = imageItem;
		 this.mContext = context;
		 // Each cell is a square three thirteenths of the display width, in integer math: a 1080
		 // px screen gives 3240/13 = 249 px.
		 screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		 lap = new RelativeLayout.LayoutParams(screenWidth*3/13,screenWidth*3/13);
		 }
	@Override
	public int getCount() {
		// No list gives one cell, the default one. Up to three images gives size+1 cells, so two
		// images give 3. More than three is capped at 4, so five images still give 4.
		return imageItem!=null&&imageItem.size()>3?4:imageItem==null?1:imageItem.size()+1;
	}
	private int screenWidth;
	private ViewGroup.LayoutParams lap;
	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so position 0 returns the first image, even though getView
		// draws that image in cell 1.
		return imageItem.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Keeps the given list reference instead of copying it, then notifies so getCount and getView
	 * are run again.
	 */
	public void refesh(List<ShopImage> imageItem){
		this.imageItem = imageItem;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.addimage_item, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
			// Read right after inflation, before any image is set, so a recycled view can still
			// get the layout's original drawable back for cell 0.
			mHolder.defaultDrawable = mHolder.mImageView.getDrawable();
			mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
			mHolder.rect_bg = (RelativeLayout) convertView.findViewById(R.id.rect_bg);
			mHolder.tv_number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// With five images, cell 3 shows image 2 under the overlay "+2". Every other cell hides
		// the overlay, so a recycled view does not keep it.
		if (imageItem!=null && imageItem.size()>3 && position==3) {
			mHolder.rect_bg.setVisibility(View.VISIBLE);
			mHolder.tv_number.setText("+"+(imageItem.size()-3));
		}else {
			mHolder.rect_bg.setVisibility(View.GONE);
		}
		
		// One shared params object gives every cell the same square size.
		mHolder.re_layout.setLayoutParams(lap);
		// Cell 0 has no image of its own, so cell n shows image n-1; cell 0 gets back the image
		// view's inflated default.
		if (position!=0) {
			// The URL takes priority. The bitmap is used only when getImgurl returns null.
			if (imageItem.get(position-1).getImgurl()!=null) {
				GlideUtil.imageLoadRounded(mHolder.mImageView, imageItem.get(position-1).getImgurl(), 3);
			}else {
				mHolder.mImageView.setImageBitmap(imageItem.get(position-1).getBitmap());
			}
		}else {
			mHolder.mImageView.setImageDrawable(mHolder.defaultDrawable);
		}
		return convertView;
	}

	/**
	 * Cached in the view's tag so that each recycled view is looked up only once.
	 */
	private class ViewHolder {
		ImageView mImageView;
		Drawable defaultDrawable;
		RelativeLayout re_layout;
		RelativeLayout rect_bg;
		TextView tv_number;
	}
	
}
