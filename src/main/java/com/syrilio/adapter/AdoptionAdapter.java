/*
 * Binds a list of Adoptions to rows of the adoption_list layout. Each row gets text fields, an
 * adopted badge, the first image and a favorite checkbox. setList replaces the data and rebuilds a
 * static position-to-boolean map from each item's favorite flag, and getView reads that map to
 * check the row's box. Because the map is static, every instance of this adapter shares it.
 * Tapping a row opens AdoptionCenterActivity with that adoption's id through
 * startActivityForResult, so the context must be an Activity.
 */
package com.syrilio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Adoptions;
import com.example.util.GlideUtil;
import com.syrilio.activity.AdoptionCenterActivity;

import java.util.HashMap;
import java.util.List;

public class AdoptionAdapter extends BaseAdapter {

	private Context context;
	private List<Adoptions> adoptionList;
	private String url;
	/**
	 * Holds the views of the row being bound; each getView call reassigns it, either to a fresh
	 * holder or to the one stored in the recycled view's tag.
	 */
	ViewHodler hodler = null;

	public AdoptionAdapter(Context context, List<Adoptions> adoptionList) {
		this.context = context;
		this.adoptionList = adoptionList;
	}

	public static HashMap<Integer, Boolean> getIsCheck() {
		return isCheck;
	}

	public static void setIsCheck(HashMap<Integer, Boolean> isCheck) {
		AdoptionAdapter.isCheck = isCheck;
	}

	/**
	 * Keyed by list position, not by adoption id; true means the item's favorite field equalled
	 * "true" at the last setList call.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();

	/**
	 * Each item needs a non-null favorite value, because equals is called on it directly. Example:
	 * favorites "true" and "false" give the map {0=true, 1=false}.
	 */
	public void setList(List<Adoptions> adoptionList) {
		this.adoptionList = adoptionList;
		notifyDataSetChanged();
		for(int i=0;i<adoptionList.size();i++){
			if (adoptionList.get(i).getFavorite().equals("true")) {
				isCheck.put(i, true);
				setIsCheck(isCheck);
			}else {
				isCheck.put(i, false);
				setIsCheck(isCheck);
			}
		}
	}

	@Override
	public int getCount() {

		return adoptionList.size();
	}

	@Override
	public Object getItem(int position) {

		return adoptionList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are inflated and looked up only for a new row; recycled rows reuse the
		// holder kept in their tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adoption_list, null);
			hodler.tv_adoption_description = (TextView) convertView
					.findViewById(R.id.tv_adoption_description);
			hodler.tv_adoption_name = (TextView) convertView
					.findViewById(R.id.tv_adoption_name);
			hodler.tv_adoption_time = (TextView) convertView
					.findViewById(R.id.tv_adoption_time);
			hodler.tv_adoptioned = (TextView) convertView
					.findViewById(R.id.tv_adoptioned);
			hodler.image = (ImageView) convertView
					.findViewById(R.id.img_adoption);
			hodler.tv_liulan = (TextView) convertView
					.findViewById(R.id.tv_liulan);
			hodler.tv_country = (TextView) convertView
					.findViewById(R.id.tv_country);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		hodler.tv_country.setText(adoptionList.get(position)
				.getFull_region_name());
		hodler.tv_liulan.setText(context.getResources().getString(
				R.string.browsing_times)
				+ " " + adoptionList.get(position).getViewCount());
		hodler.tv_adoption_description.setText(adoptionList.get(position)
				.getTitle());
		hodler.tv_adoption_name.setText(context.getString(R.string.Publisher) +"："
				+ adoptionList.get(position).getNickname());
		hodler.tv_adoption_time.setText(adoptionList.get(position).getCreated());

		// The badge shows only for the exact string "yes"; null or any other value hides it with
		// GONE, so it takes no space in the row.
		if (adoptionList.get(position).getAdopted() != null&& adoptionList.get(position).getAdopted().equals("yes")) {
			hodler.tv_adoptioned.setVisibility(View.VISIBLE);
		}else {
			hodler.tv_adoptioned.setVisibility(View.GONE);
		}
		
		// Only the first image is shown; a null or empty image list passes null to GlideUtil.
		GlideUtil.imageLoad(hodler.image, adoptionList.get(position).getImage() != null && adoptionList.get(position).getImage().size() > 0 ? adoptionList.get(position).getImage().get(0) : null);
		
		// The listener is set on every bind, so a recycled view opens the adoption at its current
		// position rather than the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AdoptionCenterActivity.class);
				intent.putExtra("adoption_id", adoptionList.get(position).getAdoption_id());
				((Activity) context).startActivityForResult(intent,0);
			}
		});
		CheckBox box_shoucang = (CheckBox) convertView.findViewById(R.id.box_shoucang);
		// Unboxing the map value needs an entry for this position, so setList must have covered it
		// before the row is drawn.
		if (getIsCheck().get(position)) {
			box_shoucang.setChecked(true);
		}else {
			box_shoucang.setChecked(false);
		}
		return convertView;
	}

	class ViewHodler {
		private TextView tv_adoption_description;
		private TextView tv_liulan,tv_country;
		private TextView tv_adoption_name;
		private TextView tv_adoption_time;
		private TextView tv_adoptioned;
		private ImageView image;
	}
	
}
