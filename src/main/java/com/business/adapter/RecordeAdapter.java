/*
 * Row 0 never reads its list entry; it shows the all-services label and the total. Every other row
 * shows its own entry's name and number. The list and the total are replaced together only through
 * refesh, which then redraws the list. Until refesh is called, total is null and row 0's count
 * stays blank.
 */
package com.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.MySet;

import java.util.List;

/**
 * The services of a sales record with how many vouchers of each were redeemed. The list's first
 * entry is the placeholder for "all services", shown with the record's total; picking a row hands
 * its service name (null for all) to SelectItem.
 */
public class RecordeAdapter extends BaseAdapter {
	private List<MySet> list;
	private Activity mContext;
	private String total;
	private SelectItem selectItem;

	public interface SelectItem {
		void onClickItem(String str);
	}

	public RecordeAdapter(List<MySet> list, Activity mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	public void refesh(List<MySet> list, String total) {
		this.list = list;
		this.total = total;
		notifyDataSetChanged();
	}

	public void setOnclickItem(SelectItem selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		// A null list shows nothing, not even the all-services row.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.biz_recorde_item, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.biz_tv_name);
		TextView tv_count = (TextView) convertView.findViewById(R.id.biz_tv_count);
		// Because of this branch, list.get(0) is never displayed, so the first entry's content
		// does not matter.
		if (position == 0) {
			tv_name.setText(R.string.all_service);
			tv_count.setText(total == null ? "" : total);
		} else {
			tv_name.setText(list.get(position).getName());
			tv_count.setText(list.get(position).getNumber());
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectItem != null) {
					// position is captured per bind and the listener is replaced on every bind, so
					// a recycled row reports its current position; the name is read from list at
					// tap time, after any refesh.
					selectItem.onClickItem(position == 0 ? null : list.get(position).getName());
				}
			}
		});
		return convertView;
	}
}
