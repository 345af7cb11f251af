/*
 * Binds a list of Evaluation records to review rows. Each row shows the reviewer nickname, a star
 * rating from the score, the trimmed review text, the date, a label chosen from the rating code,
 * and the category, product name and attribute joined by spaces. Each row also holds a GridView
 * whose images come from a RatImageAdapter built for that evaluation. Tapping the nickname opens
 * UserinfoActivity for that reviewer when an id is present and the app reports a logged-in user.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Evaluation;
import com.example.app.MainApplication;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.List;

public class ServiceDetailAdpater extends BaseAdapter{

	private List<Evaluation> list;
	private Activity mContext;
	
	public ServiceDetailAdpater(List<Evaluation> list, Activity mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	/**
	 * Keeps the passed list reference rather than a copy, then asks the attached view to redraw
	 * every row from it.
	 */
	public void refeshlist(List<Evaluation> list){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is given; the views are looked up again on
		// every call because no holder is kept in the tag.
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_item_servdetail_2, null);
		}
		
		RatingBar rating = (RatingBar) convertView.findViewById(R.id.rating);
		TextView tv_rating = (TextView) convertView.findViewById(R.id.content);
		TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
		TextView rat = (TextView) convertView.findViewById(R.id.rat);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		TextView tv_data = (TextView) convertView.findViewById(R.id.data);
		GridView gridView = (GridView) convertView.findViewById(R.id.gridView);
		// A new RatImageAdapter is made on every bind, so a recycled row's grid never keeps the
		// images of the evaluation it showed before.
		RatImageAdapter adapter = new RatImageAdapter(list.get(position).getImages(), mContext);
		gridView.setAdapter(adapter);
		
		nickname.setText(list.get(position).getCustomer_nickname());
		rating.setRating((float)list.get(position).getScore());
		tv_rating.setText(list.get(position).getContent().trim());
		tv_data.setText(list.get(position).getDate_added());
		// Code "A" picks the praise text and "B" the middle text; any other value, including an
		// unknown code, falls through to the bad review text.
		if (list.get(position).getRating().equals("A")) {//好评
			rat.setText(mContext.getResources().getString(R.string.praise));
		}else if (list.get(position).getRating().equals("B")) {//中评
			rat.setText(mContext.getResources().getString(R.string.comments));
		}else {//差评
			rat.setText(mContext.getResources().getString(R.string.bad_review));
		}
		/**
		 * 监听评论者用户
		 */
		nickname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The id is checked both against null and against the literal text "null", and the
				// login flag must be set; if any test fails the tap does nothing.
				if (list.get(position).getCustomer_id() != null && !list.get(position).getCustomer_id().equals("null")
						&& MainApplication.getInstance().getIflogin()) {
					Intent intent = new Intent();
					intent.putExtra("cId", list.get(position).getCustomer_id());
					intent.setClass(mContext, UserinfoActivity.class);
					mContext.startActivity(intent);
				}
				
			}
		});
		text.setText(list.get(position).getCategory_name()+" "+list.get(position).getProduct_name()
				+" "+list.get(position).getProduct_att());//category, product name, attribute
		return convertView;
	}
}
