/*
 * Binds a list of businesses to rows of the business item layout, with no footer and no click
 * handling. getView inflates the layout or reuses the recycled one through a tagged Viewholder,
 * then fills in the name, address, rating, distance, pending status and two images for the
 * position.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Business;
import com.example.util.GlideUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CategoryBusinessAdapter extends BaseAdapter {
    private List<Business> BusinessList;
    private Context mContext;
    Viewholder mHolder;
 
    public CategoryBusinessAdapter(List<Business> BusinessList, Context context) {
        this.BusinessList = BusinessList;
        mContext = context;
    }
    /**
     * Replaces the list reference and asks the list view to redraw; getCount reads the new size on
     * the next pass.
     */
    public void refesh(List<Business> BusinessList) {
        this.BusinessList = BusinessList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // One row per business, so an empty list shows no rows.
        return BusinessList.size();
    }
 
    @Override
    public Object getItem(int position) {
        return BusinessList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_business_item,null);
            // New views get a holder stored as the view's tag, so later reuse reads the cached
            // children instead of searching again; mHolder is a field that each call overwrites.
            mHolder = new Viewholder();
            mHolder.image = (ImageView) convertView.findViewById(R.id.shop_img);
            mHolder.shop_image = (ImageView) convertView.findViewById(R.id.shop_image);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.shop_name);
            mHolder.tv_distance = (TextView) convertView.findViewById(R.id.shop_distance);
            mHolder.tv_address=(TextView)convertView.findViewById(R.id.shop_address);
            mHolder.shop_status=(TextView)convertView.findViewById(R.id.shop_status);
            mHolder.rb_average=(RatingBar)convertView.findViewById(R.id.shop_ratingBar);
            convertView.setTag(mHolder);
 
        } else {
            mHolder = (Viewholder) convertView.getTag();
        }
        mHolder.tv_name.setText(BusinessList.get(position).getName());
        // Whitespace runs, including line breaks, become single spaces, so a multi-line address
        // fits on one line.
        String address=BusinessList.get(position).getAddress().replaceAll("\\s+"," ");
        mHolder.tv_address.setText(address);
        float average_point = 0;
		// A null score, the text "null" or "" all count as zero stars; any other value is parsed
		// as a float, so "3" gives three stars.
		if (BusinessList.get(position).getAverage_point() == null
				|| BusinessList.get(position).getAverage_point()
						.equals("null")
				|| "".equals(BusinessList.get(position).getAverage_point())) {
			average_point = 0;
		} else {
			average_point = Float.valueOf(BusinessList.get(position)
					.getAverage_point());
		}
		mHolder .rb_average.setRating(average_point);
        String distance=BusinessList.get(position).getDistance();
        // Format "##.##" keeps up to two decimals and drops trailing zeros, so "7.456" shows as
        // "7.46km" and "5.0" as "5km".
        mHolder.tv_distance.setText(new DecimalFormat("##.##").format(Double.parseDouble(distance))+"km");
        // Visibility is set in both branches because a recycled row may still show the label from
        // an earlier business.
        if(BusinessList.get(position).getStatus().equals("pending_approval")){
        	mHolder.shop_status.setVisibility(View.VISIBLE);
        }else{
        	mHolder.shop_status.setVisibility(View.GONE);
        }
        GlideUtil.dontAnimate(mHolder.image, BusinessList.get(position).getImage());
        GlideUtil.dontAnimate(mHolder.shop_image, BusinessList.get(position).getShop_category_image());
        return convertView;
    }
    private class Viewholder{
        ImageView image;
        ImageView shop_image;
        TextView tv_name,tv_distance,tv_address,shop_status;
        RatingBar rb_average;
    }
 
}
