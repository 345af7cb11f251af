/*
 * Binds a list of Others sections to rows of the home_img_item layout, each with a title image, a
 * title, a nested grid of the section's items and a "more" button. getView inflates a row or
 * reuses a recycled one, keeps its views in a ViewHolder stored as the row's tag, and then fills
 * them from the item at that position.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.event.EventMainActivity;
import com.example.util.GlideUtil;
import com.main.adapter.ActionAdapter;
import com.main.bean.Others;
import com.main.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public  class HomeImageAdapter extends BaseAdapter {

	/**
	 * The constructor replaces a null list with an empty one, so getCount returns 0 instead of
	 * failing.
	 */
	private List<Others> list = new ArrayList<>();
	private Context mcontext;
	/**
	 * This is one shared field that every getView call overwrites, so it only ever holds the
	 * holder of the row bound most recently.
	 */
	ViewHolder mHolder;

	public HomeImageAdapter(Context mContext, List<Others> list) {
		list = (list == null) ? new ArrayList<Others>() : list;
		this.mcontext = mContext;
		this.list = list;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object itself, so later changes made to that list show up on the
	 * next redraw.
	 */
	public void RefeshAdapter(List<Others> list) {
		this.list = list;
		this.notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.home_img_item, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_1);
			mHolder.bt_more = (Button) convertView.findViewById(R.id.bt_more);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		GlideUtil.imageLoad(mHolder.mImageView,list.get(position).getTitle_image());
		mHolder.tv_name.setText(list.get(position).getTitle());
		// A new grid adapter is built on each bind, so a recycled row never shows the previous
		// section's items.
		ActionAdapter adapter = new ActionAdapter(mcontext,list.get(position).getItems());
		mHolder.gridView.setAdapter(adapter);
		mHolder.bt_more.setOnClickListener(new View.OnClickListener() {   //更多事件
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				// The listener reads the list at click time through the captured position, and
				// only the module value "activity" leads to a screen.
				if(list.get(position).getModule().equals("activity")){
					intent.setClass(mcontext, EventMainActivity.class);
					mcontext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		Button bt_more;
		TextView tv_name;
		ImageView mImageView;
		MyGridView gridView;
	}
}
