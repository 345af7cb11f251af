/*
 * Shows the customers of an activity as rows of an avatar and a nickname, where a null entry in
 * the list is drawn as a text-only row. getView reuses recycled views by reading a ViewHolder
 * stored under a keyed tag, then shows either the avatar and name or hides the image and shows the
 * "more" string.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.modle.bean.activity.bean.ActivityInforBean;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hk.renlania.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomerImageAdapter extends BaseAdapter{

	private List<ActivityInforBean.ActivityBean.ActivityCustomersBean> list = new ArrayList<ActivityInforBean.ActivityBean.ActivityCustomersBean>();
	private Context mcontext;
	public CustomerImageAdapter(Context mContext, List<ActivityInforBean.ActivityBean.ActivityCustomersBean>list) {
		this.mcontext=mContext;
		this.list=list;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only delegates to BaseAdapter, so the refresh behaviour is unchanged.
		super.notifyDataSetChanged();
	}
	/**
	 * Replaces the list reference and redraws; a null list is allowed here because getCount treats
	 * it as empty.
	 */
	public void refesh(List<ActivityInforBean.ActivityBean.ActivityCustomersBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		// Returns 0 for a null list, so the list view draws no rows instead of calling size on
		// null.
		return list == null? 0: list.size();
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
		 View rowView = null;
		 ViewHolder mHolder;
		 if (convertView == null) {
			rowView = LayoutInflater.from(mcontext).inflate(R.layout.layout_adapter_customer, null) ;
			
			   mHolder = new ViewHolder();
              mHolder.mImageView=(CircleImageView)rowView.findViewById(R.id.layout_customer_img);
              mHolder.text_name=(TextView)rowView.findViewById(R.id.name);
              // The holder is stored under the R.id.panelHandle key rather than the plain tag, so
              // reads must use the same key, as the else branch does.
              rowView.setTag(R.id.panelHandle, mHolder);
		 } else {
			 rowView = convertView;
			 mHolder = (ViewHolder) convertView.getTag(R.id.panelHandle);
			 Log.e(".11111111111......", mHolder+"===");
		 }
		 Log.e(".list......"+String.valueOf(list.get(position)), mHolder+"===");
		
		 Log.e(".......", mHolder.mImageView+"===");
              // a null entry stands for the "more" item
              if(list.get(position)==null){
            	  Log.e("======position======", position+"----");
            	  // Hiding the image for the placeholder means the other branch must set it
            	  // VISIBLE again when a recycled row shows a real customer.
            	  mHolder.mImageView.setVisibility(View.GONE);
            	  mHolder.text_name.setText(mcontext.getResources().getString(R.string.more));
              } else{
            	  mHolder.mImageView.setVisibility(View.VISIBLE);
            	  // Loads the large avatar without animation, then sets the customer's nickname.
            	  GlideUtil.dontAnimate(mHolder.mImageView, list.get(position).getAvatar().getLarge()); 
                  mHolder.text_name.setText(list.get(position).getNick_name());
              }
              
              
              return rowView;
	}
	private class ViewHolder{
		CircleImageView mImageView;
		TextView text_name;
	}
}
