/*
 * Binds a list of users to rows that show an avatar, a name with a gender icon, an address, a
 * verified badge and a follow toggle. convert runs per row through CommonAdapter and takes
 * everything it needs from the User bound to that row, plus the signed-in id stored under "uId".
 * Taps on the follow button are passed out as a user id through OnFollowClickListener, so the
 * caller decides what following does; taps elsewhere in the row open a profile.
 */
package com.renlania.moments.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.adapters.base.ViewHolder;
import com.renlania.moments.bean.User;
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.utils.CommonUtils;

import java.util.List;

public class FollowAdapter extends CommonAdapter<User> {

	private Context context;
	private OnFollowClickListener listener;
	private int maxWidth = 0;

	public FollowAdapter(Context context, int layoutId, List<User> datas, OnFollowClickListener listener) {
		super(context, layoutId, datas);
		this.context = context;
		this.listener = listener;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Computed once: the display width minus 190 dp caps the name's width. If dp2px turns 190
		// into 570 on a 1080-pixel display, names are limited to 510 pixels.
		maxWidth = wm.getDefaultDisplay().getWidth() - CommonUtils.dp2px(context, 190);
	}

	@Override
	protected void convert(ViewHolder holder, final User user, int position) {
		holder.setCircleImage(R.id.iv_usericon, user.getuIcon(), CommonUtils.dp2px(context, 45),
				CommonUtils.dp2px(context, 45));
		holder.setText(R.id.tv_address, user.getuAddress());

		TextView tvName = holder.getView(R.id.tv_name);
		tvName.setText(user.getuName());
		tvName.setMaxWidth(maxWidth);

		Drawable drawable = context.getResources().getDrawable(R.drawable.circle_male);
		if (user.isFemale()) {
			drawable = context.getResources().getDrawable(R.drawable.circle_female);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// first; otherwise nothing visible would be drawn.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvName.setCompoundDrawables(null, null, drawable, null);
		tvName.setCompoundDrawablePadding(CommonUtils.dp2px(context, 7));

		TextView tvFollow = holder.getView(R.id.tv_follow);
		// The signed-in user gets no follow button on their own entry.
		if (user.getuId().equals(CommonUtils.getStringByKey(context, "uId", ""))) {
			tvFollow.setVisibility(View.GONE);
		} else {
			tvFollow.setVisibility(View.VISIBLE);
			onSetFollowed(tvFollow, user.isFollowed());
		}
		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(user.getuId());
			}
		});

		ImageView ivVerified = holder.getView(R.id.iv_verified);
		if (user.isVerified()) {
			ivVerified.setVisibility(View.VISIBLE);
		} else {
			ivVerified.setVisibility(View.GONE);
		}

		holder.getView(R.id.fl_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, UserinfoActivity.class);
				// Same id check as for the follow button: the user's own entry opens
				// MineinfoActivity, and every other entry opens UserinfoActivity.
				if (user.getuId().equals(CommonUtils.getStringByKey(context, "uId", ""))) {
					i = new Intent(context, MineinfoActivity.class);
				}
				i.putExtra("uId", user.getuId());
				context.startActivity(i);
			}
		});
	}

	/**
	 * Chooses the icon, label and color together from the followed flag; the icon is placed above
	 * the text.
	 */
	private void onSetFollowed(TextView textview, boolean isFollowed) {
		Drawable drawable = context.getResources().getDrawable(R.drawable.circle_followed);
		if (isFollowed) {
			textview.setText(context.getResources().getString(R.string.c_moments_followed));
			textview.setTextColor(context.getResources().getColor(R.color.color_8c8));
		} else {
			drawable = context.getResources().getDrawable(R.drawable.circle_follow);
			textview.setText(context.getResources().getString(R.string.c_userinfo_follow));
			textview.setTextColor(context.getResources().getColor(R.color.color_595));
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textview.setCompoundDrawables(null, drawable, null, null);
		textview.setCompoundDrawablePadding(CommonUtils.dp2px(context, 5));
	}

	public interface OnFollowClickListener {
		public void onClick(String uId);
	}

}
