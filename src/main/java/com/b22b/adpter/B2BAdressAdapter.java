/*
 * Shows country or zone entries by name and marks the selected one with a highlight color and a
 * visible check image. setList sets the mode: with id 0, uid is stored as the selected country,
 * and with id 1 it is stored as the selected zone. getView compares each entry's b2b_country_id
 * with the stored id for the current mode. Each row keeps its view holder as the view's tag, so
 * reused rows skip the view lookups.
 */
package com.b22b.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.B2BCountryAdressBean;

import java.util.List;

/**
 * 国家地址, 城市地址页面的adapter
 */
public class B2BAdressAdapter extends BaseAdapter {
	private Context context;
	private List<B2BCountryAdressBean> List;
	/**
	 * A selected id is replaced only when setList runs in its own mode, so the other id keeps its
	 * last value.
	 */
	private String country_id;
	private String zone_id;
	private int id;
	
	public B2BAdressAdapter(Context context, List<B2BCountryAdressBean> adressList) {
		this.context = context;
		this.List = adressList;
	}

	public void setList(List<B2BCountryAdressBean> list, int id ,String uid) {
		this.List = list;
		this.id=id;
		if(id==0){country_id=uid;}else if(id==1){zone_id=uid;}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return List == null ? 0 : List.size();
	}

	@Override
	public Object getItem(int arg0) {
		return List.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zone_item, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_selecte);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_zone);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_name.setText(List.get(position).getB2b_name());
		// Both modes compare the entry's b2b_country_id; a match gets the bg_blue color and the
		// check image, and anything else gets the normal text color with the image hidden.
		if(id==0){
			mHolder.tv_name.setTextColor( List.get(position).getB2b_country_id().equals(country_id)?context.getResources().getColor(R.color.bg_blue):context.getResources().getColor(R.color.text_color));
			mHolder.mImageView.setVisibility(List.get(position).getB2b_country_id().equals(country_id)?View.VISIBLE:View.GONE);
		}else if(id==1){
			mHolder.tv_name.setTextColor(List.get(position).getB2b_country_id().equals(zone_id)?context.getResources().getColor(R.color.bg_blue):context.getResources().getColor(R.color.text_color));
			mHolder.mImageView.setVisibility(List.get(position).getB2b_country_id().equals(zone_id)?View.VISIBLE:View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private ImageView mImageView;
	}

}
