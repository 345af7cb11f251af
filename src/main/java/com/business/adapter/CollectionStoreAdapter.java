/*
 * Lists collected stores, each showing its business's images, rating, review count, name and
 * address. count splits the rows into two sections. When it is positive, row 0 shows first_layout
 * and row count shows second_layout as section headers. Tapping a row reports rows below count to
 * onDelete through the OnclickItem callback and then opens BusinessInfoActivity with the shop id
 * and request code 0. Tapping the store button also reports its position to onClick. b2BRefesh
 * stores a second list, but getCount and getView read only list.
 */
package com.business.adapter;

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
import com.b22b.bean.B2BCollectionBean;
import com.business.activity.BusinessInfoActivity;
import com.business.entity.CollectionStore;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * 搜藏门店
 */
public class CollectionStoreAdapter extends BaseAdapter {

	private Activity mContext;
	private List<CollectionStore> list;
	private List<B2BCollectionBean> b2bCollectionBeanList;
	/**
	 * The number of leading rows in the first section. 0 hides both section headers.
	 */
	private int count = 0;
	public CollectionStoreAdapter(Activity mContext, List<CollectionStore> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the list reference and the section split together, then redraws.
	 */
	public void refesh(List<CollectionStore> list, int count) {
		this.list = list;
		this.count = count;
		notifyDataSetChanged();
	}


	/**
	 * Changes only the stored B2B list and count. The rows drawn still come from list, so here
	 * only the header placement changes.
	 */
	public void b2BRefesh(List<B2BCollectionBean> b2bCollectionBeanList, int count) {
		this.b2bCollectionBeanList = b2bCollectionBeanList;
		this.count = count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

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

		// With count 2 and five rows: row 0 shows first_layout and row 2 shows second_layout. If
		// count equals the list size, no row sits at position count, so second_layout never
		// appears.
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

		// Every field is read through getBusiness(), so a CollectionStore without a business
		// throws NullPointerException here.
		GlideUtil.imageLoad(viewHolder.store_png,list.get(position).getBusiness().getShop_category_image());
		GlideUtil.imageLoad(viewHolder.store_image,list.get(position).getBusiness().getImage());
		viewHolder.ratingBar.setRating((float) list.get(position).getBusiness().getScore());
		viewHolder.store_button.setVisibility(View.VISIBLE);
		viewHolder.store_name.setText(list.get(position).getBusiness().getName());
		viewHolder.store_address.setText(list.get(position).getBusiness().getAddress());
		viewHolder.score_number.setText(list.get(position).getBusiness().getScore_number()
				+mContext.getResources().getString(R.string.humanevaluation));
		
		// Listeners are replaced on every bind, so each captured position belongs to the row
		// currently shown in this recycled view.
		viewHolder.store_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onclickItem != null) {
					onclickItem.onClick(position);
				}
				
				// Only first-section rows report their shop id for deletion, after onClick has
				// already been reported.
				if (position < count) {
					if (onclickItem != null) {
						onclickItem.onDelete(list.get(position).getBusiness().getId());
					}
				}
			
			}
		});
		
		// For first-section rows, onDelete fires before the details screen starts. The result
		// returns to the hosting Activity with request code 0.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, BusinessInfoActivity.class);
				intent.putExtra("shop_id", list.get(position).getBusiness().getId());
				if (position < count) {
					DataHelper helper = new DataHelper(mContext);
					if (onclickItem != null) {
						onclickItem.onDelete(list.get(position).getBusiness().getId());
					}
				}
				mContext.startActivityForResult(intent, 0);
			}
		});
		
		return convertView;
	}

	/**
	 * Stays null until setOnclickItem is called. While it is null, both callbacks are skipped, but
	 * the row click still opens the details screen.
	 */
	public OnclickItem onclickItem;

	public void setOnclickItem(OnclickItem onclickItem) {
		this.onclickItem = onclickItem;
	}

	/**
	 * onClick receives the row position. onDelete receives the business id of a first-section row.
	 */
	public interface OnclickItem {
		void onClick(int position);
		void onDelete(String shopId);
	}

	private class ViewHolder {
		ImageView store_image;
		ImageView store_png;
		TextView store_name;
		TextView unread_msg_number_my;
		TextView store_address;
		TextView score_number;
		Button store_button;
		RatingBar ratingBar;
		RelativeLayout first_layout;
		RelativeLayout second_layout;
	}

}
