/*
 * Supplies category rows, each a name plus an image loaded without animation through GlideUtil.
 * The caller gives the list, an Activity used for inflation, and one LayoutParams that sizes every
 * row's image; setList swaps the data and redraws.
 */
package com.example.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Category;
import com.example.util.GlideUtil;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter {
	private Activity context;

	private List<Category> list;
	private LinearLayout.LayoutParams lap;

	public CategoriesAdapter(List<Category> list, Activity context,
			LinearLayout.LayoutParams lap) {
		this.context = context;
		this.list = list;
		this.lap = lap;
	}

	public void setList(List<Category> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list given to the constructor or to setList must not
		// be null.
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
		Viewholder mHolder = null;
		// View lookups happen only when a row is inflated; recycled rows take them from the
		// Viewholder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.categories_item, null);
			mHolder = new Viewholder();
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.img_category);
			mHolder.mtv = (TextView) convertView
					.findViewById(R.id.categories_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Viewholder) convertView.getTag();
		}
		// The params are reapplied on every bind, and every row's image shares this one object.
		mHolder.img.setLayoutParams(lap);

		mHolder.mtv.setText(list.get(position).getName());
		GlideUtil.dontAnimate(mHolder.img, list.get(position).getImage());
		return convertView;
	}

	private class Viewholder {
		private ImageView img;
		private TextView mtv;
	}
}
