/*
 * Shows a refund conversation as a list of Reply rows, each with a date, a title, text and up to
 * five thumbnails in a nested grid. The outer getView reuses row views through a ViewHolder kept
 * in the row's tag. It picks the background and text colours from the reply's role, or from its
 * replier when role is null, and from its title. It then builds a fresh AddImageAdapter over the
 * reply's image URLs. The inner adapter uses the outer Activity to inflate cells, measure the
 * screen and open PhotoActivity with every image URL when a thumbnail is tapped.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Reply;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PhotoActivity;

import java.util.List;

public class RefundListAdapter extends BaseAdapter {
	private List<Reply> list;
	private Activity mActivity;

	public RefundListAdapter(List<Reply> list, Activity mActivity) {
		this.list = list;
		this.mActivity = mActivity;
	}

	/**
	 * Keeps the caller's list by reference, with no copy, then asks attached views to redraw.
	 */
	public void refesh(List<Reply> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are looked up once and cached in the tag; reused rows read that holder back.
		if (convertView == null) {
			mActivity.getLayoutInflater();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_refund_list, null);
			viewHolder = new ViewHolder();
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.gridview=(GridView)convertView.findViewById(R.id.gridview);
			viewHolder.content_layout=(LinearLayout)convertView.findViewById(R.id.content_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RefundListAdapter.ViewHolder) convertView.getTag();
		}
		Reply reply= list.get(position);
		// A new inner adapter is made on every bind, so the grid always gets the images of the
		// reply at this position rather than those of the row's previous reply.
		AddImageAdapter adapter =new AddImageAdapter(reply.getImages());
		if(reply.getImages().size()==0){
			viewHolder.gridview.setVisibility(View.GONE);
		}else{
			viewHolder.gridview.setAdapter(adapter);
			viewHolder.gridview.setVisibility(View.VISIBLE);
		}
		// Role decides the styling when it is set; otherwise replier is checked instead. Either
		// way, an admin reply whose title is exactly "success" gets the blue background and white
		// text, other admin replies get grey, and non-admin replies get the writer background. The
		// checks are case-sensitive and call equals on the value, so replier (when role is null)
		// and title (for admin rows) must not be null.
		if(reply.getRole()==null){
				if(reply.getReplier().equals("admin")){
					if (reply.getTitle().equals("success")) {
						viewHolder.content_layout.setBackgroundResource(R.drawable.refund_title_bg_blue);
						viewHolder.content.setTextColor(mActivity.getResources().getColor(R.color.tv_White));
						viewHolder.title.setTextColor(mActivity.getResources().getColor(R.color.tv_White));
					}else {
						viewHolder.content.setTextColor(mActivity.getResources().getColor(R.color.tv_shenhui_2));
						viewHolder.title.setTextColor(mActivity.getResources().getColor(R.color.tv_shenhui_2));
						viewHolder.content_layout.setBackgroundResource(R.drawable.refund_title_bg_gray);
					}
				}else {
					viewHolder.content.setTextColor(mActivity.getResources().getColor(R.color.tv_shenhui_2));
					viewHolder.title.setTextColor(mActivity.getResources().getColor(R.color.tv_shenhui_2));
					viewHolder.content_layout.setBackgroundResource(R.drawable.refund_title_bg_writer);
				}

		}else {
			if(reply.getRole().equals("admin")){
				if (reply.getTitle().equals("success")) {
					viewHolder.content_layout.setBackgroundResource(R.drawable.refund_title_bg_blue);
					viewHolder.content.setTextColor(mActivity.getResources().getColor(R.color.tv_White));
					viewHolder.title.setTextColor(mActivity.getResources().getColor(R.color.tv_White));
				}else {
					viewHolder.content.setTextColor(mActivity.getResources().getColor(R.color.tv_shenhui_2));
					viewHolder.title.setTextColor(mActivity.getResources().getColor(R.color.tv_shenhui_2));
					viewHolder.content_layout.setBackgroundResource(R.drawable.refund_title_bg_gray);
				}
			}else {
				Log.e("背景","白色 ");
				viewHolder.content.setTextColor(mActivity.getResources().getColor(R.color.tv_shenhui_2));
				viewHolder.title.setTextColor(mActivity.getResources().getColor(R.color.tv_shenhui_2));
				viewHolder.content_layout.setBackgroundResource(R.drawable.refund_title_bg_writer);
			}
		}


		viewHolder.date.setText(reply.getDate_added());
		// The shown title comes from title_name; title only steers the colour choice above.
		viewHolder.title.setText(reply.getTitle_name());
		viewHolder.content.setText(reply.getContent());

		return convertView;
	}

	public class ViewHolder {
		TextView date;
		TextView content;
		TextView title;
		GridView gridview;
		LinearLayout content_layout;
	}

	/**
	 * A non-static inner class, so it reads the outer mActivity. Its field initialisers run for
	 * each instance, which means the display width is measured on every row bind.
	 */
	public class AddImageAdapter extends BaseAdapter {

		private List<String> imageItem;
		/**
		 * Holds the holder of the most recently bound cell and is reassigned on each getView call.
		 * Inside this class, ViewHolder means the private nested holder below, not the outer one.
		 */
		private ViewHolder mHolder;
		private int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		/**
		 * The square cell side uses integer maths: a 1080-pixel-wide display gives 1080*3/18 = 180
		 * pixels. One params object is shared by every cell of this adapter.
		 */
		private ViewGroup.LayoutParams lap = new RelativeLayout.LayoutParams(screenWidth*3/18,screenWidth*3/18);
		public AddImageAdapter(List<String> imageItem){
			this.imageItem =imageItem;
		}

		@Override
		public int getCount() {
			return imageItem.size()<=5?imageItem.size():5;
		}

		@Override
		public Object getItem(int position) {
			return imageItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void refesh(List<String> imageItem){
			this.imageItem = imageItem;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if(convertView == null){
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.addimage_item,null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
				mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
				mHolder.rect_bg=(RelativeLayout)convertView.findViewById(R.id.rect_bg);
				mHolder.tv_number=(TextView)convertView.findViewById(R.id.number);
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}

			// When there are more than five images, the fifth cell (position 4) shows an overlay
			// that counts the hidden ones: with 7 images it reads "+2". All other cells hide the
			// overlay, which also clears it on reused views.
			if (imageItem.size()>5&&position==4){
				mHolder.rect_bg.setVisibility(View.VISIBLE);
				mHolder.tv_number.setText("+"+(imageItem.size()-5));
			}else {
				mHolder.rect_bg.setVisibility(View.GONE);
			}
			// A tap sends every image URL, not just the five shown, as a String array under
			// "images" inside a Bundle stored as "pets", plus the tapped index as "ID". The list
			// is read at click time.
			mHolder.mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] photos=new String[imageItem.size()];
					for (int i=0;i<imageItem.size();i++){
						photos[i]=imageItem.get(i);
					}
					Intent intent=new Intent();
					intent.setClass(mActivity,PhotoActivity.class);
					Bundle map=new Bundle();
					map.putSerializable("images",photos);
					intent.putExtra("pets",map);
					intent.putExtra("ID",position);
					mActivity.startActivity(intent);
				}

			});
			mHolder.re_layout.setLayoutParams(lap);
			GlideUtil.imageLoadRounded(mHolder.mImageView, imageItem.get(position),10);
			return convertView;
		}

		private class ViewHolder{
			ImageView mImageView;
			RelativeLayout re_layout;
			RelativeLayout rect_bg;
			TextView tv_number;
		}
	}
}
