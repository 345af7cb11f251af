package com.hk.renlania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.example.bean.ShopImage;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * The thumbnails of the picture preview strip: a remote picture (with a url) is loaded by its
 * url, a local one is shown from its bitmap.
 */
public class HorizontalScrollViewAdapter {

	private LayoutInflater mInflater;
	private List<ShopImage> mDatas;

	public HorizontalScrollViewAdapter(Context context, List<ShopImage> mDatas) {
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	public void refesh(List<ShopImage> mDatas) {
		this.mDatas = mDatas;
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.preview_thumb_item, parent, false);
			viewHolder.mImg = (ImageView) convertView.findViewById(R.id.preview_thumb_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShopImage image = mDatas.get(position);
		if (image.getImgurl() != null) {
			GlideUtil.imageLoad(viewHolder.mImg, image.getImgurl());
		} else {
			viewHolder.mImg.setImageBitmap(image.getBitmap());
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView mImg;
	}
}
