/*
 * Renders a moment's comment list inside MomentsDetailActivity, one row per Comments entry from
 * the list passed in, which the adapter keeps by reference. getView fills a recycled row through
 * the ViewHolders cache. Plain comments show their text, while replies get a SpannableString built
 * by getClickableSpan, whose two ClickableSpan types send taps either to onScanUserinfo or back to
 * the activity's onItemClicked. Avatar taps also go through onScanUserinfo, which opens
 * MineinfoActivity for the signed-in user's id and UserinfoActivity for anyone else.
 */
package com.renlania.moments.adapters;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.bean.Comments;
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.views.CropCircleTransformation;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

	private MomentsDetailActivity activity;
	private LayoutInflater inflater;
	/**
	 * Replaced by the constructor's list, so changes to that list show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Comments> datas = new ArrayList<Comments>();

	public CommentsAdapter(MomentsDetailActivity activity, ArrayList<Comments> datas) {
		this.activity = activity;
		this.datas = datas;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolders holders = null;
		// Only a freshly inflated row looks up its child views; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rv_item_comment, parent, false);
			holders = new ViewHolders();
			holders.ivImg = (ImageView) convertView.findViewById(R.id.iv_icon);
			holders.ivVerified = (ImageView) convertView.findViewById(R.id.iv_verified);
			holders.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holders.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holders.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holders);
		} else {
			holders = (ViewHolders) convertView.getTag();
		}

		Comments comment = datas.get(position);
		if (!comment.isReply()) {
			// Rows are recycled, so a plain comment must clear the link movement method that a
			// reply row may have left behind.
			holders.tvContent.setMovementMethod(null);
			holders.tvContent.setText(comment.getcContent());
		} else {
			holders.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			holders.tvContent.setText(getClickableSpan(position, comment.getcReplyid(), comment.getcReplyname(),
					comment.getcContent()));
		}
		// setMovementMethod makes the TextView focusable, which would let it take focus from the
		// list row; this turns that off again after either branch.
		holders.tvContent.setFocusable(false);
		if (comment.isVerified()) {
			holders.ivVerified.setVisibility(View.VISIBLE);
		} else {
			holders.ivVerified.setVisibility(View.GONE);
		}
		holders.tvTime.setText(comment.getcTime());
		holders.tvName.setText(comment.getcUsername());
		Glide.with(activity).load(comment.getcUsericon()).override(activity.dpToPx(40), activity.dpToPx(40))
				.centerCrop().placeholder(R.drawable.circle_user).bitmapTransform(new CropCircleTransformation(activity))
				.into(holders.ivImg);

		holders.ivImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks the comment up again by position at tap time instead of capturing the one
				// bound here.
				onScanUserinfo(datas.get(position).getcUserid());
			}
		});

		return convertView;
	}

	private void onScanUserinfo(String uid) {
		Intent i;
		// A null or empty id opens nothing. Otherwise the id is compared with the stored "uId" to
		// choose the signed-in user's own page or another user's profile, and it is passed on as
		// the "uId" extra either way.
		if (!TextUtils.isEmpty(uid)) {
			i = new Intent(activity, UserinfoActivity.class);
			if (uid.equals(activity.getStringByKey("uId"))) {
				i = new Intent(activity, MineinfoActivity.class);
			}
			i.putExtra("uId", uid);
			activity.startActivity(i);
		}
	}

	static class ViewHolders {
		ImageView ivImg;
		ImageView ivVerified;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
	}

	class Clickable extends ClickableSpan {

		private String uid;

		public Clickable(String uid) {
			this.uid = uid;
		}

		@Override
		public void onClick(View widget) {
			onScanUserinfo(uid);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the replied-to name in its own color with no underline, overriding the default
			// link style.
			ds.setColor(activity.getResources().getColor(R.color.color_212));
			ds.setUnderlineText(false);
		}

	}

	class Clickable2 extends ClickableSpan {

		private int pos;

		public Clickable2(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View widget) {
			// Hands the comment's list position to the activity rather than opening anything
			// itself.
			activity.onItemClicked(pos);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(activity.getResources().getColor(R.color.color_595));
			ds.setUnderlineText(false);
		}

	}

	// The replied user's name opens their profile; the rest of the text acts as a click on the comment
	private SpannableString getClickableSpan(int pos, String uid, String name, String content) {
		String temp = activity.getStrings(R.string.circle_reply);
		SpannableString spanableInfo = new SpannableString(temp + name + "\uff1a" + content);
		// Span bounds by example: a prefix of length 3 and the name "Ann" give the name span [3,
		// 6), and the second span runs from 6 to the end, covering the full-width colon and the
		// content.
		int i = temp.length();
		int j = i + name.length();
		spanableInfo.setSpan(new Clickable(uid), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new Clickable2(pos), j, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
}
