/*
 * Feeds an activity's image beans to a list or grid view. It builds one square ImageView per row
 * and loads each bean's image through GlideUtil. A null list counts as empty.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.modle.bean.activity.bean.ActivityInforBean;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo strip of an activity's detail page: one 90dp square picture per activity image.
 */
public class ActivityImageAdapter extends BaseAdapter {

	private static final int SIZE_DP = 90;

	/**
	 * The constructor replaces this empty list, possibly with null. getCount then reports 0, so
	 * the view never asks for a row.
	 */
	private List<ActivityInforBean.ActivityBean.ActivityImagesBean> list = new ArrayList<ActivityInforBean.ActivityBean.ActivityImagesBean>();
	private Context mContext;

	public ActivityImageAdapter(Context mContext, List<ActivityInforBean.ActivityBean.ActivityImagesBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		// A new view is made only when there is none to recycle. A recycled view keeps its size
		// and scale type and only gets a new image.
		if (convertView == null) {
			image = new ImageView(mContext);
			// Converts dp to pixels: 90dp at density 2.0 gives 180 px, and the cast drops any
			// fraction.
			int size = (int) (SIZE_DP * mContext.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			image = (ImageView) convertView;
		}
		// The load runs for recycled views too, so a reused view is pointed at this row's image.
		GlideUtil.imageLoad(image, list.get(position).getImage());
		return image;
	}
}
