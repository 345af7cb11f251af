/*
 * Shows ShopImage entries in griditem_addpic cells. Position 0 keeps the layout's own image, which
 * serves as the add button, and later positions show pictures. A held bitmap is displayed
 * directly; without one, the image URL is loaded through GlideUtil. The passed list is used as is,
 * so the caller changes it and then calls notifyDataSetChanged.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.example.bean.ShopImage;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseAdapter {

	private Context mcontext;
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();
	ViewHolder mHolder;

	public AddImageAdapter(Context mContext, List<ShopImage> imageItem) {
		this.mcontext = mContext;
		this.imageItem = imageItem;

	}



	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return imageItem.size();
	}

	@Override
	public Object getItem(int position) {
		return imageItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.griditem_addpic, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 判断用户是否有上传图片，如果是第一张按钮，否则图片
		if (position != 0) {
			if (imageItem.get(position).getBitmap() == null) {
				GlideUtil.imageLoad(mHolder.mImageView, imageItem.get(position).getImgurl());
			} else {
				mHolder.mImageView.setImageBitmap(imageItem.get(position).getBitmap());
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView mImageView;
	}
}
