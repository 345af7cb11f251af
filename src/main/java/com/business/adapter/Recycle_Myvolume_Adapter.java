/*
 * Shows Volume records as cards in a RecyclerView, drawing any null list entry as an indeterminate
 * progress footer instead of a card. The constructor attaches a scroll listener that calls
 * LoadMoreDataListener when the last visible row nears the end of the list. It then blocks further
 * calls until setLoaded clears isLoading. addItem and removeItem append to or trim the same list
 * that setDate handed in, and the count passed to setDate decides where the second section header
 * appears. Taps on the button or shop area go to RecyclerOnItemClickListener, while taps on the
 * card body open MyOrderDetailActivity directly.
 */
package com.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.MyOrderDetailActivity;
import com.business.data.BusApplication;
import com.business.entity.Volume;
import com.business.util.Util;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder tells card and footer holders apart
 * with instanceof and casts them.
 */
public class Recycle_Myvolume_Adapter extends RecyclerView.Adapter {

	/**
	 * Kept by reference, not copied, so addItem and removeItem change the caller's list; null
	 * means no rows at all.
	 */
	private List<Volume> mVolumeList;

	private Context mContext;

	/**
	 * Row types returned by getItemViewType: VIEW_ITEM for a real Volume, VIEW_PROG for a null
	 * entry.
	 */
	private static final int VIEW_ITEM = 0;
	private static final int VIEW_PROG = 1;

	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 5;
	/**
	 * Refreshed on every scroll event and only read inside the scroll listener.
	 */
	private int lastVisibleItemPosition, totalItemCount;
	/**
	 * Set true right after a load is triggered and cleared only by setLoaded, so until the caller
	 * calls setLoaded no further load is requested.
	 */
	private boolean isLoading;
	private LoadMoreDataListener mMoreDataListener;

	private RecyclerView mRecyclerView;

	/**
	 * Index of the first row under the second header; 0 hides both headers on every row.
	 */
	private int count = 0;

