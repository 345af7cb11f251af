/*
 * Shows a list of ShopImage entries, each loaded from its URL through GlideUtil or, when it has no
 * URL, from its in-memory bitmap. A single isDelete flag decides whether every cell shows the
 * delete badge: Refesh() turns it on, dissmiss() turns it off, and each triggers a rebind.
 * Refesh(list) swaps the backing list and rebinds.
 */
package com.hk.renlania.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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

public class ImageAdapter extends BaseAdapter {

	private List<ShopImage> url = new ArrayList<ShopImage>();
	private boolean isDelete = false;
	private StringBuffer buffer = new StringBuffer();
	private int position;
	/**
	 * Holds the holder of the most recent bind, not one per row; each getView reassigns it before
	 * use.
	 */
	ViewHolder mHolder;
	private Activity mcontext;
	public ImageAdapter(Activity mContext, List<ShopImage> url){
		this.mcontext = mContext;
		this.url = url;
	}
	
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	public void Refesh(List<ShopImage> url){
		this.url = url;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return url.size();
	}

	@Override
	public Object getItem(int position) {
		return url.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		if(convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.adapter_img1, null);
             mHolder = new ViewHolder();
            
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
			mHolder.bg_imgview = (ImageView)convertView.findViewById(R.id.badge_delete);
			convertView.setTag(mHolder);

		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A URL takes precedence over the bitmap. When both are null the ImageView keeps whatever
		// a recycled view showed before.
		if (url.get(position).getImgurl() != null) {

			GlideUtil.imageLoad(mHolder.mImageView, url.get(position).getImgurl());
		} else {
            if(url.get(position).getBitmap() != null){
                Bitmap bitmap = url.get(position).getBitmap();
                mHolder.mImageView.setImageBitmap(bitmap);
            }
		}

		// The badge is set on every bind from the shared flag, so all cells switch together after
		// Refesh() or dissmiss().
		if(isDelete){
			mHolder.bg_imgview.setVisibility(View.VISIBLE);
		}else{
			
			mHolder.bg_imgview.setVisibility(View.GONE);
			
		}

		return convertView;
	}
	
	public String getBuffer(){
		// Returns null when the buffer is empty. Otherwise it deletes the last character from the
		// buffer itself before returning, so each call shortens it by one.
		return buffer.length() <= 0 ? null :  buffer.deleteCharAt(buffer.length() - 1).toString();
	}
	
	/**
	 * 删除图片
	 */
	
	public void Refesh(){
		isDelete = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the entry at the index held in the position field, then inserts the given image at
	 * index 0 and rebinds.
	 */
	public void Modify(ShopImage image){
		url.remove(position);
		url.add(0, image);
		notifyDataSetChanged();
	}

	
	/**
	 * 还原状态
	 */
	public void dissmiss(){
		isDelete = false;
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		ImageView mImageView;
		ImageView bg_imgview;
	}
}
