/*
 * Binds a list of NearlyActivity records to rows of the adapter_activity layout, and opens
 * ActionInforActivity with the tapped record's activity_id. getView chooses the label drawables by
 * whether the identity is "business". It shows the timeout and disband labels from the end time
 * and status, then fills in the text, participant number, distance and image. The distance comes
 * from distance(), which measures from the coordinates held in MainApplication.
 */
package com.hk.renlania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.util.Util;

import java.util.List;

public class Activity1Adapter extends BaseAdapter {
	/**
	 * May be null: getCount then reports zero rows, but getItem and getView call into it directly.
	 */
	private List<NearlyActivity> list;
	private Context context;

	public Activity1Adapter(Context context, List<NearlyActivity> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the passed reference rather than copying it, so later changes to that list appear on
	 * the next refresh.
	 */
	public void setList(List<NearlyActivity> list) {
		this.list = list;
		notifyDataSetChanged();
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

	/**
	 * Values are read from list at bind time; identity and status must be non-null because equals
	 * is called on them directly.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity, null);
			// The background is applied only to a freshly inflated view; recycled rows keep the
			// one they already have.
			convertView.setBackground(context.getResources().getDrawable(R.drawable.mm_listitem_grey));
		}
		// The holder is taken from the view's tag, and is built with findViewById when the tag is
		// empty.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.dot = (ImageView) convertView.findViewById(R.id.imag_activity_dot);
			holder.theme = (TextView) convertView.findViewById(R.id.theme);
			holder.timeout = (TextView) convertView.findViewById(R.id.timeout);
			holder.disband = (TextView) convertView.findViewById(R.id.disband);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.distances = (TextView) convertView.findViewById(R.id.distances);
			holder.theme_img = (ImageView) convertView.findViewById(R.id.theme_img);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.style = (TextView) convertView.findViewById(R.id.style);
		}
		// Business and other identities run the same timeout and disband checks; only the
		// background drawable differs, activity_shanjia versus activity_geren.
		if (list.get(position).getIdentity().equals("business")) {
			holder.style.setBackgroundResource(R.drawable.activity_shanjia);
			// A false result from Util.twoDateDistance for the end time shows the timeout label;
			// otherwise it is hidden, which also clears a label left on a recycled row.
			if (!Util.twoDateDistance(list.get(position).getEnd_time())) {
				holder.timeout.setVisibility(View.VISIBLE);
				holder.timeout.setText(R.string.timeout);
				holder.timeout.setBackgroundResource(R.drawable.activity_shanjia);
			} else {
				holder.timeout.setVisibility(View.GONE);
			}
			// The disband check is independent of the timeout check, so both labels can be visible
			// at once.
			if (list.get(position).getStatus().equals("disband")) {
				holder.disband.setVisibility(View.VISIBLE);
				holder.disband.setText(R.string.disband);
				holder.disband.setBackgroundResource(R.drawable.activity_shanjia);
			} else
				holder.disband.setVisibility(View.GONE);
		} else {
			holder.style.setBackgroundResource(R.drawable.activity_geren);
			if (!Util.twoDateDistance(list.get(position).getEnd_time())) {
				holder.timeout.setVisibility(View.VISIBLE);
				holder.timeout.setText(R.string.timeout);
				holder.timeout.setBackgroundResource(R.drawable.activity_geren);
			} else {
				holder.timeout.setVisibility(View.GONE);
			}
			if (list.get(position).getStatus().equals("disband")) {
				holder.disband.setVisibility(View.VISIBLE);
				holder.disband.setText(R.string.disband);
				holder.disband.setBackgroundResource(R.drawable.activity_geren);
			} else
				holder.disband.setVisibility(View.GONE);
		}
		holder.style.setText(list.get(position).getIdentity_name());
		holder.theme.setText("[" + list.get(position).getActivity_category_name() + "]" + list.get(position).getName());
		holder.address.setText(list.get(position).getAddress());
		holder.start_time.setText(list.get(position).getStart_time());
		// Shows the customer count plus one: a count string of "3" displays 4. A non-numeric
		// string throws NumberFormatException.
		int number = Integer.parseInt(list.get(position).getActivity_customer_count()) + 1;
		holder.number.setText("" + number);
		// distance() takes latitude first and reorders the pair for Util.getDistance.
		holder.distances.setText(distance(list.get(position).getLatitude(), list.get(position).getLongitude()) + "km");
		GlideUtil.imageLoad1(holder.theme_img, list.get(position).getImage().getLarge());
		// The listener calls list.get(position) at tap time, so it reads whatever list is current
		// then, not the one present at bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putInt("activity_id", list.get(position).getActivity_id());
				intent.putExtras(mBundle);
				intent.setClass(context, ActionInforActivity.class);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * 计算距离
	 */
	public String distance(double lat, double lon) {
		// Passes MainApplication's longitude and latitude first, then the item's longitude and
		// latitude. If parsing the stored strings throws, the fixed coordinate pair in the catch
		// block is used instead.
		String distance = "";
		try {
			distance = Util.getDistance(Double.parseDouble(MainApplication.longitude),
					Double.parseDouble(MainApplication.latitude), lon, lat);
		} catch (Exception e) {
			distance = Util.getDistance(Double.parseDouble("114.103836"), Double.parseDouble("22.529135"), lon, lat);
		}
		return distance;
	}

	/**
	 * Caches the row's child views so that rebinding does not search the layout again.
	 */
	private class ViewHolder {
		ImageView dot;
		TextView theme;
		TextView timeout;
		TextView disband;
		TextView address;
		TextView start_time;
		TextView distances;
		ImageView theme_img;
		TextView style;
		TextView number;
	}
}
