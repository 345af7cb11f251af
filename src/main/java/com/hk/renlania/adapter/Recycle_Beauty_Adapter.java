/*
 * Shows a list of Business entries in a RecyclerView, each as a shop card, while any null entry
 * becomes a progress footer row. When the layout manager is linear, a scroll listener calls the
 * load-more callback once the last visible row comes within five rows of the end. The isLoading
 * flag is shared between that listener and setLoaded, so the caller must call setLoaded after each
 * page arrives or later scrolls never request more. setDate supplies the list; addItem and
 * removeItem then edit that same list in place.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.util.GlideUtil;
import com.hk.renlania.util.Util;

import java.text.DecimalFormat;
import java.util.List;

public class Recycle_Beauty_Adapter extends RecyclerView.Adapter{
	private List<Business> mBusinesses;
	/**
	 * Both counters are refreshed on every scroll event and only read inside that same listener.
	 */
	private int totalItemCount;
	private int lastVisibleItemPosition;
	/**
	 * Set true when load-more fires and cleared only by setLoaded, so one request is made per
	 * page.
	 */
	private boolean isLoading;
	private int visibleThreshold = 5;

	/**
	 * getItemViewType picks VIEW_PROG for null entries and VIEW_ITEM for all others.
	 */
	private static final int VIEW_ITEM = 0;
	private static final int VIEW_PROG = 1;

	private Context mContext;
	private RecyclerView mRecyclerView;
	private LoadMoreDataListener mMoreDataListener;
	private RecyclerOnItemClickListener mOnitemClickListener;
	
	public Recycle_Beauty_Adapter(Context context, RecyclerView recycler) {
		this.mContext = context;
		mRecyclerView = recycler;
		// Only linear layout managers get the scroll listener, so with any other manager load-more
		// is never triggered.
		if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler
					.getLayoutManager();
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx,
						int dy) {
					super.onScrolled(recyclerView, dx, dy);
					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItemPosition = linearLayoutManager
							.findLastVisibleItemPosition();
					Log.e("test","totalItemCount ="+totalItemCount+"-----lastVisibleItemPosition ="+lastVisibleItemPosition);
					// With 20 items and row 15 as the last visible one, 20 <= 15 + 5 holds and a
					// load starts; at row 14 it does not.
					if (!isLoading
							&& totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
						if (mMoreDataListener != null) {
							mMoreDataListener.loadMoreData();
						}
						// The flag is set even when no listener is registered, so scrolling stays
						// quiet until setLoaded is called.
						isLoading = true;
					}
				}

			});
		}

	}

	public void setDate(List<Business> businesses) {

		// The caller's list reference is kept, so addItem and removeItem change that same list.
		this.mBusinesses = businesses;
		notifyDataSetChanged();
	}
	/**
	 * 添加数据，更新UI
	 * @param business
	 */
	public void addItem(Business business) {
		if(mBusinesses != null) {
			// While the list already holds a null footer entry, new items are not appended, but
			// the view is still refreshed.
			if(!mBusinesses.contains(null)) {
				mBusinesses.add(business);
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * 移除数据，更新UI
	 */
	public void removeItem() {
		if(mBusinesses != null) {
			// Always removes the last entry, which is where an appended footer null ends up.
			mBusinesses.remove(mBusinesses.size()-1);
			notifyDataSetChanged();
		}
	}
	/**
     * @Description: 加载更多的完成后数据
     */
    public void setLoaded() {
        isLoading = false;
    }
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		RecyclerView.ViewHolder holder = null;

		if (viewType == VIEW_ITEM) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_business_item, parent, false);
			holder = new MyViewHolder(view);
		} else {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_footer, parent, false);
			holder = new MyProgressViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof MyViewHolder) {
			((MyViewHolder) holder).tv_name.setText(mBusinesses.get(position)
					.getName());
			// Collapses runs of spaces, tabs and newlines into single spaces so the address shows
			// on one line.
			String address = mBusinesses.get(position).getAddress()
					.replaceAll("\\s+", " ");
			((MyViewHolder) holder).tv_address.setText(address);
			Float rating = 0.0f;
			// The rating stays 0 when the point value is null, the text "null" or empty; otherwise
			// "4.5" gives 4.5 stars.
			if (mBusinesses.get(position).getAverage_point() != null
					&& !mBusinesses.get(position).getAverage_point()
					.equals("null")
					&& !"".equals(mBusinesses.get(position)
					.getAverage_point())) {
				rating = Float.valueOf(mBusinesses.get(position)
						.getAverage_point());
			}
			((MyViewHolder) holder).rb_average.setRating(rating);

			String value = mBusinesses.get(position).getDistance();
			// The pattern keeps at most two decimals and drops trailing zeros, so "3.14159" shows
			// as "3.14" and "2.50" shows as "2.5".
			DecimalFormat decimalFormat = new DecimalFormat("##.##");
			String KM=decimalFormat.format(Double.parseDouble(value));
			((MyViewHolder) holder).tv_distance.setText(KM + "km");
			//将审批状态显示为未激活 pending_approval
			if (mBusinesses.get(position).getStatus()
					.equals("pending_approval")) {
				((MyViewHolder) holder).shop_status.setVisibility(View.VISIBLE);
			} else {
				((MyViewHolder) holder).shop_status.setVisibility(View.GONE);
			}
			
			GlideUtil.dontAnimate(((MyViewHolder) holder).image, mBusinesses
					.get(position).getImage());
			GlideUtil.dontAnimate(((MyViewHolder) holder).shop_image, mBusinesses
					.get(position).getShop_category_image());
			((MyViewHolder) holder).layout_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							BusinessInfoActivity.class);
					// Uses the position captured at bind time to pick the shop id passed to the
					// detail screen.
					intent.putExtra("shop_id", mBusinesses.get(position).getId());
					mContext.startActivity(intent);
				}
			});
		}else if(holder instanceof MyProgressViewHolder) {
			// The footer layout's progress bar, if found, spins without a fixed amount of
			// progress.
			if(((MyProgressViewHolder)holder).pro_bar != null) {
				((MyProgressViewHolder)holder).pro_bar.setIndeterminate(true);
			}
		}
	}

	@Override
	public int getItemCount() {
		// A list not yet set counts as empty, so nothing is bound before setDate.
		return mBusinesses == null ? 0 : mBusinesses.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mBusinesses.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	
	/**
	 * Holds the card's child views, looked up once per inflated row and reused on each bind.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_name;
		private TextView tv_distance;
		private TextView tv_address;
		private TextView shop_status;
	    private ImageView image;
	    private ImageView shop_image;
		private RatingBar rb_average;
		private LinearLayout layout_btn;
		
		public MyViewHolder(View convertView) {
			super(convertView);
			layout_btn = (LinearLayout) convertView.findViewById(R.id.layout_btn);
			image = (ImageView) convertView.findViewById(R.id.shop_img);
			shop_image = (ImageView) convertView.findViewById(R.id.shop_image);
			tv_name = (TextView) convertView.findViewById(R.id.shop_name);
			tv_distance = (TextView) convertView.findViewById(R.id.shop_distance);
			tv_address = (TextView) convertView.findViewById(R.id.shop_address);
			shop_status = (TextView) convertView.findViewById(R.id.shop_status);
			rb_average = (RatingBar) convertView.findViewById(R.id.shop_ratingBar);
		}
	}

	
	public class MyProgressViewHolder extends RecyclerView.ViewHolder {
		private final ProgressBar pro_bar;  
		
		public MyProgressViewHolder(View itemView) {
			super(itemView);
			pro_bar = (ProgressBar) itemView.findViewById(R.id.pro_bar);
		}
	}

	public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
    	this.mMoreDataListener = onMoreDataLoadListener;
    } 
	
	public interface LoadMoreDataListener {  
    	void loadMoreData();  
    }
    
	/**
	 * Declares no methods; an instance is only stored through setOnItemClickListener.
	 */
	public interface RecyclerOnItemClickListener {
	}
	public void setOnItemClickListener(final RecyclerOnItemClickListener onItemClickListener) {
		this.mOnitemClickListener = onItemClickListener;
	}
	
	/**
	 * Passes longitude before latitude for both points to Util.getDistance. If the application's
	 * stored coordinates cannot be parsed as doubles, fixed fallback coordinates are used instead.
	 */
	public String distance(double latitude,double longitude){
		String myDistance;
		try {
			myDistance =  Util.getDistance(Double
					.parseDouble(MainApplication.longitude),
					Double.parseDouble(MainApplication.latitude), longitude,
					latitude);
		} catch (Exception e) {
			myDistance =  Util.getDistance(Double
					.parseDouble("114.103836"),
					Double.parseDouble("22.529135"), longitude,
					latitude);
		}
		return myDistance;
	}
	
	

}
