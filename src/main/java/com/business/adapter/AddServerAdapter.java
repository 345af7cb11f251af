/*
 * Lists StoreServer entries grouped by category name. A category header (layout) and a separator
 * image are shown only on the first row of each run of equal names, so the list must arrive
 * ordered by category. Each row shows the category, name, attribute count and description, each
 * count and description behind a localized prefix. An entry whose state is "online" gets a white
 * background and gray text with the offline badge hidden. Any other state shows a
 * language-specific offline badge chosen through Util.setImageLanguage.
 */
package com.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.StoreServer;
import com.business.util.Util;

import java.util.List;

public class AddServerAdapter extends BaseAdapter{
	
	private Activity mContext;
	private List<StoreServer> list;
	public AddServerAdapter(Activity mContext,List<StoreServer> list){
		this.mContext = mContext;
		this.list = list;
	}
	/**
	 * Replaces the list reference and notifies. getCount reads this list directly, so it must not
	 * be null.
	 */
	public void refeshList(List<StoreServer> list){
		this.list = list;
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
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_addserver, null);
		}
		
		// set data
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// A freshly inflated view has no tag yet, so its holder is built and attached here once.
		// Recycled views reuse the tag.
		if (viewHolder==null) {
			viewHolder= new ViewHolder();
			viewHolder.tv_server_style = (TextView) convertView.findViewById(R.id.style);
			viewHolder.tv_server_name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.tv_server_total = (TextView) convertView.findViewById(R.id.total);
			viewHolder.tv_server_content = (TextView) convertView.findViewById(R.id.content);
			// This id comes from the me.shihao.library resource class, not from the app's own R.
			viewHolder.image = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			viewHolder.status = (ImageView) convertView.findViewById(R.id.status);
			convertView.setTag(viewHolder);
		}
		// The first row always starts a group: the header is visible and the separator image is
		// hidden.
		if (position==0) {
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.image.setVisibility(View.GONE);
		}else {
			viewHolder.image.setVisibility(View.VISIBLE);
		}
		// With categories A, A, B: row 1 hides both header and image because it matches row 0, and
		// row 2 shows both because B differs from A. A null category name on the current row
		// throws NullPointerException.
		if (position>0 ) {
			if (list.get(position).getCategory_name().equals(list.get(position-1).getCategory_name())) {
				viewHolder.image.setVisibility(View.GONE);
				viewHolder.layout.setVisibility(View.GONE);
			}else {
				viewHolder.image.setVisibility(View.VISIBLE);
				viewHolder.layout.setVisibility(View.VISIBLE);
			}
		}
		viewHolder.tv_server_style.setText(list.get(position).getCategory_name());
		viewHolder.tv_server_name.setText(list.get(position).getName());
		// Concatenates a localized prefix with the raw value, for example the prefix followed by
		// "3" for three attributes.
		viewHolder.tv_server_total.setText(mContext.getResources().getString(R.string.service_projects)+list.get(position).getCount_attributes());
		viewHolder.tv_server_content.setText(mContext.getResources().getString(R.string.service_introduce)+list.get(position).getDescription());
		// Sets the badge image for the current language on every bind. The state check below only
		// decides whether it is shown.
		Util.setImageLanguage(viewHolder.status,mContext,
				R.drawable.offline_cn ,
				R.drawable.offline_en ,
				R.drawable.offline_tw);
		// The match is exact and case-sensitive. INVISIBLE keeps the badge's space in the row, so
		// online and offline rows line up.
		if (list.get(position).getState().equals("online")) {
			viewHolder.status.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.write));
			viewHolder.tv_server_name.setTextColor(mContext.getResources().getColor(R.color.gray));
			viewHolder.tv_server_total.setTextColor(mContext.getResources().getColor(R.color.gray));
			viewHolder.tv_server_content.setTextColor(mContext.getResources().getColor(R.color.gray));
		}else {
			viewHolder.status.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	public class ViewHolder {
		TextView tv_server_style;
		TextView tv_server_name;
		TextView tv_server_total;
		TextView tv_server_content;
		ImageView image;
		LinearLayout layout;
		ImageView status;
	}
}
