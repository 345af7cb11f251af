/*
 * Lists previously viewed stores, each wrapping a business record, with images, name, address,
 * score and review count. Rows are grouped under a header holding their stored time string. A row
 * shows that header when it has a time and it is either the first row or its time differs from the
 * row above. Tapping a row opens B2BInfoActivity for that business. refesh swaps in a new list and
 * redraws.
 */
package com.b22b.adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.activity.B2BInfoActivity;
import com.business.entity.CollectionStore;
import com.example.util.GlideUtil;

import java.util.List;

/**	B2B历史记录适配器
 */
public class B2BHistoryAdapter extends BaseAdapter {
	private List<CollectionStore> list;
	private Activity mContext;
	
	public B2BHistoryAdapter(Activity mContext,List<CollectionStore> list) {
		this.mContext=mContext;
		this.list=list;
	}
	public void refesh(List<CollectionStore> list) {
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Reads the size directly, so the list must be non-null; an empty list gives zero rows.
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Reuses the saved-store row layout, whose layout and store_time views form the time
			// header.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_collection_store, null);
			viewHolder = new ViewHolder();
			viewHolder.store_image=(ImageView) convertView.findViewById(R.id.store_image);
			viewHolder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
			viewHolder.store_png=(ImageView) convertView.findViewById(R.id.store_png);
			viewHolder.store_name=(TextView) convertView.findViewById(R.id.store_name);
			viewHolder.store_address=(TextView) convertView.findViewById(R.id.store_address);
			viewHolder.number=(TextView) convertView.findViewById(R.id.number);
			viewHolder.store_time=(TextView) convertView.findViewById(R.id.store_time);
			viewHolder.ratingbar=(RatingBar) convertView.findViewById(R.id.ratingbar2);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=( ViewHolder) convertView.getTag();
		}
		GlideUtil.dontAnimate(viewHolder.store_png, list.get(position).getBusiness().getShop_category_image());
		Log.e("...dontAnimate...........",list.get(position).getBusiness().getShop_category_image()+"///");
		GlideUtil.dontAnimate(viewHolder.store_image, list.get(position).getBusiness().getImage());
		viewHolder.store_name.setText(list.get(position).getBusiness().getName());
		viewHolder.store_address.setText(list.get(position).getBusiness().getAddress());
		viewHolder.number.setText(list.get(position).getBusiness().getScore_number()+mContext.getResources().getString(R.string.humanevaluation));
		// The score is cast to float for the rating bar.
		viewHolder.ratingbar.setRating((float)list.get(position).getBusiness().getScore());
		// Rows with no time never show the header. With times T1, T1, T2, rows 0 and 2 show the
		// header and row 1 hides it, based on equals against the previous row's time.
		if(list.get(position).getStrore_time()!=null){
			viewHolder.layout.setVisibility(View.VISIBLE);
		if (position != 0) {
			if (list.get(position).getStrore_time().equals(list.get(position-1).getStrore_time())) {
				// A hidden header keeps whatever time text the reused view last had; that text is
				// not seen while the header is hidden.
				viewHolder.layout.setVisibility(View.GONE);
			}else{
				viewHolder.layout.setVisibility(View.VISIBLE);
				viewHolder.store_time.setText(list.get(position).getStrore_time());
			}
			
		}else{
			// The first row sets its time text and shows the header.
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.store_time.setText(list.get(position).getStrore_time());
		
		}
		}else{
			viewHolder.layout.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,B2BInfoActivity.class);
				// Passes the business id under the extra key country_id and starts the activity
				// with request code 0, so the result returns to mContext.
				intent.putExtra("country_id", list.get(position).getBusiness().getId());
				mContext.startActivityForResult(intent, 0);
			
			}
		});
		return convertView;
	}
	
	
	/**
	 * ViewHolder
	 */
	private class ViewHolder{
		    ImageView store_image,store_png;
		    TextView  store_name,store_address,number,store_time;
		    LinearLayout layout;
		    RatingBar ratingbar;
	}
}
