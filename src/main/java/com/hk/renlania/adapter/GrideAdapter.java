/*
 * Adapts a user's pets to a grid with one round image view per pet, loading each pet's middle-size
 * avatar. A null list counts as empty.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.util.GlideUtil;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.view.CircleImageView;

import java.util.List;

/**
 * The row of a user's pet pictures (round, 40dp) on the profile screen.
 */
public class GrideAdapter extends BaseAdapter {

	private static final int SIZE_DP = 40;

	private List<NearlyPet> list;
	private Context context;

	public GrideAdapter(List<NearlyPet> list, Context context) {
		this.list = list;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleImageView image;
		// A new round view is made only when there is none to recycle; a recycled view keeps its
		// size and scale type.
		if (convertView == null) {
			image = new CircleImageView(context);
			// Converts dp to pixels: 40dp at density 3.0 gives 120 px, and the cast drops any
			// fraction.
			int size = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			image = (CircleImageView) convertView;
		}
		NearlyPet pet = list.get(position);
		// Only a pet that has an avatar object gets a load call, and the load uses its middle-size
		// address.
		if (pet.getAvatar() != null) {
			GlideUtil.dontAnimate(image, pet.getAvatar().getMiddle());
		}
		return image;
	}
}
