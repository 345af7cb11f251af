/*
 * Feeds a grid of at most five image thumbnails from a list of image URLs, each cell a square
 * three-sixteenths of the screen width, loaded with rounded corners. Tapping a cell opens
 * PhotoActivity with the whole list and the tapped index. When there are more than five images,
 * the fifth cell also shows a count overlay, and tapping the overlay opens ImageActivity with the
 * full list instead.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.hk.renlania.activity.PhotoActivity;

import java.util.ArrayList;

public class RatImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> imgs;

	private int screenWidth;
	private ViewHolder mHolder;
	private ViewGroup.LayoutParams lap;

	public RatImageAdapter(ArrayList<String> imgs, Activity context) {
		screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		// One LayoutParams object is built once and shared by every cell; on a 1080-pixel-wide
		// screen each side is 1080*3/16 = 202 pixels, with integer division truncating.
		lap = new RelativeLayout.LayoutParams((screenWidth * 3 / 16), (screenWidth * 3 / 16));
		this.imgs = imgs;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// With 8 images only indices 0 to 4 become cells.
		return imgs.size() <= 5 ? imgs.size() : 5;
	}

	@Override
	public Object getItem(int position) {

		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_addpic, null);
			// mHolder is a field reused across calls, so it only ever refers to the holder of the
			// view being bound right now.
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
			mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
			mHolder.rect_bg = (RelativeLayout) convertView.findViewById(R.id.rect_bg);
			mHolder.tv_number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The fifth cell shows a "+N" overlay when there are more images than fit
		if (imgs.size() > 5 && position == 4) {
			mHolder.rect_bg.setVisibility(View.VISIBLE);
			mHolder.rect_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, ImageActivity.class);
					intent.putStringArrayListExtra("image", imgs);
					mContext.startActivity(intent);
				}
			});
			// The count covers every image from index 4 on, so 8 images read "+4".
			mHolder.tv_number.setText("+" + (imgs.size() - 4));
		} else {
			// A recycled view may still carry the overlay from position 4, so it has to be hidden
			// explicitly here.
			mHolder.rect_bg.setVisibility(View.GONE);
		}

		// The listener is set again on every bind so that the captured position matches the cell's
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The list is copied into a String array because it travels as a Serializable
				// inside a Bundle under "pets", with the tapped index under "ID".
				String[] pets = new String[imgs.size()];
				for (int i = 0; i < imgs.size(); i++) {
					pets[i] = imgs.get(i);
				}
				Intent intent = new Intent();
				intent.setClass(mContext, PhotoActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("images", pets);
				intent.putExtra("pets", b);
				intent.putExtra("ID", position);
				mContext.startActivity(intent);
			}
		});
		mHolder.re_layout.setLayoutParams(lap);
		GlideUtil.imageLoadRounded(mHolder.mImageView, imgs.get(position), 5);


		return convertView;
	}

	private class ViewHolder {
		ImageView mImageView;
		RelativeLayout re_layout;
		RelativeLayout rect_bg;
		TextView tv_number;

	}
}
