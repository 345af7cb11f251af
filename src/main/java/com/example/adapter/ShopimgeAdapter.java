/*
 * Supplies a grid of shop images, inflating one image cell per ShopImage and filling it either
 * from a remote URL through GlideUtil or from the item's in-memory bitmap. The caller owns the
 * list, and Refesh swaps in a new one and redraws.
 */
package com.example.adapter;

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

public class ShopimgeAdapter extends BaseAdapter {

	private List<ShopImage> imageItem = new ArrayList<ShopImage>();
	private Context mcontext;
	ViewHolder mHolder;

	public ShopimgeAdapter(Context mContext, List<ShopImage> imageItem) {
		mcontext = mContext;
		this.imageItem = imageItem;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Keeps the passed list reference as it is, so later changes made to that same list show up on
	 * the next redraw.
	 */
	public void Refesh(List<ShopImage> imageItem) {
		this.imageItem = imageItem;
		notifyDataSetChanged();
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

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.griditem_addpic, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.img_business_imges);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A non-null URL takes priority over the bitmap; the bitmap is used only when the URL is
		// null.
		if (imageItem.get(position).getImgurl() != null) {
			GlideUtil.imageLoad(mHolder.mImageView, imageItem.get(position).getImgurl());
		} else {
			mHolder.mImageView.setImageBitmap(imageItem.get(position)
					.getBitmap());
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView mImageView;
	}
}
