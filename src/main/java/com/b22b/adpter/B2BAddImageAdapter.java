/*
 * Shows a set of square cells for chosen images. Position 0 is a leading cell with no image set
 * here, and position p shows image p-1, loaded from its URL through GlideUtil or else from its
 * stored bitmap. At most four cells appear. When more than three images exist, the fourth cell
 * carries a "+N" overlay counting the images left out.
 */
package com.b22b.adpter;

import android.app.Activity;
import android.content.Context;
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

public class B2BAddImageAdapter extends BaseAdapter {
	private List<ShopImage> imageItem = new ArrayList<>();
	private Context mContext;
	private ViewHolder mHolder;
	private ViewGroup.LayoutParams lap;

	private int screenWidth;
	public B2BAddImageAdapter(List<ShopImage> imageItem, Activity mContext) {
		screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
		// The cell side is three thirteenths of the screen width in integer math; for example,
		// 1080 px gives 3240/13 = 249 px. One LayoutParams object is shared by every cell.
		lap=new RelativeLayout.LayoutParams(screenWidth * 3/13, screenWidth * 3/13);
		this.imageItem = imageItem;
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		// One extra cell for position 0 plus one per image, capped at 4. A null list gives 1, two
		// images give 3 and five images give 4.
		if(imageItem!=null&&imageItem.size() > 3){
			return 4;
		}else if(imageItem==null){
			return 1;
		}else {
			return imageItem.size()+1;

		}
	}
	@Override
	public Object getItem(int position) {
		return imageItem.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public void refesh(List<ShopImage> imageItem){
		this.imageItem = imageItem;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mContext).inflate(R.layout.addimage_item, null);
			mHolder=new ViewHolder();
			mHolder.mImageView=(ImageView)convertView.findViewById(R.id.img_business_imges);
			mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
			mHolder.rect_bg = (RelativeLayout) convertView.findViewById(R.id.rect_bg);
			mHolder.tv_number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)convertView.getTag();
		}
		// Example: with 5 images, the cells show images 0 to 2 and position 3 reads "+2" for
		// images 3 and 4.
		if(imageItem!=null&&imageItem.size() > 3&&position ==3){ //如果上传的图片大于三张
			mHolder.rect_bg.setVisibility(View.VISIBLE);
			mHolder.tv_number.setText("+" + (imageItem.size() - 3));
		}else {
			mHolder.rect_bg.setVisibility(View.GONE);
		}
		 mHolder.re_layout.setLayoutParams(lap);
		// position - 1 maps each cell to its image, and the count above keeps that index within
		// the list.
		if (position != 0) {
			if(imageItem.get(position -1).getImgurl()!=null){
				GlideUtil.imageLoadRounded(mHolder.mImageView, imageItem.get(position -1).getImgurl(), 3);
			}else{
				mHolder.mImageView.setImageBitmap(imageItem.get(position -1).getBitmap());
			}
		}

		return convertView;
	}
	private class ViewHolder
	{
		ImageView mImageView;
		RelativeLayout re_layout;
		RelativeLayout rect_bg;
		TextView tv_number;
	}
}
