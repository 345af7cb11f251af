/*
 * Fills a grid with one cell per ShopImage. getView inflates a cell or reuses a recycled one,
 * gives it the square size computed once in the constructor and loads its picture through
 * GlideUtil. It also sets a tap handler that collects the URLs of all pictures and starts
 * PhotoActivity at the tapped index. The list and the cell size are fixed when the adapter is
 * built.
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

import com.bravimex.global2buy.R;
import com.example.bean.ShopImage;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PhotoActivity;

import java.util.List;

/**
 * The pictures of a voucher rating as a grid of squares; a tap opens them full screen from the
 * tapped one.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShopImage> imgs;
	/**
	 * One LayoutParams object is shared by every cell, so all cells get the same square size.
	 */
	private ViewGroup.LayoutParams lap;

	public ImageAdapter(List<ShopImage> imgs, Activity context) {
		// The side is three sixteenths of the display width in integer math: a 1080 px wide screen
		// gives 1080 * 3 / 16 = 202 px.
		int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		lap = new RelativeLayout.LayoutParams((screenWidth * 3 / 16), (screenWidth * 3 / 16));
		this.imgs = imgs;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of throwing.
		return imgs == null ? 0 : imgs.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A recycled cell carries its ViewHolder in its tag, so the three findViewById lookups run
		// only when a cell is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_addpic, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
			mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
			mHolder.rect_bg = (RelativeLayout) convertView.findViewById(R.id.rect_bg);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// rect_bg is hidden on every bind, recycled cells included.
		mHolder.rect_bg.setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The array is rebuilt from the current list on each tap, so PhotoActivity gets
				// every URL in list order and position indexes into that array.
				String[] pets = new String[imgs.size()];
				for (int i = 0; i < imgs.size(); i++) {
					pets[i] = imgs.get(i).getImgurl();
				}
				Intent intent = new Intent();
				intent.setClass(mContext, PhotoActivity.class);
				Bundle b = new Bundle();
				// The URL array goes into a Bundle under "images", that Bundle under "pets" and
				// the start index under "ID"; PhotoActivity has to read the same keys.
				b.putSerializable("images", pets);
				intent.putExtra("pets", b);
				intent.putExtra("ID", position);
				mContext.startActivity(intent);
			}
		});
		mHolder.re_layout.setLayoutParams(lap);
		GlideUtil.imageLoadRounded(mHolder.mImageView, imgs.get(position).getImgurl(), 5);
		return convertView;
	}

	private class ViewHolder {
		ImageView mImageView;
		RelativeLayout re_layout;
		RelativeLayout rect_bg;
	}
}
