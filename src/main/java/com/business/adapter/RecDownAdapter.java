/*
 * Keeps the full voucher list in all and a filtered copy in shown. filter rebuilds shown from all
 * and the selected service name. Every method that changes either input calls filter and then
 * notifyDataSetChanged, so the list never sees a stale count. All positions index shown, not all.
 * A tap passes the row's Volume as an Intent extra to ServiceRecorderDetailActivity.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.ServiceRecorderDetailActivity;
import com.business.entity.Volume;

import java.util.ArrayList;
import java.util.List;

/**
 * The redeemed vouchers of a sales record. select(name) keeps only the vouchers of that service
 * (null: all); a tap opens the voucher's detail.
 */
public class RecDownAdapter extends BaseAdapter {
	private List<Volume> all;
	/**
	 * Never null: filter replaces it with a new list, which is empty when all is null.
	 */
	private List<Volume> shown = new ArrayList<Volume>();
	private Activity mContext;
	/**
	 * null means no filter, so every voucher is shown.
	 */
	private String selected;

	public RecDownAdapter(List<Volume> list, Activity mContext) {
		this.all = list;
		this.mContext = mContext;
		// Fills shown before the first getCount call.
		filter();
	}

	/**
	 * Keeps the current selection, so the new list is filtered by the same service name.
	 */
	public void refesh(List<Volume> list) {
		this.all = list;
		filter();
		notifyDataSetChanged();
	}

	public void select(String name) {
		this.selected = name;
		filter();
		notifyDataSetChanged();
	}

	private void filter() {
		// A new list is built on every call; when all is null it stays empty.
		shown = new ArrayList<Volume>();
		if (all == null) {
			return;
		}
		for (Volume v : all) {
			// The match is an exact, case-sensitive equals; a voucher with a null service name is
			// shown only when nothing is selected.
			if (selected == null || selected.equals(v.getShop_product_name())) {
				shown.add(v);
			}
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.biz_recdown_item, null);
		}
		// Declared final so the listener below captures this binding's Volume; rebinding a
		// recycled row sets a new listener with the new Volume.
		final Volume volume = shown.get(position);
		((TextView) convertView.findViewById(R.id.biz_tv_customer)).setText(volume.getCustomer_name());
		((TextView) convertView.findViewById(R.id.biz_tv_price)).setText(volume.getShop_product_attribute_price());
		((TextView) convertView.findViewById(R.id.biz_tv_name)).setText(volume.getShop_product_name() + "  "
				+ volume.getShop_product_attribute_name());
		((TextView) convertView.findViewById(R.id.biz_tv_token)).setText(mContext.getResources().getString(R.string.volume_token)
				+ ": " + volume.getToken());
		((TextView) convertView.findViewById(R.id.biz_tv_date)).setText(volume.getDate_used());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ServiceRecorderDetailActivity.class);
				intent.putExtra("volume", volume);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