	public Recycle_Myvolume_Adapter(Context mContext,RecyclerView recyclerView) {
		this.mContext = mContext;
		this.mRecyclerView = recyclerView;

		// The load-more listener is only installed for a LinearLayoutManager or a subclass such as
		// GridLayoutManager; with any other layout manager, scrolling never requests more data.
		if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
					// Example: with 20 items and the last visible position at 15, 20 <= 15 + 5
					// triggers a load; at position 14, 20 <= 19 is false and nothing happens.
					if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
						if (mMoreDataListener != null) {
							mMoreDataListener.loadMoreData();
						}
						// Set even when no listener is registered, so a listener added later is
						// not called until setLoaded runs.
						isLoading = true;
					}
				}
			});
		}
	}

	/**
	 * Replaces the list and the section split together and redraws everything; for example, count
	 * 3 puts rows 0 to 2 under the first header and starts the second header at row 3.
	 */
	public void setDate(List<Volume> list, int count) {
		this.count = count;
		this.mVolumeList = list;
		notifyDataSetChanged();
	}

	public void addItem(Volume volume) {
		if (mVolumeList == null) {
			return;
		}
		// While the list holds a null footer entry, nothing is appended, so at most one footer is
		// added this way, and any real Volume passed in during that time is dropped. The list is
		// still redrawn either way.
		if (!mVolumeList.contains(null)) {
			mVolumeList.add(volume);
		}
		notifyDataSetChanged();
	}

	public void removeItem() {
		if (mVolumeList == null) {
			return;
		}
		// Drops whatever entry is last, footer or not; on an empty list the index is -1 and remove
		// throws IndexOutOfBoundsException.
		int lastIndex = mVolumeList.size() - 1;
		mVolumeList.remove(lastIndex);
		notifyDataSetChanged();
	}

	/**
	 * Lets the next scroll near the end trigger loadMoreData again; call it once a load has
	 * finished.
	 */
	public void setLoaded() {
		isLoading = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		// Card rows inflate adapter_my_volume_item; footer rows inflate item_footer.
		if (viewType == VIEW_ITEM) {
			vh = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_my_volume_item, parent, false));
		} else {
			vh = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Header visibility is set on every bind because holders are recycled. count 0 hides both
		// headers, position 0 shows the first header, and position == count shows the second; a
		// count of 0 wins even at position 0.
		if (holder instanceof MyViewHolder) {


			//判断标题显示
			if (count == 0) {
				((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
				((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
			}else  if (position == 0) {
				((MyViewHolder) holder).first_layout.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
			} else if (position == count){
				((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
				((MyViewHolder) holder).second_layout.setVisibility(View.VISIBLE);
			} else {
				((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
				((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
			}

			//买免送标识
			Util.setImageLanguage(((MyViewHolder) holder).image_free, mContext, R.drawable.free_cn, R.drawable.free_en, R.drawable.free_hk);
			// Only the source "present" shows the language-specific free badge. After the badge, a
			// bg_color that is null or the text "null" restores the holder's original background;
			// any other value must be a colour string that Color.parseColor accepts.
			if (mVolumeList.get(position).getSource().equals("present")) {
				((MyViewHolder) holder).image_free.setVisibility(View.VISIBLE);
			} else {
				((MyViewHolder) holder).image_free.setVisibility(View.GONE);
			}

			//背景色
			if (!(mVolumeList.get(position).getBg_color() == null || "null".equals(mVolumeList.get(position).getBg_color()))) {
				((MyViewHolder) holder).bg_layout.setBackgroundColor(Color.parseColor(mVolumeList.get(position).getBg_color()));
			} else {
				((MyViewHolder) holder).bg_layout.setBackgroundDrawable(((MyViewHolder) holder).bg_default == null ? null : ((MyViewHolder) holder).bg_default.newDrawable());
			}
			((MyViewHolder) holder).left.setText(BusApplication.getInstance().getLeft_symbol());
			((MyViewHolder) holder).volume_price.setText(mVolumeList.get(position).getShop_product_attribute_price());
			// The typeface is created from assets again on every bind of a card row.
			Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/ITCAmericanTypewriter-Bold.ttf");
			((MyViewHolder) holder).volume_price.setTypeface(font); //添加自定义字体

			// Product and shop images are loaded through GlideUtil into the recycled ImageViews,
			// replacing whatever the holder showed before.
			GlideUtil.imageLoad(((MyViewHolder) holder).volume_image, mVolumeList.get(position).getShop_product_image());
			GlideUtil.imageLoad(((MyViewHolder) holder).img_business_imges, mVolumeList.get(position).getShop_image());
			((MyViewHolder) holder).volume_store.setText(mVolumeList.get(position).getShop_name());
			((MyViewHolder) holder).shop_product_name.setText(mVolumeList.get(position).getShop_product_name());
			((MyViewHolder) holder).shop_product_attribute_name.setText(mVolumeList.get(position).getShop_product_attribute_name());
			//根据volume的状态不同来显示不同字段以及文本颜色
			if (mVolumeList.get(position).getStatus().equals("not_use")) {
				((MyViewHolder) holder).volume_button.setTextColor(mContext.getResources().getColor(R.color.text_red_1));  //未使用，购买
				((MyViewHolder) holder).volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.weishiyong));  //未使用，购买背景
				((MyViewHolder) holder).volume_date_expired.setText(mContext.getResources().getString(R.string.date_expired) + ":" + mVolumeList.get(position).getDate_expired());
				((MyViewHolder) holder).volume_button.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).image_timeout.setVisibility(View.GONE);
				((MyViewHolder) holder).image.setVisibility(View.GONE);
			} else if (mVolumeList.get(position).getStatus().equals("no_rating")) {
				((MyViewHolder) holder).volume_button.setTextColor(mContext.getResources().getColor(R.color.text_blue_1)); //未评论，点击评论
				((MyViewHolder) holder).volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.daipingjia));  //未评论，蓝色边框背景
				((MyViewHolder) holder).volume_date_expired.setText(mContext.getResources().getString(R.string.usedate) + ":" + mVolumeList.get(position).getDate_used());
				((MyViewHolder) holder).volume_button.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).image_timeout.setVisibility(View.GONE);
				((MyViewHolder) holder).image.setVisibility(View.GONE);
			} else if (mVolumeList.get(position).getStatus().equals("rating")) {
				((MyViewHolder) holder).volume_button.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));   // 已评论，灰字
				((MyViewHolder) holder).volume_button.setBackgroundDrawable(null);  //已评论，无背景
				((MyViewHolder) holder).volume_date_expired.setText(mContext.getResources().getString(R.string.usedate) + "：" + mVolumeList.get(position).getDate_used());
				((MyViewHolder) holder).volume_button.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).image_timeout.setVisibility(View.GONE);
				((MyViewHolder) holder).image.setVisibility(View.GONE);
			} else if (mVolumeList.get(position).getStatus().equals("expired")) {
				((MyViewHolder) holder).volume_date_expired.setText(mContext.getResources().getString(R.string.date_expired) + ":" + mVolumeList.get(position).getDate_expired());
				((MyViewHolder) holder).volume_button.setVisibility(View.GONE);
				((MyViewHolder) holder).image_timeout.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).image.setVisibility(View.VISIBLE);
			} else if (mVolumeList.get(position).getStatus().equals("refunding")) {
				((MyViewHolder) holder).volume_date_expired.setText(mContext.getResources().getString(R.string.refund_time) + ":" + mVolumeList.get(position).getDate_refunded());
				((MyViewHolder) holder).volume_button.setTextColor(mContext.getResources().getColor(R.color.black));  // 退款中，无背景，黑字
				((MyViewHolder) holder).volume_button.setBackgroundDrawable(null);
				((MyViewHolder) holder).volume_button.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).image_timeout.setVisibility(View.GONE);
				((MyViewHolder) holder).image.setVisibility(View.GONE);
			} else if (mVolumeList.get(position).getStatus().equals("refunded")) {
				((MyViewHolder) holder).volume_date_expired.setText(mContext.getResources().getString(R.string.refund_time) + ":" + mVolumeList.get(position).getDate_refunded());
				((MyViewHolder) holder).volume_button.setTextColor(mContext.getResources().getColor(R.color.black));   //已退款，黑字
				((MyViewHolder) holder).volume_button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yipingjia));
				((MyViewHolder) holder).volume_button.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).image_timeout.setVisibility(View.GONE);
				((MyViewHolder) holder).image.setVisibility(View.GONE);
			}
			((MyViewHolder) holder).volume_time.setText(mContext.getResources().getString(R.string.tv_DateAdded) + mVolumeList.get(position).getDate_added());

			// The status chain above has no else branch, so a status other than the six handled
			// leaves the button, timeout image, overlay image and date text as the recycled holder
			// last had them. The timeout image then gets its language-specific drawable.
			Util.setImageLanguage(((MyViewHolder) holder).image_timeout, mContext, R.drawable.time_out, R.drawable.img_yjshixiao, R.drawable.time_out);

			BitmapDrawable bitmapDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sekuan);
			Bitmap bitmap = bitmapDrawable.getBitmap();

			bitmap.getHeight();  //获取图片的高度
			((MyViewHolder) holder).volume_no.setText(mContext.getResources().getString(R.string.no_num) + ":" + mVolumeList.get(position).getShop_product_volume_id());
			((MyViewHolder) holder).volume_category.setText(mVolumeList.get(position).getShop_category_name());
			((MyViewHolder) holder).volume_button.setText(mVolumeList.get(position).getStatus_name());
			((MyViewHolder) holder).volume_button.setOnClickListener(new View.OnClickListener() {
				// The anonymous listener uses the final position from this bind, so it reports the
				// row the holder was bound to, not a position updated after later inserts.
				@Override
				public void onClick(View view) {

					// Passes the Volume, its row and the current section split, so the receiver
					// can tell which section the tapped row is in.
					if (mOnitemClickListener != null) {
						mOnitemClickListener.setOnClickListener(mVolumeList.get(position), position, count);
					}
				}
			});

			((MyViewHolder) holder).shop_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnitemClickListener != null) {
						mOnitemClickListener.setOnClickListener(mVolumeList.get(position), position, count);
					}
				}
			});

			((MyViewHolder) holder).content_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the order detail screen with the row's shop_order_id as the extra,
					// started from the adapter's own Context.
					Intent intent = new Intent();
					intent.putExtra("shop_order_id", mVolumeList.get(position).getShop_order_id());
					intent.setClass(mContext, MyOrderDetailActivity.class);
					mContext.startActivity(intent);
				}
			});
		} else if (holder instanceof MyProgressViewHolder) {
			// The footer layout may lack pro_bar, so the spinner is only started when the view was
			// found.
			if (((MyProgressViewHolder) holder).pro_bar != null)
				((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
		}

	}

	@Override
	public int getItemCount() {
		// Returns 0 while setDate has not given a list, so no bind or getItemViewType call reaches
		// a null list.
		return mVolumeList == null ? 0 : mVolumeList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Null entries, such as one appended by addItem(null), become footer rows.
		return mVolumeList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
		this.mMoreDataListener = onMoreDataLoadListener;
	}

	/**
	 * Implemented by the screen that fetches the next page; called from the scroll listener at
	 * most once per setLoaded cycle.
	 */
	public interface LoadMoreDataListener {

		void loadMoreData();
	}

	//RecyclerView条目点击事件接口
	public interface RecyclerOnItemClickListener {

		/**
		 * Receives the tapped Volume with its position and the count last passed to setDate.
		 */
		void setOnClickListener(Volume volume, int position, int count);
	}

	/**
	 * Optional; when null, taps on the button and shop area do nothing.
	 */
	private RecyclerOnItemClickListener mOnitemClickListener;

	public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
		this.mOnitemClickListener = onItemClickListener;
	}

	//ViewHolder
	public class MyViewHolder extends RecyclerView.ViewHolder {
		private ImageView image_timeout;
		private ImageView volume_image;  //商品图片
		private LinearLayout bg_layout;
		/**
		 * Holds the layout's original background so that a row recycled after a colour override
		 * can get a fresh copy through newDrawable; it stays null when the layout had no
		 * background.
		 */
		private Drawable.ConstantState bg_default;
		private LinearLayout content_layout;
		private ImageView img_business_imges; //商店图片

		private TextView volume_store; //商店名字
		private TextView shop_product_name; //商品名字
		private TextView shop_product_attribute_name; //商品属性
		private TextView volume_category; //分类名字
		private ImageView image_free;
		private TextView left;
		private TextView volume_price; //商品价格
		private TextView volume_time; //购买时间
		private TextView volume_no; //编号
		private ImageView image;
		private Button volume_button; //按钮
		private LinearLayout shop_img;
		private TextView volume_date_expired;
		private RelativeLayout first_layout;
		private RelativeLayout second_layout;

		public MyViewHolder(View convertView) {
			super(convertView);
			image_timeout = (ImageView) convertView.findViewById(R.id.image_timeout);
			volume_image = (ImageView) convertView.findViewById(R.id.volume_image);
			bg_layout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
			// Captured before any bind changes the background, so it always reflects the inflated
			// layout.
			bg_default = bg_layout.getBackground() == null ? null : bg_layout.getBackground().getConstantState();
			content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			img_business_imges = (ImageView) convertView.findViewById(R.id.img_business_imges);
			volume_store = (TextView) convertView.findViewById(R.id.shop_name);
			shop_product_name = (TextView) convertView.findViewById(R.id.shop_product);
			shop_product_attribute_name = (TextView) convertView.findViewById(R.id.shop_product_att);
			volume_category = (TextView) convertView.findViewById(R.id.tv_category);
			image_free = (ImageView) convertView.findViewById(R.id.image_free);
			left = (TextView) convertView.findViewById(R.id.left);
			volume_price = (TextView) convertView.findViewById(R.id.price);
			volume_time = (TextView) convertView.findViewById(R.id.data_added);
			volume_no = (TextView) convertView.findViewById(R.id.volume_no);
			// This id is taken from another package's R class rather than the app's own.
			image = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
			volume_button = (Button) convertView.findViewById(R.id.volume_btn);
			shop_img = (LinearLayout) convertView.findViewById(R.id.shop_img);
			volume_date_expired = (TextView) convertView.findViewById(R.id.date_expired);
			first_layout = (RelativeLayout)convertView.findViewById(R.id.first_layout);
			second_layout = (RelativeLayout)convertView.findViewById(R.id.second_layout);

		}
	}

	//上拉加载自定义布局
	public class MyProgressViewHolder extends RecyclerView.ViewHolder {
		/**
		 * May be null if item_footer has no pro_bar view, which the bind code checks for.
		 */
		private final ProgressBar pro_bar;

		public MyProgressViewHolder(View itemView) {
			super(itemView);
			pro_bar = (ProgressBar) itemView.findViewById(R.id.pro_bar);
		}
	}

}
