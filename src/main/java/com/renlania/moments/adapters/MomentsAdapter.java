/*
 * Binds a grid of moment thumbnails, where an entry whose id is "ADD_IMG" acts as an add tile
 * rather than a real moment. Real moments show a 100 dp centre-cropped thumbnail, with a play icon
 * when they are videos, and tapping one opens MomentsDetailActivity with its "mId". Tapping the
 * add tile opens the choose dialog from CommonUtils instead.
 */
package com.renlania.moments.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.adapters.base.ViewHolder;
import com.renlania.moments.bean.Moments;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.utils.CommonUtils;

import java.util.List;

public class MomentsAdapter extends CommonAdapter<Moments> {

	private Context context;

	public MomentsAdapter(Context context, int layoutId, List<Moments> datas) {
		super(context, layoutId, datas);
		this.context = context;
	}

	@Override
	protected void convert(ViewHolder holder, final Moments moment, int position) {
		ImageView ivContent = holder.getView(R.id.iv_content);
		if (moment.getmId().equals("ADD_IMG")) {
			Glide.with(mContext).load(R.drawable.circle_addmoments).asBitmap().into(ivContent);
		} else {
			Glide.with(mContext)
					.load(moment.getmThumb())
					.override(CommonUtils.dp2px(context, 100), CommonUtils.dp2px(context, 100)).centerCrop()
					.placeholder(R.drawable.nopic).into(ivContent);
		}
		ImageView ivPlay = holder.getView(R.id.iv_play);
		// Set in both branches so a recycled cell never keeps a play icon left over from a
		// previous video.
		if (moment.isVideo()) {
			ivPlay.setVisibility(View.VISIBLE);
		} else {
			ivPlay.setVisibility(View.GONE);
		}
		ivContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moment.getmId().equals("ADD_IMG")) {
					CommonUtils.onShowChooseDialog(context, true);
				} else {
					Intent i = new Intent(context, MomentsDetailActivity.class);
					i.putExtra("mId", moment.getmId());
					context.startActivity(i);
				}
			}
		});
	}

}
