/*
 * Fills a map-side list of nearby people (NearlyFriends items) with the person's name and avatar,
 * their first pet's name and avatar, and the distance in km from the current location. Rows whose
 * customer id is the text "null" show placeholder images and a no-account label.
 */
package com.hk.renlania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;

import java.util.List;

public class MaplistAdapter extends BaseAdapter {
	private Context context;
	private List<NearlyFriends> list;
	
	public MaplistAdapter(Context context, List<NearlyFriends> list){
		this.context = context;
		this.list = list;
	}
	
	public void setList(List<NearlyFriends> list){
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
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.maplist_item, null);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The tag is read but replaced at once, so a fresh holder is filled by findViewById on
		// every bind.
		holder = new ViewHolder();
		holder.map_list_circleimg=(CircleImageView) convertView.findViewById(R.id.map_list_circleimg);
		holder.map_pet_list_circleimg=(CircleImageView) convertView.findViewById(R.id.map_pet_list_circleimg);
		holder.name = (TextView)convertView.findViewById(R.id.map_list_name);
		holder.pet_name = (TextView)convertView.findViewById(R.id.map_pet_list_name);
		holder.distance = (TextView)convertView.findViewById(R.id.map_list_distance);
		// Latitude and longitude are passed in that order; distance reorders them for
		// Util.getDistance, and "km" is appended.
		holder.distance.setText(
				distance(list.get(position).getLatitude(), list.get(position).getLongitude())+"km");
		// A customer id equal to the text "null" marks a row with no account; a real null
		// reference would throw here instead.
		if(!list.get(position).getCustomer_id().equals("null")){
			holder.pet_name.setVisibility(View.VISIBLE);
			holder.name.setText(list.get(position).getNickname());
			GlideUtil.dontAnimate(holder.map_list_circleimg, list.get(position).getAvatar().getLarge());
			// A null or empty pet list both fall back to the default image and the no_pet text;
			// otherwise only the first pet is shown.
			if(list.get(position).getPetList()!=null){
				if(list.get(position).getPetList().size()>0){
					holder.pet_name.setText(list.get(position).getPetList().get(0).getName());
					holder.pet_name.setText(list.get(position).getPetList().get(0).getName());
					GlideUtil.dontAnimate(holder.map_pet_list_circleimg, list.get(position).getPetList().get(0).getAvatar().getLarge());
				}else{
					holder.map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
					holder.pet_name.setText(context.getString(R.string.no_pet));
				}
			}else{
				holder.map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
				holder.pet_name.setText(context.getString(R.string.no_pet));
			}
		}else{
			// INVISIBLE keeps the pet name's space in the layout, whereas GONE would drop it.
			holder.pet_name.setVisibility(View.INVISIBLE);
			holder.pet_name.setText("");
			holder.map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
			holder.map_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
			holder.name.setText(context.getString(R.string.no_account));
		}
		return convertView;
	}
	
	/**
	 * Distance from the location in MainApplication to the point, longitude first; if those
	 * coordinates fail to parse, fixed fallback coordinates are used.
	 */
	public String distance(double lat, double lon){
		String distance = "";
		try {
			distance = Util.getDistance(Double.parseDouble(MainApplication.longitude), Double.parseDouble(MainApplication.latitude), lon,lat);
		} catch (Exception e) {
			distance = Util.getDistance(Double.parseDouble("114.103836"), Double.parseDouble("22.529135"), lon,lat);
		}
		return  distance;
	}
	
	private class ViewHolder{
		CircleImageView map_list_circleimg;
		CircleImageView map_pet_list_circleimg;
		TextView name;
		TextView distance;
		TextView pet_name;
	}
	
}
