/*
 * Backs a RecyclerView of activities whose position 0 is a header holding a banner carousel and
 * time, category and distance filters. Positions from 1 on show ActivityBean rows from
 * mNearlyActivities at index position - 1, and a null entry in that list is drawn as a loading
 * footer. The constructor adds a scroll listener that hides an outside menu layout while the
 * header is on screen and calls LoadMoreDataListener when the last visible row nears the end.
 * isLoading stops repeat requests until setLoaded is called. Setters swap backing lists and
 * refresh everything, and filter choices made in the header go out through
 * RecyclerOnItemClickListener.
 */
package com.hk.renlania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.modle.bean.activity.bean.ActivityBean;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.entity.Country;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.MyImgScroll;
import com.hk.renlania.view.XCDropDownListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Recycle_Event_Adapter extends RecyclerView.Adapter {

	/**
	 * Row types returned by getItemViewType and switched on in onCreateViewHolder; any type other
	 * than VIEW_ITEM and VIEW_MENU is inflated as the footer.
	 */
	private static final int VIEW_ITEM = 0;
	private static final int VIEW_PROG = 1;

	private static final int VIEW_IMAGE = 2;

	private static final int VIEW_MENU = 3;

	/**
	 * Held by reference, so addItem and removeItem change the caller's list; a null entry stands
	 * for the loading footer.
	 */
	private List<ActivityBean> mNearlyActivities;
	private Context mContext;

	private RecyclerView mRecyclerView;

	private LoadMoreDataListener mMoreDataListener;

	/**
	 * Refreshed from the LinearLayoutManager on every scroll event and compared in the load-more
	 * check.
	 */
	private int lastVisibleItemPosition;
	private int totalItemCount;
	/**
	 * 是否正在刷新数据
	 */
	private boolean isLoading;

	/**
	 * Rows of slack before more data is requested: with 30 items the request fires once the last
	 * visible position reaches 25, since 30 <= 25 + 5.
	 */
	private int visibleThreshold = 5;
	private RecyclerOnItemClickListener mOnitemClickListener;
	/**
	 * Filter option lists start empty so the header can bind before any setter runs; getCategory
	 * also supplies the name shown on each activity row at category_position.
	 */
	private List<Country> getCategory = new ArrayList<>();

	private List<Country> getDistance = new ArrayList<>();

	// 活动是时间列表
	private List<Country> getTime = new ArrayList<>();

	// 设置点击item回调事件
	public interface RecyclerOnItemClickListener {
		/**
		 * startTime is today as yyyy-MM-dd; endTime is null when the chosen time option has no id.
		 */
		void setTime(String endTime, String startTime, int time_position);

		/**
		 * Takes no arguments; the distance button's label is set separately through the adapter's
		 * setDistance(String).
		 */
		void setDistance();

		/**
		 * Gets the chosen category's id and its index in getCategory.
		 */
		void setCategory(String category_id, int category_position);
	}

	public interface LoadMoreDataListener {
		/**
		 * Called from the scroll listener at most once until setLoaded re-arms the check.
		 */
		void loadMoreData();
	}

	// 页面初始化标记
	private boolean isStart = true;

	/**
	 * Selected indexes into the filter lists, set by setPosition and by the drop-down callbacks
	 * and used to preselect the drop-downs on each header bind.
	 */
	private int category_position;

	private int time_position, distance_position;

	private String country;

	/**
	 * Overwritten on each time choice before being passed to setTime.
	 */
	private String endTime = null, startTime = null;
	private List<View> listViews;
	/**
	 * Banner size is the full screen width by two fifths of it, so 1080 px wide gives 432 px high.
	 */
	private RelativeLayout.LayoutParams lap;
	/**
	 * Passed on as the colors_id extra when a row opens ActionInforActivity.
	 */
	private int colors_id;

	/**
	 * context must be an Activity, as it is cast to read the screen width and later to start the
	 * banner. The scroll listener is added only if the RecyclerView already has a
	 * LinearLayoutManager, so without one neither load-more requests nor menu_layout toggling
	 * happen.
	 */
	public Recycle_Event_Adapter(Context context, RecyclerView recyclerView, final LinearLayout menu_layout,int id) {

		int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		colors_id=id;
		lap = new RelativeLayout.LayoutParams(w, w * 2 / 5);

		mContext = context;
		mRecyclerView = recyclerView;
		if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
					Log.e("test",linearLayoutManager.findFirstVisibleItemPosition()+"==totalItemCount ="+totalItemCount+"-----lastVisibleItemPosition ="+lastVisibleItemPosition);
					// menu_layout stays hidden while the header row at position 0 is the first
					// visible row and shows once it scrolls off.
					if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
						menu_layout.setVisibility(View.GONE);
					} else {
						menu_layout.setVisibility(View.VISIBLE);
					}
					// isLoading is set even with no listener registered, so no further request
					// fires until setLoaded.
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

	/**
	 * Each list setter swaps the reference and rebinds every row, the header included.
	 */
	public void setGetDistance(List<Country> getDistance) {
		this.getDistance = getDistance;
		notifyDataSetChanged();
	}

	public void setGetTime(List<Country> getTime) {
		this.getTime = getTime;
		notifyDataSetChanged();
	}

	public void setGetCategory(List<Country> getCategory) {
		this.getCategory = getCategory;
		notifyDataSetChanged();
	}

	public void setImages(List<View> listViews) {
		this.listViews = listViews;
		this.notifyDataSetChanged();
	}

	/**
	 * A null list makes getItemCount return 0, so not even the header is shown.
	 */
	public void setDate(List<ActivityBean> nearlyActivities) {
		this.mNearlyActivities = nearlyActivities;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends only while the list holds no null, so once a footer placeholder is present later
	 * adds are dropped, though the list still refreshes; does nothing before setDate.
	 */
	public void addItem(ActivityBean bean) {
		if (mNearlyActivities != null) {
			if (!mNearlyActivities.contains(null)) {
				mNearlyActivities.add(bean);
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Removes whatever the last entry is, placeholder or bean; on an empty list remove(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem() {
		if (mNearlyActivities != null) {
			mNearlyActivities.remove(mNearlyActivities.size() - 1);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Re-arms the load-more check in the scroll listener.
	 */
	public void setLoaded() {
		isLoading = false;
	}

	/**
	 * Fires no listener callbacks; it only changes which entries the drop-downs and row labels
	 * show.
	 */
	public void setPosition(int category_position, int time_position, int distance_position) {
		this.category_position = category_position;
		this.time_position = time_position;
		this.distance_position = distance_position;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		if (viewType == VIEW_ITEM) {
			// 创建Item布局
			holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_activity, parent, false));
		} else if (viewType == VIEW_MENU) {
			holder = new MyMenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_menu, parent, false));

		} else {
			holder = new MyProgressViewHolder(
					LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			// 将数据和控件绑定
			if (getCategory != null && getCategory.size() > 0) {
				((MyViewHolder) holder).name_tv.setText(getCategory.get(category_position).getName());
			}
			((MyViewHolder) holder).layout_activity.setVisibility(View.VISIBLE);
			// Business activities get the business background and all others, a null identity
			// included, the personal one. Both branches set timeout and disband visibility each
			// time because holders are reused, and timeout shows when Util.twoDateDistance returns
			// false for the end time.
			if (mNearlyActivities.get(position - 1).getIdentity() != null&&mNearlyActivities.get(position - 1).getIdentity().equals("business")) {
				((MyViewHolder) holder).style.setBackgroundResource(R.drawable.activity_shanjia);
				if (!Util.twoDateDistance(mNearlyActivities.get(position - 1).getEnd_time())) {
					((MyViewHolder) holder).timeout.setVisibility(View.VISIBLE);
					((MyViewHolder) holder).timeout.setText(R.string.timeout);
					((MyViewHolder) holder).timeout.setBackgroundResource(R.drawable.disband);
				}else{
					((MyViewHolder) holder).timeout.setVisibility(View.GONE);
				}
				// Status "disband" shows the disband label on the same background as the row
				// style.
				if (mNearlyActivities.get(position - 1).getStatus().equals("disband")) {
					((MyViewHolder) holder).disband.setVisibility(View.VISIBLE);
					((MyViewHolder) holder).disband.setText(R.string.disband);
					((MyViewHolder) holder).disband.setBackgroundResource(R.drawable.activity_shanjia);
				}else{
					((MyViewHolder) holder).disband.setVisibility(View.GONE);
				}
			} else {
				
				((MyViewHolder) holder).style.setBackgroundResource(R.drawable.activity_geren);

				if (!Util.twoDateDistance(mNearlyActivities.get(position - 1).getEnd_time())) {
					((MyViewHolder) holder).timeout.setVisibility(View.VISIBLE);
					((MyViewHolder) holder).timeout.setText(R.string.timeout);
					((MyViewHolder) holder).timeout.setBackgroundResource(R.drawable.disband);
				}else{
					((MyViewHolder) holder).timeout.setVisibility(View.GONE);
				}
				
				if ( mNearlyActivities.get(position - 1).getStatus().equals("disband")) {
					((MyViewHolder) holder).disband.setVisibility(View.VISIBLE);
					((MyViewHolder) holder).disband.setText(R.string.disband);
					((MyViewHolder) holder).disband.setBackgroundResource(R.drawable.activity_geren);
				}else{
					((MyViewHolder) holder).disband.setVisibility(View.GONE);
				}
				
			}
			
			
			((MyViewHolder) holder).style
					.setText(mNearlyActivities.get(position - 1).getIdentity_name());
			((MyViewHolder) holder).theme.setText(mNearlyActivities.get(position - 1).getName());
			((MyViewHolder) holder).category
					.setText(mNearlyActivities.get(position - 1).getActivity_category_name());
			((MyViewHolder) holder).address.setText(mNearlyActivities.get(position - 1).getAddress());
			((MyViewHolder) holder).start_time.setText(mNearlyActivities.get(position - 1).getStart_time());
			// The shown count is the stored count plus one, so "4" shows 5; a non-numeric count
			// makes parseInt throw NumberFormatException.
			int number = Integer.parseInt(mNearlyActivities.get(position - 1).getActivity_customer_count()) + 1;
			((MyViewHolder) holder).number.setText(number + "");
			// When the distance is 0 the text is cleared.
			if (mNearlyActivities.get(position - 1).getDistance() != 0) {
				((MyViewHolder) holder).distances
						.setText(String.format("%.2f", mNearlyActivities.get(position - 1).getDistance()) + "km");
			} else {
				((MyViewHolder) holder).distances.setText("");
			}

			// Loads the bean's large image into theme_img through GlideUtil.
			GlideUtil.imageDown1(((MyViewHolder) holder).theme_img, mNearlyActivities.get(position - 1).getImage().getLarge());

			// Only the first activity row, position 1, shows the total, filled from that bean's
			// getTotal through the total_1 format string.
			if (position == 1) {
				((MyViewHolder) holder).total_no.setVisibility(View.VISIBLE);
				String str = mContext.getResources().getString(R.string.total_1);
				((MyViewHolder) holder).count_tv
						.setText(String.format(str, mNearlyActivities.get(position - 1).getTotal()));
			} else {
				((MyViewHolder) holder).total_no.setVisibility(View.GONE);
			}

			((MyViewHolder) holder).layout_activity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bean is read at tap time with the bound position, so the list must be
					// refreshed whenever entries shift.
					Intent intent = new Intent();
					intent.putExtra("activity_id", mNearlyActivities.get(position - 1).getActivity_id());
					intent.putExtra("colors_id",colors_id);
					intent.setClass(mContext, ActionInforActivity.class);
					mContext.startActivity(intent);

				}
			});
		} else if (holder instanceof MyProgressViewHolder) {

			// The footer layout may lack pro_bar, so it is checked first.
			if (((MyProgressViewHolder) holder).pro_bar != null) {
				((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
			}

		} else if (holder instanceof MyMenuViewHolder) {

			((MyMenuViewHolder) holder).myvp.setLayoutParams(lap);

			// isStart lets the carousel start only once per adapter, on the first header bind with
			// banner views; later binds only toggle visibility.
			if (listViews != null && listViews.size() > 0 && isStart) {
				isStart = false;
				((MyMenuViewHolder) holder).myvp.start((Activity) mContext, listViews, 4000,
						((MyMenuViewHolder) holder).ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v,
						R.drawable.dot_focused, R.drawable.dot_normal);
			}

			if (listViews != null && listViews.size() > 0) {
				((MyMenuViewHolder) holder).myvp.setVisibility(View.VISIBLE);
				((MyMenuViewHolder) holder).ovalLayout.setVisibility(View.VISIBLE);
			} else {
				((MyMenuViewHolder) holder).myvp.setVisibility(View.GONE);
				((MyMenuViewHolder) holder).ovalLayout.setVisibility(View.GONE);
			}

			((MyMenuViewHolder) holder).xcdDropTime.setItemsData(getTime, time_position);

			((MyMenuViewHolder) holder).xcdDropCategory.setItemsData(getCategory, category_position);
			Log.e("......", category_position + "==category_position===" + getCategory.size());

			((MyMenuViewHolder) holder).xcdDropCategory.setPositon(0);
			((MyMenuViewHolder) holder).xcdDropTime.setPositon(2);
			((MyMenuViewHolder) holder).xcdDropTime.setOnItemListener(new XCDropDownListView.OnItemListener() {
				@Override
				public void onItemClik(int position) {
					// Stored so the next header bind preselects this choice.
					time_position = position;

					// startTime is always today; endTime comes from Util.endTime with today and
					// the option's id, or is null when that id is null.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String str = formatter.format(curDate);
					startTime = str;
					if (getTime.get(position).getId() == null) {
						endTime = null;
					} else {
						endTime = Util.endTime(curDate, getTime.get(position).getId());
					}

					if (mOnitemClickListener != null) {
						mOnitemClickListener.setTime(endTime, startTime, time_position);
					}
				}
			});

			((MyMenuViewHolder) holder).distanceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnitemClickListener != null) {
						mOnitemClickListener.setDistance();
					}
				}
			});
			
			// The label falls back to the country/area string until setDistance supplies a
			// country.
			if(country==null){
				((MyMenuViewHolder) holder).distanceBtn.setText(mContext.getResources().getString(R.string.b2b_country_area));
			}else{
				((MyMenuViewHolder) holder).distanceBtn.setText(country);
			}

			((MyMenuViewHolder) holder).xcdDropCategory.setOnItemListener(new XCDropDownListView.OnItemListener() {
				@Override
				public void onItemClik(int position) {
					// Stored so the next header bind preselects this category.
					category_position = position;
					Log.e("......", position + "=====");
					if (mOnitemClickListener != null) {
						mOnitemClickListener.setCategory(getCategory.get(position).getId(), position);
					}
				}
			});

		}
	}

	/**
	 * Calls no notifyDataSetChanged, so the new label shows only on the next header bind.
	 */
	public void setDistance(String country) {
		this.country = country;
		
	}

	@Override
	public int getItemCount() {
		// One extra slot for the header, so 10 entries, a trailing null included, give 11
		// positions.
		return mNearlyActivities == null ? 0 : mNearlyActivities.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return VIEW_MENU;
		}

		// Position 0 is always the header; otherwise a null entry becomes the loading footer.
		return mNearlyActivities.get(position - 1) != null ? VIEW_ITEM : VIEW_PROG;
	}

	/**
	 * Looks up each activity row view once so binding needs no findViewById.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView name_tv;

		private ImageView dot;

		// 活动名称
		private TextView theme;
		
		private TextView timeout;
		
		private TextView disband;

		// 所在地点
		private TextView address;

		// 活动开始时间
		private TextView start_time;

		private TextView distances;

		// 活动图片
		private ImageView theme_img;

		// 参与的人数
		private TextView number;

		// 活动类型
		private TextView style;

		// 活动种类
		private TextView category;

		// 第一条数据的提示
		private LinearLayout total_no;

		private TextView count_tv;
		private LinearLayout layout_activity;

		public MyViewHolder(View convertView) {
			super(convertView);
			name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			dot = (ImageView) convertView.findViewById(R.id.imag_activity_dot);
			theme = (TextView) convertView.findViewById(R.id.theme);
			timeout=(TextView)convertView.findViewById(R.id.timeout);
			disband=(TextView)convertView.findViewById(R.id.disband);
			address = (TextView) convertView.findViewById(R.id.address);
			start_time = (TextView) convertView.findViewById(R.id.start_time);
			distances = (TextView) convertView.findViewById(R.id.distances);
			theme_img = (ImageView) convertView.findViewById(R.id.theme_img);
			number = (TextView) convertView.findViewById(R.id.number);
			style = (TextView) convertView.findViewById(R.id.style);
			category = (TextView) convertView.findViewById(R.id.category);
			total_no = (LinearLayout) convertView.findViewById(R.id.layout_total);
			count_tv = (TextView) convertView.findViewById(R.id.count);
			layout_activity = (LinearLayout) convertView.findViewById(R.id.layout_activity);
		}
	}

	/**
	 * Footer row holding the progress spinner.
	 */
	public class MyProgressViewHolder extends RecyclerView.ViewHolder {

		private final ProgressBar pro_bar;

		public MyProgressViewHolder(View itemView) {
			super(itemView);

			pro_bar = (ProgressBar) itemView.findViewById(R.id.pro_bar);
		}
	}

	/**
	 * Holds the banner carousel, its dot container and the three filter controls of the header.
	 */
	public class MyMenuViewHolder extends RecyclerView.ViewHolder {

		private XCDropDownListView xcdDropTime;

		private XCDropDownListView xcdDropCategory;

		private Button distanceBtn;

		private TextView event_activity_number, event_invite_number;

		private MyImgScroll myvp;

		private LinearLayout ovalLayout;

		public MyMenuViewHolder(View convertView) {
			super(convertView);

			xcdDropTime = (XCDropDownListView) convertView.findViewById(R.id.time);
			distanceBtn = (Button) convertView.findViewById(R.id.btn_distance);

			xcdDropCategory = (XCDropDownListView) convertView.findViewById(R.id.category);
			event_activity_number = (TextView) convertView.findViewById(R.id.event_activity_number);
			event_invite_number = (TextView) convertView.findViewById(R.id.event_invite_number);
			myvp = (MyImgScroll) convertView.findViewById(R.id.myvp);
			ovalLayout = (LinearLayout) convertView.findViewById(R.id.vb);

		}
	}

	/**
	 * Replaces any earlier listener; with none set, the scroll check still sets isLoading.
	 */
	public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
		mMoreDataListener = onMoreDataLoadListener;
	}

	/**
	 * Receives the header's time, distance and category choices.
	 */
	public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
		mOnitemClickListener = onItemClickListener;
	}

}
