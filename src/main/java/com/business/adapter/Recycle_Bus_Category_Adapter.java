/*
 * Pages a list of shops into a RecyclerView, with a null list entry standing for a loading footer
 * row. As in the other paging adapters, a scroll listener asks LoadMoreDataListener for more data
 * once the last visible row comes within five of the end, and stays silent until setLoaded re-arms
 * it. Each shop row shows name, address, star rating, distance, a pending-approval badge and two
 * images. Clicking a row passes the shop id to RecyclerOnItemClickListener.
 */
package com.business.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.modle.bean.business.Shop;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;

import java.text.DecimalFormat;
import java.util.List;

public class Recycle_Bus_Category_Adapter extends RecyclerView.Adapter {
	private List<Shop> BusinessList;
	private Context mContext;

	private final static int VIEW_ITEM = 0;
	private final static int VIEW_PROG = 1;
	private int position;
	private int visibleThreshold = 5;
	private int lastVisibleItemPosition, totalItemCount;
	private boolean isLoading;
	private RecyclerView mRecyclerView;
	private LoadMoreDataListener mMoreDataListener;
	private RecyclerOnItemClickListener mOnitemClickListener;
	

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The adapter keeps the caller's list itself, and addItem and removeItem change that same
	 * list.
	 */
	public void setDate(List<Shop> storeServer) {
		this.BusinessList = storeServer;
		notifyDataSetChanged();
	}

	public void addItem(Shop item) {
		if (BusinessList != null) {
			// Nothing is appended while any null footer is in the list, so at most one footer
			// exists; the adapter is notified either way.
			if (BusinessList.contains(null) != true) {
				BusinessList.add(item);
			}
			notifyDataSetChanged();
		}
	}

	public void removeItem() {
		if (BusinessList != null) {
			// Only a trailing null footer is removed, so a call made after the footer is gone
			// leaves real shops in place.
			if(BusinessList.get(BusinessList.size() - 1) == null){
				BusinessList.remove(BusinessList.size() - 1);
			}
			notifyDataSetChanged();
		}
	}

	public void setLoaded() {
		isLoading = false;
	}

	public Recycle_Bus_Category_Adapter(Context context, RecyclerView recyclerView) {
		mContext = context;
		mRecyclerView = recyclerView;
		// The scroll listener, and with it paging, only exists if a LinearLayoutManager was set on
		// the RecyclerView before this constructor runs.
		if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					totalItemCount = linearLayoutManager.getItemCount();
					Log.e("test", isLoading+"==totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + (totalItemCount <= (lastVisibleItemPosition + visibleThreshold)));
					lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
					// Example: 30 items with the last visible at 25 gives 30 <= 30, so one load is
					// requested and isLoading blocks further requests until setLoaded.
					if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
						Log.e("TAG", "====此时是刷新状态");
						if (mMoreDataListener != null) {
							mMoreDataListener.loadMoreData();
						}
						isLoading = true;
					}
				}
			});
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		if (viewType == VIEW_ITEM) {
			vh = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.business_item, parent, false));
		} else {
			vh = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
		if (mHolder instanceof MyViewHolder) {
			((MyViewHolder) mHolder).tv_name.setText(BusinessList.get(position).getName());
			((MyViewHolder) mHolder).tv_address.setText(BusinessList.get(position).getAddress());
			Float aFloat= null;
			// A score that is null, the text "null" or empty shows zero stars; otherwise the text
			// is parsed, so "4.5" shows four and a half stars.
			if(BusinessList.get(position).getScore()==null||BusinessList.get(position).getScore().equals("null")||"".equals(BusinessList.get(position).getScore()))
				aFloat=0f;
			else
				aFloat=Float.valueOf(BusinessList.get(position).getScore());
			((MyViewHolder) mHolder).rb_average.setRating(aFloat);
			String distance = BusinessList.get(position).getDistance();
			// Without a distance, the text is cleared; "3.456" shows as "3.46km".
			if (distance != null) {
				((MyViewHolder) mHolder).tv_distance.setText(new DecimalFormat("##.##").format(Double.parseDouble(distance)) + "km");
			} else {
				((MyViewHolder) mHolder).tv_distance.setText("");
			}
			// The badge is visible only for status "pending_approval" and is hidden for every
			// other status, including on recycled rows.
			if (BusinessList.get(position).getStatus().equals("pending_approval")) {
				((MyViewHolder) mHolder).shop_status.setVisibility(View.VISIBLE);
			} else {
				((MyViewHolder) mHolder).shop_status.setVisibility(View.GONE);
			}
			// The shop's middle-size image is loaded with a corner radius of 3, and the category
			// image is loaded without animation.
			GlideUtil.imageLoadRounded(((MyViewHolder) mHolder).image, BusinessList.get(position).getImage().getMiddle(), 3);
			GlideUtil.dontAnimate(((MyViewHolder) mHolder).shop_image, BusinessList.get(position).getShop_category_image());
		} else if (mHolder instanceof MyProgressViewHolder) {
			if (((MyProgressViewHolder) mHolder).pro_bar != null) {
				((MyProgressViewHolder) mHolder).pro_bar.setIndeterminate(true);
			}
		}
	}

	@Override
	public int getItemCount() {
		return BusinessList == null ? 0 : BusinessList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry maps to the footer type, which onCreateViewHolder inflates as a progress
		// row.
		return BusinessList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		RatingBar rb_average;
		TextView tv_name,tv_distance,tv_address;
		ImageView image;
		ImageView shop_image;
		TextView shop_status;

		public MyViewHolder(View convertView) {
			super(convertView);
			image = (ImageView) convertView.findViewById(R.id.shop_img);
			shop_image = (ImageView) convertView.findViewById(R.id.shop_image);
			tv_name = (TextView) convertView.findViewById(R.id.shop_name);
			tv_distance = (TextView) convertView.findViewById(R.id.shop_distance);
			tv_address = (TextView) convertView.findViewById(R.id.shop_address);
			shop_status = (TextView) convertView.findViewById(R.id.shop_status);
			rb_average = (RatingBar) convertView.findViewById(R.id.shop_ratingBar);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time rather than bind time, and NO_POSITION,
					// which occurs while the row is being removed or laid out, is skipped.
					if(mOnitemClickListener != null && BusinessList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION){
						mOnitemClickListener.onClickItem(BusinessList.get(getAdapterPosition()).getShop_id());
					}
				}
			});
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
		mMoreDataListener = onMoreDataLoadListener;
	}

	public interface LoadMoreDataListener {
		void loadMoreData();
	}

	public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
		mOnitemClickListener = onItemClickListener;
	}

	public interface RecyclerOnItemClickListener {
        void onClickItem(String shop_id);
	}
}
