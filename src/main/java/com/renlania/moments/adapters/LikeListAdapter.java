/*
 * Lists the users who liked something. Each row shows the user's avatar, a name with a gender
 * icon, an address, a verified badge and up to four pet icons in a nested grid. convert builds a
 * fresh PetAdapter for every bound row, and it sizes both the grid and the address width from the
 * same capped pet count. Row taps open the user's profile. A tap on any pet icon opens
 * MessageDetailActivity with the user's id and a title made from their name plus a pet label.
 */
package com.renlania.moments.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.adapters.base.ViewHolder;
import com.renlania.moments.bean.LikeList;
import com.renlania.moments.bean.Pet;
import com.renlania.moments.mine.MessageDetailActivity;
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.views.CropCircleTransformation;
import com.renlania.moments.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class LikeListAdapter extends CommonAdapter<LikeList> {

	private Context context;
	private Drawable drawable;
	/**
	 * Holds the same list handed to the superclass; the click listeners read from it by position
	 * at tap time.
	 */
	private List<LikeList> datas = new ArrayList<LikeList>();
	private PetAdapter adapter;
	private int width = 0;
	private MyGridView gridView;

	public LikeListAdapter(Context context, int layoutId, List<LikeList> datas) {
		super(context, layoutId, datas);
		this.context = context;
		this.datas = datas;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display width minus 80 dp, the base from which each row's address width is derived.
		width = wm.getDefaultDisplay().getWidth() - CommonUtils.dp2px(context, 80);
	}

	@Override
	protected void convert(ViewHolder holder, final LikeList likeList, final int position) {
		TextView tvName = holder.getView(R.id.tv_name);
		TextView tvAdress = holder.getView(R.id.tv_address);

		tvName.setText(likeList.getUser().getuName());
		drawable = context.getResources().getDrawable(R.drawable.circle_male);
		if (likeList.getUser().isFemale()) {
			drawable = context.getResources().getDrawable(R.drawable.circle_female);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvName.setCompoundDrawables(null, null, drawable, null);
		tvName.setCompoundDrawablePadding(CommonUtils.dp2px(context, 10));
		tvAdress.setText(likeList.getUser().getuAddress());
		// The pet count is capped at 4 to match PetAdapter.getCount, so the grid is never given
		// more columns than it has cells.
		int size = likeList.getPets().size() > 4 ? 4 : likeList.getPets().size();
		// Each shown pet reserves 35 dp of the row: with 3 pets the address may use width minus
		// 105 dp, and with none it gets the full width.
		tvAdress.setMaxWidth(width - CommonUtils.dp2px(context, 35) * size);
		holder.setCircleImage(R.id.iv_usericon, likeList.getUser().getuIcon(), CommonUtils.dp2px(context, 50),
				CommonUtils.dp2px(context, 50));
		ImageView ivVerified = holder.getView(R.id.iv_verified);
		if (likeList.getUser().isVerified()) {
			ivVerified.setVisibility(View.VISIBLE);
		} else {
			ivVerified.setVisibility(View.GONE);
		}
		// The grid, its adapter and its column count are reset on every bind, because a recycled
		// row may still hold another user's pets.
		gridView = holder.getView(R.id.gv_pet);
		adapter = new PetAdapter(likeList.getPets());
		gridView.setColumns2(size);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent i = new Intent(context, MessageDetailActivity.class);
				// Every pet icon leads to the same screen; the index of the tapped pet is not
				// passed on.
				i.putExtra("TITLE", datas.get(position).getUser().getuName()
						+ context.getResources().getString(R.string.c_moments_pet));
				i.putExtra("uId", datas.get(position).getUser().getuId());
				context.startActivity(i);
			}
		});

		holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, UserinfoActivity.class);
				if (datas.get(position).getUser().getuId().equals(CommonUtils.getStringByKey(context, "uId", ""))) {
					i = new Intent(context, MineinfoActivity.class);
				}
				i.putExtra("uId", datas.get(position).getUser().getuId());
				context.startActivity(i);
			}
		});
	}

	class PetAdapter extends BaseAdapter {

		private ArrayList<Pet> pets = new ArrayList<Pet>();

		public PetAdapter(ArrayList<Pet> pets) {
			this.pets = pets;
		}

		@Override
		public int getCount() {
			// Same cap of 4 as in convert; pets beyond it are not shown.
			return pets.size() > 4 ? 4 : pets.size();
		}

		@Override
		public Object getItem(int position) {
			return pets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only the inflation is reused; the image lookup and the load run on every call
			// because no holder is kept.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_pet, parent, false);
			}
			ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_pet);
			// The fourth cell shows a "more" icon instead of a pet
			if (position == 3) {
				ivImg.setImageResource(R.drawable.circle_more);
			} else {
				Glide.with(context)
						.load(pets.get(position).getpIcon())
						.override(CommonUtils.dp2px(context, 28), CommonUtils.dp2px(context, 28)).centerCrop()
						.bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.circle_user)
						.into(ivImg);
			}
			return convertView;
		}

	}

}
