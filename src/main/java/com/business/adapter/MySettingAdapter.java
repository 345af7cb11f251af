/*
 * Serves two view types: position 0 is a header, and every later position n shows list item n - 1.
 * The header reads its three counts from the first list element and its points text from setPoint.
 * Its three buttons send a fixed code to the listener registered with setOnClickItemListener. That
 * listener is read only at tap time, so it can be set before or after the views exist.
 */
package com.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.MySet;

import java.util.List;

/**
 * The rows of the "My" tab. Row 0 is the head: the user's points and the buttons to my orders,
 * my vouchers and my refunds, with the counts kept on the first MySet (setStatus of the
 * fragment); a tap on a button goes to OnClickItem with MYORDER, MYVOLUME or MYREFUND. The
 * other rows are the MySet list, row n showing item n - 1 with its count.
 */
public class MySettingAdapter extends BaseAdapter {
	/**
	 * These are codes passed to onClickSelcet by the header buttons, not list positions.
	 */
	public static final int MYORDER = 1;
	public static final int MYVOLUME = 2;
	public static final int MYREFUND = 3;

	/**
	 * getItemViewType returns these so the list recycles header and item views separately; both
	 * must stay below getViewTypeCount, which is 2.
	 */
	private static final int TYPE_HEAD = 0;
	private static final int TYPE_ITEM = 1;

	private Context mContext;
	private List<MySet> list;
	/**
	 * Shown in the header; while it is null the header shows "0".
	 */
	private String point;
	private OnClickItem onClickItem;

	public interface OnClickItem {
		void onClickSelcet(int position);
	}

	public MySettingAdapter(Context mContext, List<MySet> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setOnClickItemListener(OnClickItem onClickItem) {
		this.onClickItem = onClickItem;
	}

	public void setPoint(String point) {
		this.point = point;
		// Redraws the header so the new points value appears.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the header, so an empty list still shows the header.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header row has no data object, so it returns null.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_HEAD : TYPE_ITEM;
	}

	/**
	 * The count is added in parentheses only when it is positive: a string s with count 3 gives s
	 * + " (3)", and with count 0 just s.
	 */
	private String withCount(int text, int count) {
		String s = mContext.getResources().getString(text);
		return count > 0 ? s + " (" + count + ")" : s;
	}

	/**
	 * setOnClickListener replaces the view's earlier listener, so rebinding a recycled header is
	 * harmless; onClickItem is checked at tap time, and a null listener ignores the tap.
	 */
	private void click(View view, final int which) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickItem != null) {
					onClickItem.onClickSelcet(which);
				}
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// Because of the view types, a convertView at position 0 is always a header view, so
			// it is reused without a check.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.biz_mysetting_head, null);
			}
			TextView tv_point = (TextView) convertView.findViewById(R.id.biz_tv_point);
			TextView tv_myorder = (TextView) convertView.findViewById(R.id.biz_tv_myorder);
			TextView tv_myvolume = (TextView) convertView.findViewById(R.id.biz_tv_myvolume);
			TextView tv_myrefund = (TextView) convertView.findViewById(R.id.biz_tv_myrefund);
			tv_point.setText(mContext.getResources().getString(R.string.can_point, point == null ? "0" : point));
			// With an empty list the header still renders and all three counts read 0.
			MySet first = list.size() > 0 ? list.get(0) : null;
			tv_myorder.setText(withCount(R.string.myorder, first == null ? 0 : first.getMyorder()));
			tv_myvolume.setText(withCount(R.string.servicevolume, first == null ? 0 : first.getMyvolume()));
			tv_myrefund.setText(withCount(R.string.refund, first == null ? 0 : first.getMyrefund()));
			click(tv_myorder, MYORDER);
			click(tv_myvolume, MYVOLUME);
			click(tv_myrefund, MYREFUND);
			return convertView;
		}
		// For the same reason, a convertView here is always an item view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.biz_mysetting_item, null);
		}
		// The index is shifted by one for the header; the row's count field stays blank when
		// getCount is 0 or less.
		MySet set = list.get(position - 1);
		((ImageView) convertView.findViewById(R.id.biz_img_photo)).setImageResource(set.getPhoto_img());
		((TextView) convertView.findViewById(R.id.biz_tv_name)).setText(set.getMy_name());
		((ImageView) convertView.findViewById(R.id.biz_img_more)).setImageResource(set.getImage_more());
		((TextView) convertView.findViewById(R.id.biz_tv_count)).setText(set.getCount() > 0 ? String.valueOf(set.getCount()) : "");
		return convertView;
	}
}
