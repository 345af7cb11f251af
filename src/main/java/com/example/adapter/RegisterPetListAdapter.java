/*
 * Shows a list of NearlyPet entries, each row from R.layout.register_petlist with a round avatar,
 * name, sex, breed and a marker visible only for the primary pet. getView stores the current pet
 * in the pet field and initView reads it, so initView depends on getView having just set that
 * field. Tapping an avatar passes that pet's large avatar URL to Util.showPicture1.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;

import java.util.List;

public class RegisterPetListAdapter extends BaseAdapter{

	private Context context;
	private List<NearlyPet> list;
	private NearlyPet pet;

	public  RegisterPetListAdapter(Context context, List<NearlyPet> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<NearlyPet> list) {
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
		// Must be assigned before initView runs, because initView binds from this field rather
		// than from the position.
		pet = list.get(position);


		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.register_petlist, null);
		}

		initView(convertView, position);

		return convertView;
	}

	/**
	 * Looks the views up on every bind, since no holder is kept on the row.
	 */
	public void initView(View convertView, final int position){
		ImageView image = (ImageView) convertView.findViewById(R.id.primary_pet_img_1);
		TextView[] textView=new TextView[6];
		textView[0]=(TextView) convertView.findViewById(R.id.text_name_1);
		textView[1]=(TextView) convertView.findViewById(R.id.text_sex_1);
		textView[2]=(TextView) convertView.findViewById(R.id.text_breed_1);
		CircleImageView circle = (CircleImageView) convertView.findViewById(R.id.layout_person_pet_img_1);
		GlideUtil.dontAnimate(circle, pet.getAvatar().getLarge());
		circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks the pet up by position at tap time, because the shared pet field will then
				// hold whichever row was bound last.
				Util.showPicture1(context, list.get(position).getAvatar().getLarge());
			}
		});
		// Only a primary value of 1 shows the marker; any other value hides it, which also resets
		// recycled rows.
		if (pet.getPrimary()==1){
			image.setVisibility(View.VISIBLE);
		}else{
			image.setVisibility(View.GONE);
		}

		textView[0].setText(pet.getName());
		textView[1].setText(pet.getSex_name());
		textView[2].setText(pet.getPet_breed_name());


	}
}
