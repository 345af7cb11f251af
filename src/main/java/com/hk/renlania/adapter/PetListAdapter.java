/*
 * Binds pet rows showing name, age, category, breed, profile, sex badge, avatar and a primary-pet
 * marker. getView stores the current item in the pet field and then calls initView. initView reads
 * both that field and list.get(position), so the two must refer to the same row. The constructor
 * flag iftrue shows or hides an arrow image on every row.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;

import java.util.List;

public class PetListAdapter extends BaseAdapter {
	/**
	 * When true, each row shows the img_pet_jiantou arrow; set only through the constructor.
	 */
	private boolean iftrue = false;
	private Context context;
	private List<NearlyPet> list;
	/**
	 * Set by getView just before initView; a direct call to initView reads whichever pet was bound
	 * last.
	 */
	private NearlyPet pet;
	/**
	 * Overwritten with the current row's layout_btn on each bind, so it only ever holds the most
	 * recently bound row's layout.
	 */
	private LinearLayout lin;
	
	public PetListAdapter(Context context, List<NearlyPet> list, boolean iftrue){
		this.context = context;
		this.list = list;
		this.iftrue = iftrue;
	}
	
	public void setList(List<NearlyPet> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Expects a non-null list; after setList(null), this call throws.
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
		pet=list.get(position);
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_person_item_2,null);
		}
		initView(convertView,position);
		return convertView;
	}
	
	public void initView(View convertView,final int position){
		// All views are found with findViewById on each bind, because no holder is kept in the
		// tag.
		lin= (LinearLayout) convertView.findViewById(R.id.layout_btn);
		LinearLayout layout_pet_sex=(LinearLayout) convertView.findViewById(R.id.layout_pet_sex);
		LinearLayout layout_pet_sex_1=(LinearLayout) convertView.findViewById(R.id.layout_pet_sex_1);
		ImageView img_pet_jiantou=(ImageView) convertView.findViewById(R.id.img_pet_jiantou);
		ImageView image=(ImageView) convertView.findViewById(R.id.primary_pet_img);
		TextView[] textView={(TextView)convertView.findViewById(R.id.text_name),
				(TextView)convertView.findViewById(R.id.text_age),
				(TextView)convertView.findViewById(R.id.text_category),
				(TextView)convertView.findViewById(R.id.text_breed),
				(TextView)convertView.findViewById(R.id.text_profile)};
		CircleImageView circle=(CircleImageView) convertView.findViewById(R.id.layout_person_pet_img);
		ImageView img_sex=(ImageView) convertView.findViewById(R.id.img_sex);
		
		if(iftrue){
			img_pet_jiantou.setVisibility(View.VISIBLE);
		}else{
			img_pet_jiantou.setVisibility(View.GONE);
		}
		
		// "female" and "male" show the sex icon and a matching background, and "unknown" hides
		// both. Any other value keeps what a reused view showed before.
		if(list.get(position).getSex().equals("female")){
			img_sex.setVisibility(View.VISIBLE);
			layout_pet_sex.setVisibility(View.VISIBLE);
			img_sex.setImageResource(R.drawable.fanggou_nvxing);
			layout_pet_sex.setBackgroundResource(R.drawable.female);
			layout_pet_sex_1.setBackgroundResource(R.drawable.female);
		}else if(list.get(position).getSex().equals("male")){
			img_sex.setVisibility(View.VISIBLE);
			layout_pet_sex.setVisibility(View.VISIBLE);
			img_sex.setImageResource(R.drawable.fanggou_nanxing);
			layout_pet_sex.setBackgroundResource(R.drawable.male);
			layout_pet_sex_1.setBackgroundResource(R.drawable.male);
		}else if(list.get(position).getSex().equals("unknown")){
			img_sex.setVisibility(View.GONE);
			layout_pet_sex.setVisibility(View.GONE);
			layout_pet_sex.setBackgroundResource(R.drawable.privater);
			layout_pet_sex_1.setBackgroundResource(R.drawable.privater);
		}
		
		// The large avatar loads without animation; a tap opens the same URL through
		// Util.showPicture1 for the row whose position was captured.
		GlideUtil.dontAnimate(circle,pet.getAvatar().getLarge());
		
		circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showPicture1(context,list.get(position).getAvatar().getLarge());
			}
		});
		
		// Only a primary value of 1 shows the primary marker.
		if(pet.getPrimary() == 1){
			image.setVisibility(View.VISIBLE);
		}else{
			image.setVisibility(View.GONE);
		}
		
		textView[0].setText(pet.getName());//名字
		// An age equal to the text "null" is shown as an empty string.
		if(!pet.getAge().equals("null")){
			textView[1].setText(pet.getAge());//年龄
		}else{
			textView[1].setText("");
		}
		textView[2].setText(pet.getPet_category_name());//品种
		textView[3].setText(pet.getPet_breed_name());//品种
		textView[4].setText(pet.getProfile());//简介
	}

}
