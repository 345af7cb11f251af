/*
 * Shows a list of businesses with one extra footer row at the end, all on a single adapter.
 * getItemViewType tells the footer from the business rows by comparing the position with the list
 * size, and getView builds the matching layout. Business rows are bound through a tagged
 * Viewholder and open a business detail screen when tapped. The footer opens the category screen
 * for the category that the constructor's index selects in the application's shop category list.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.BusinessCategoryActivity;
import com.business.activity.BusinessInfoActivity;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.bean.Category;
import com.example.util.GlideUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class CategoryBusAdapter extends BaseAdapter {
	private List<Business> BusinessList;
    private Context mContext;
    Viewholder mHolder;
    /**
     * Index into MainApplication's shop category list; only the footer click reads it, to pick the
     * category id and name it sends.
     */
    private int position;
    public CategoryBusAdapter(List<Business> BusinessList, Context context,int positon) {
        this.BusinessList = BusinessList;
        mContext = context;
        this.position=positon;
    }
    /**
     * Swaps in the new list reference and redraws, so getCount and getItemViewType then work from
     * the new size, footer included.
     */
    public void refesh(List<Business> BusinessList) {
        this.BusinessList = BusinessList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // one extra row for the footer
        return BusinessList.size()+1;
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
	public int getViewTypeCount() {
		// Two view types keep the footer and business layouts in separate recycling pools, so a
		// footer view is never handed back as convertView for a business row and the cast at
		// getTag stays valid.
		return 2;
	}
    
    @Override
	public int getItemViewType(int position) {
	// For 3 businesses getCount is 4: positions 0–2 give type 1 (business) and position 3, equal
	// to the size, gives type 0 (footer).
	return position == BusinessList.size() ? 0 : 1;
	}
    @Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_foot, null);
			}
			// The listener is set again on every bind, including recycled footer views, and it
			// reads the category index through the outer instance.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
                  Intent intent=new Intent(mContext,BusinessCategoryActivity.class);
                  // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP removes
                  // activities above an existing instance of the category screen.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                			| Intent.FLAG_ACTIVITY_CLEAR_TOP);
          		intent.putExtra("id", MainApplication.getInstance().getShopCategoryList().get(CategoryBusAdapter.this.position).getCategory_id());
          		intent.putExtra("name", MainApplication.getInstance().getShopCategoryList().get(CategoryBusAdapter.this.position).getName());
          		// The whole category list goes along as a Serializable extra, next to the chosen
          		// id and name.
          		intent.putExtra("Category", (Serializable) MainApplication.getInstance().getShopCategoryList());
          		mContext.startActivity(intent);

				}
			});
 
		} else {
			if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_business_item,null);
                // The holder caches the lookups so recycled rows skip findViewById; mHolder is a
                // shared field that each getView call reassigns.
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
            // Within this branch the position is always below the size, because the position equal
            // to the size is routed to the footer branch.
            if(position<BusinessList.size()){
            mHolder.tv_name.setText(BusinessList.get(position).getName());
            // Collapses any run of whitespace, newlines included, into one space, so "a  b\nc"
            // shows as "a b c".
            String address=BusinessList.get(position).getAddress().replaceAll("\\s+"," ");
            mHolder.tv_address.setText(address);
            float average_point = 0;
			// A missing score, the literal text "null" or an empty string all show zero stars;
			// otherwise the text is parsed, so "4.5" gives 4.5 stars.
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
            // The distance string is parsed as kilometres and shown with at most two decimals and
            // no trailing zeros: "3.14159" becomes "3.14km" and "12" becomes "12km".
            mHolder.tv_distance.setText(new DecimalFormat("##.##").format(Double.parseDouble(distance))+"km");
            // The status label shows only for "pending_approval"; the explicit GONE in the else
            // branch clears a label left visible on a recycled row.
            if(BusinessList.get(position).getStatus().equals("pending_approval")){
            	mHolder.shop_status.setVisibility(View.VISIBLE);
            }else{
            	mHolder.shop_status.setVisibility(View.GONE);
            }
            GlideUtil.dontAnimate(mHolder.image, BusinessList.get(position).getImage());
            GlideUtil.dontAnimate(mHolder.shop_image, BusinessList.get(position).getShop_category_image());
 
            // The final position captured here picks the business whose id is passed as "shop_id"
            // to the detail screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, BusinessInfoActivity.class);
                    intent.putExtra("shop_id", BusinessList.get(position).getId());
                    mContext.startActivity(intent);
                }
            });
            }
		}
		return convertView;
	}
    private class Viewholder{
        ImageView image;
        ImageView shop_image;
        TextView tv_name,tv_distance,tv_address,shop_status;
        RatingBar rb_average;
    }
 
}
