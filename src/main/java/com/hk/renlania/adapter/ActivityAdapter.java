/*
 * Binds NearlyActivity records to adapter_activity rows, each with an optional dot, and handles a
 * tap on a row. getView sets the label drawable by identity and shows either the disband label or
 * the timeout label. It toggles the dot from getIfdot, then fills in the text, participant number,
 * distance and image. On a tap, the DataHelper finds the push id stored for the activity and
 * PushIDAsyncTask sends it to the server. If the dot is set, the stored pushes are deleted,
 * ActionInforActivity opens with colors_id and modle passed unchanged, and the dot is cleared
 * through setList.
 */
package com.hk.renlania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
	private List<NearlyActivity> list;
	private Context context;
	/**
	 * May be null; the click handler then creates one from the context on first use and keeps it.
	 */
	private DataHelper db;
	private int colors_id;
	private String modle;
	/**
	 * Stored only by setList(list, id) and passed back to it after a tap; nothing else here reads
	 * it.
	 */
	private int id;

	public ActivityAdapter(Context context, List<NearlyActivity> list, DataHelper db, int colors_id, String modle) {
		this.context = context;
		this.list = list;
		this.db = db;
		this.colors_id = colors_id;
		this.modle = modle;
	}

	public void setList(List<NearlyActivity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setList(List<NearlyActivity> list, int id) {
		this.id = id;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity, null);
			// setBackground exists only from Jelly Bean on, so older versions use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mm_listitem_grey));
			} else {
				convertView.setBackground(context.getResources().getDrawable(R.drawable.mm_listitem_grey));
			}
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.dot = (ImageView) convertView.findViewById(R.id.imag_activity_dot);
			holder.theme = (TextView) convertView.findViewById(R.id.theme);
			holder.category = (TextView) convertView.findViewById(R.id.category);
			holder.timeout = (TextView) convertView.findViewById(R.id.timeout);
			holder.disband = (TextView) convertView.findViewById(R.id.disband);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.distances = (TextView) convertView.findViewById(R.id.distances);
			holder.theme_img = (ImageView) convertView.findViewById(R.id.theme_img);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.style = (TextView) convertView.findViewById(R.id.style);
		}
		if (list.get(position).getIdentity().equals("business")) {
			holder.style.setBackgroundResource(R.drawable.activity_shanjia);
		} else {
			holder.style.setBackgroundResource(R.drawable.activity_geren);
		}
		// A disbanded activity shows only the disband label and hides timeout. Otherwise disband
		// is hidden and timeout shows when Util.twoDateDistance returns false for the end time.
		if (list.get(position).getStatus().equals("disband")) {
			holder.timeout.setVisibility(View.GONE);
			holder.disband.setText(R.string.disband);
			holder.disband.setBackgroundResource(R.drawable.disband);
			holder.disband.setVisibility(View.VISIBLE);
		} else {
			holder.disband.setVisibility(View.GONE);
			if (!Util.twoDateDistance(list.get(position).getEnd_time())) {
				holder.timeout.setVisibility(View.VISIBLE);
				holder.timeout.setText(R.string.timeout);
				holder.timeout.setBackgroundResource(R.drawable.disband);
			} else {
				holder.timeout.setVisibility(View.GONE);
			}
		}

		// The dot follows the item's ifdot flag, which the click handler clears after deleting the
		// activity's push records.
		if (list.get(position).getIfdot()) {
			holder.dot.setVisibility(View.VISIBLE);
		} else {
			holder.dot.setVisibility(View.GONE);
		}

		holder.style.setText(list.get(position).getIdentity_name());
		holder.theme.setText(list.get(position).getName());
		holder.address.setText(list.get(position).getAddress());
		holder.category.setText(list.get(position).getActivity_category_name());
		holder.start_time.setText(list.get(position).getStart_time());
		// Shows the customer count plus one, so "0" displays 1; a non-numeric string throws
		// NumberFormatException.
		int number = Integer.parseInt(list.get(position).getActivity_customer_count()) + 1;
		holder.number.setText("" + number);
		holder.distances.setText(distance(list.get(position).getLatitude(), list.get(position).getLongitude()) + "km");
		GlideUtil.imageLoad1(holder.theme_img, list.get(position).getImage().getLarge());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created lazily so the adapter also works when it was built with a null
				// DataHelper.
				if (db == null)
					db = new DataHelper(context);
				// Looks up a push id stored for this activity id among eight activity event kinds;
				// the deletion below uses the same kinds.
				String push_id = db
						.PushIdbyUId(
								String.valueOf(list.get(position).getActivity_id()),
								new String[] { "activity_customer_join", "activity_customer_leave", "activity_begin",
										"activity_end", "activity_disband", "activity_update",
										"activity_join_founder_invited", "activity_join_member_invited" });
				// The id is sent on a background task so the network call stays off the UI thread;
				// the tap does not wait for its result.
				if (push_id != null)
					new PushIDAsyncTask().execute(push_id);
				// Records are deleted only while the dot is showing, and only after the lookup
				// above has read the id.
				if (list.get(position).getIfdot()) {
					db.DelPushByUid(
							String.valueOf(list.get(position).getActivity_id()),
							new String[] { "activity_customer_join", "activity_customer_leave", "activity_begin",
									"activity_end", "activity_disband", "activity_update",
									"activity_join_founder_invited", "activity_join_member_invited" });
				}
				Intent intent = new Intent();
				intent.setClass(context, ActionInforActivity.class);
				intent.putExtra("activity_id", list.get(position).getActivity_id());
				intent.putExtra("colors_id", colors_id);
				intent.putExtra("modle", modle);
				context.startActivity(intent);
				// Clearing the flag and calling setList with the same list and id redraws the
				// rows, so the dot disappears on return.
				list.get(position).setIfdot(false);
				setList(list, id);

			}
		});

		return convertView;
	}

	/**
	 * 计算距离
	 */
	public String distance(double lat, double lon) {
		// Measures from MainApplication's longitude and latitude, then the item's; a parse failure
		// falls back to the fixed pair in the catch block.
		String distance = "";
		try {
			distance = Util.getDistance(Double.parseDouble(MainApplication.longitude),
					Double.parseDouble(MainApplication.latitude), lon, lat);
		} catch (Exception e) {
			distance = Util.getDistance(Double.parseDouble("114.103836"), Double.parseDouble("22.529135"), lon, lat);
		}
		return distance;
	}

	private class ViewHolder {
		ImageView dot;
		TextView theme;
		TextView category;
		TextView timeout;
		TextView disband;
		TextView address;
		TextView start_time;
		TextView distances;
		ImageView theme_img;
		TextView style;
		TextView number;
	}

	/**
	 * In the background, requests Global.push followed by "/" and the push id through
	 * Httpconection.httpClient.
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String pushid = params[0];
			String data = null;
			try {
				// Any exception is printed, and null becomes the task's result.
				data = Httpconection.httpClient(context, Global.push + "/" + pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.equals("error")) {
			}
		}
	}
}
