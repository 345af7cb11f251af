/*
 * Lists saved stores with images, name, address, rating and review count, split into two groups at
 * count. The first count entries form one group and the remaining entries form another, and each
 * group has its own header layout. b2BRefesh replaces the list and the split point together. The
 * button on each row and the row itself both report to a B2BOnclickItem listener. Tapping the row
 * also opens B2BInfoActivity for that store.
 */
package com.b22b.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.b22b.activity.B2BInfoActivity;
import com.b22b.bean.B2BMyCollectionBean;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * 我的商家收藏列表
 */
public class B2BCollectionAdapter extends BaseAdapter {
	private Activity mContext;
	private List<B2BMyCollectionBean> b2bCollectionBeanList;
	/**
	 * Number of leading entries in the first group; when it is 0, neither group header is shown.
	 */
	private int count = 0;

	public B2BCollectionAdapter(Activity mContext, List<B2BMyCollectionBean> list) {
		this.mContext = mContext;
		this.b2bCollectionBeanList = list;
	}

	public B2BCollectionAdapter() {

	}

	public void b2BRefesh(List<B2BMyCollectionBean> list, int count) {
		this.b2bCollectionBeanList = list;
		this.count = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return b2bCollectionBeanList == null ? 0 : b2bCollectionBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return b2bCollectionBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_collection_store, null);
			viewHolder = new ViewHolder();
			viewHolder.store_image = (ImageView) convertView.findViewById(R.id.store_image);
			viewHolder.store_png = (ImageView) convertView.findViewById(R.id.store_png);
			viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			viewHolder.unread_msg_number_my = (TextView) convertView.findViewById(R.id.unread_msg_number_my);
			viewHolder.store_address = (TextView) convertView.findViewById(R.id.store_address);
			viewHolder.score_number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.store_button = (Button) convertView.findViewById(R.id.store_button);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar2);
			viewHolder.first_layout = (RelativeLayout) convertView.findViewById(R.id.first_layout);
			viewHolder.second_layout = (RelativeLayout) convertView.findViewById(R.id.second_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With count 3, row 0 shows the first header, rows 1 and 2 show none, and row 3 shows the
		// second header; every branch sets both headers, so reused rows never keep stale
		// visibility.
		if (count > 0) {
			if (position == 0) {
				viewHolder.first_layout.setVisibility(View.VISIBLE);
				viewHolder.second_layout.setVisibility(View.GONE);
			} else {
				viewHolder.first_layout.setVisibility(View.GONE);
				if (position == count) {
					viewHolder.second_layout.setVisibility(View.VISIBLE);
				} else {
					viewHolder.second_layout.setVisibility(View.GONE);
				}
			}
		} else {
			viewHolder.first_layout.setVisibility(View.GONE);
			viewHolder.second_layout.setVisibility(View.GONE);
		}
		GlideUtil.imageLoad(viewHolder.store_png, b2bCollectionBeanList.get(position).getCountry_picString());
		GlideUtil.imageLoad(viewHolder.store_image, b2bCollectionBeanList.get(position).getBigPic());
		viewHolder.ratingBar.setRating((float) b2bCollectionBeanList.get(position).getXing());
		
			// The button is made visible on every row.
			viewHolder.store_button.setVisibility(View.VISIBLE);
		viewHolder.store_name.setText(b2bCollectionBeanList.get(position).getName());
		viewHolder.store_address.setText(b2bCollectionBeanList.get(position).getAdres());
		viewHolder.score_number.setText(b2bCollectionBeanList.get(position).getPinJia()
				+ mContext.getResources().getString(R.string.humanevaluation));
		viewHolder.store_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every button tap reports the position; rows in the first group, where position
				// is below count, also pass their b2b_id to onDelete.
				if (onclickItem != null) {
					onclickItem.onClick(position);
				}
				if (position < count) {
					if (onclickItem != null) {
						onclickItem.onDelete(b2bCollectionBeanList.get(position).getB2b_id());
					}
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The store id travels under the extra key country_id. For a first-group row,
				// onDelete runs before the activity starts, and the result returns to mContext
				// with request code 0.
				Intent intent = new Intent();
				intent.setClass(mContext, B2BInfoActivity.class);
				intent.putExtra("country_id", b2bCollectionBeanList.get(position).getB2b_id());
				if (position < count) {
					DataHelper dataHelper = new DataHelper(mContext);
					if (onclickItem != null) {
						onclickItem.onDelete(b2bCollectionBeanList.get(position).getB2b_id());
					}
				}
				mContext.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView store_image, store_png;
		TextView store_name;
		TextView store_address;
		TextView score_number, unread_msg_number_my;
		Button store_button;
		RatingBar ratingBar;
		RelativeLayout first_layout, second_layout;
	}

	public void B2BsetOnclickItem(B2BOnclickItem onclickItem) {
		this.onclickItem = onclickItem;

	}

	/**
	 * Null until B2BsetOnclickItem is called; each use checks for null, so row taps still open the
	 * details screen when no listener is set.
	 */
	public B2BOnclickItem onclickItem;

	/**
	 * Callbacks for a row's button press, by position, and for first-group rows, by store id
	 * through onDelete.
	 */
	public interface B2BOnclickItem {
		public void onClick(int position);

		public void onDelete(String storeId);
	}

}
