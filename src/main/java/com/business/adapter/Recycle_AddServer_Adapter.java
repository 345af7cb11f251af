/*
 * Pages a list of shop products grouped by category into a RecyclerView, where a null entry in the
 * list stands for a loading footer row. The constructor attaches a scroll listener, but only if
 * the RecyclerView already has a LinearLayoutManager. That listener asks LoadMoreDataListener for
 * more data once the last visible row comes within five of the end, then stays silent until
 * setLoaded is called. It also reports the first visible position to RecyclerOnItemClickListener.
 * A long press records the row's position, and the context menu built by MyViewHolder reads it to
 * offer the action opposite to the product's status.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.modle.bean.business.ShopProductsBean;
import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.util.Util;
import com.example.util.GlideUtil;

import java.util.List;

public class Recycle_AddServer_Adapter extends RecyclerView.Adapter {

	private final static int VIEW_ITEM = 0;
	private final static int VIEW_PROG = 1;
	/**
	 * Holds the row last long-pressed; it is written in the long-click listener and read by
	 * onCreateContextMenu and getPosition.
	 */
	private int position;
	private List<ShopProductsBean> shopProductsBeanList;
	private Context mContext;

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
	public void setDate(List<ShopProductsBean> shopProductsBeanList) {
		this.shopProductsBeanList = shopProductsBeanList;
		notifyDataSetChanged();
	}

	public void addItem(ShopProductsBean item) {
		if (shopProductsBeanList != null) {
			// Nothing is appended while any null footer is in the list, which keeps it to one
			// footer; the adapter is notified either way.
			if (shopProductsBeanList.contains(null) != true) {
				shopProductsBeanList.add(item);
			}
			notifyDataSetChanged();
		}
	}

	public void removeItem() {
		if (shopProductsBeanList != null) {
			// This drops the last entry without checking that it is the footer, so it should only
			// be called while the footer sits at the end.
			shopProductsBeanList.remove(shopProductsBeanList.size() - 1);
			notifyDataSetChanged();
		}
	}

	/**
	 * Until this is called, the scroll listener makes no further loadMoreData request.
	 */
	public void setLoaded() {
		isLoading = false;
	}

	public Recycle_AddServer_Adapter(Context context, RecyclerView recyclerView) {
		mContext = context;
		mRecyclerView = recyclerView;
		// With any other layout manager, or none set yet, no scroll listener is added and neither
		// paging nor first-item reporting happens.
		if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
					// Example: with 20 items and the last visible at 15, 20 <= 15+5 triggers a
					// load; with the last visible at 14, 20 <= 19 is false and nothing happens.
					if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
						if (mMoreDataListener != null) {
							mMoreDataListener.loadMoreData();
						}
						// The flag is set whether or not a listener is registered.
						isLoading = true;
					}
					if (mOnitemClickListener != null) {
						Log.e("TAG", linearLayoutManager.findFirstVisibleItemPosition() + "===" + lastVisibleItemPosition);
						// findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
						// no row is visible, which this check filters out.
						if (shopProductsBeanList != null && linearLayoutManager.findFirstVisibleItemPosition() >= 0) {
							mOnitemClickListener.onScrollFirstItem(linearLayoutManager.findFirstVisibleItemPosition());
						}
					}
				}
			});
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		if (viewType == VIEW_ITEM) {
			vh = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_addserver, parent, false));
		} else {
			vh = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof MyViewHolder) {
			// Row 0 always shows the category header and hides the image; the check below
			// overrides this for later rows.
			if (position == 0) {
				((MyViewHolder) holder).layout.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).image.setVisibility(View.GONE);
			} else {
				((MyViewHolder) holder).image.setVisibility(View.VISIBLE);
			}

			// The category header is only shown where the category changes
			if (position > 0) {
				// Example: with categories A, A, B, row 1 hides its header and image, while row 2
				// shows both because its category differs from row 1's.
				if (shopProductsBeanList.get(position).getShop_product_category_name()
						.equals(shopProductsBeanList.get(position - 1).getShop_product_category_name())) {
					((MyViewHolder) holder).image.setVisibility(View.GONE);
					((MyViewHolder) holder).layout.setVisibility(View.GONE);
				} else {
					((MyViewHolder) holder).image.setVisibility(View.VISIBLE);
					((MyViewHolder) holder).layout.setVisibility(View.VISIBLE);
				}
			}
			((MyViewHolder) holder).tv_server_style.setText(shopProductsBeanList.get(position).getShop_product_category_name());
			((MyViewHolder) holder).tv_server_name.setText(shopProductsBeanList.get(position).getName() + "("
					+ shopProductsBeanList.get(position).getCount_attributes() + ")");
			// The HTML draws the currency symbol and minimum price in a larger size, followed by
			// the "up" string in grey; Html.fromHtml turns the tags into styled text.
			String str = "<big>" + BusApplication.getInstance().getLeft_symbol() + " "
					+ shopProductsBeanList.get(position).getFormat_min_price() + "</big>"
					+ "<font color='#8c8c8c'> " + mContext.getResources().getString(R.string.up) + "</font>";
			((MyViewHolder) holder).tv_server_total.setText(Html.fromHtml(str));
			// "cutoff" products show their fixed expiry date; all others show the duration from
			// Util.formatDateTime, inserted into the in_day format string.
			if (shopProductsBeanList.get(position).getExpired_type().equals("cutoff")) {
				((MyViewHolder) holder).tv_server_content.setText(mContext.getResources().getString(R.string.date_expired) + "："
						+ shopProductsBeanList.get(position).getExpired_date());

			} else {
				String expir = String.format(mContext.getResources().getString(R.string.in_day),
						Util.formatDateTime(shopProductsBeanList.get(position).getDuration_time(), mContext));
				((MyViewHolder) holder).tv_server_content
						.setText(mContext.getResources().getString(R.string.date_expired) + "：" + expir);
			}

			((MyViewHolder) holder).status.setText(shopProductsBeanList.get(position).getStatus_name());
			// Only status "online" gets the blue background; every other status gets grey.
			if (shopProductsBeanList.get(position).getStatus().equals("online")) {
				((MyViewHolder) holder).status.setBackgroundResource(R.drawable.btn_blue);
			} else {
				((MyViewHolder) holder).status.setBackgroundResource(R.drawable.btn_gray);
			}
			((MyViewHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnitemClickListener != null) {
						// The position used here is the one this row was bound at, captured when
						// the listener was created.
						mOnitemClickListener.onClickItem(shopProductsBeanList.get(position).getShop_product_id());
					}

				}
			});
			((MyViewHolder) holder).item_layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Returning false leaves the long click unconsumed, so the view then shows the
					// context menu registered in MyViewHolder, which reads the position stored
					// here.
					setPosition(holder.getLayoutPosition());
					return false;
				}
			});
			GlideUtil.dontAnimate(((MyViewHolder) holder).img_photo, shopProductsBeanList.get(position).getImage().getLarge());
		} else if (holder instanceof MyProgressViewHolder) {
			if (((MyProgressViewHolder) holder).pro_bar != null) {
				((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
			}
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// The long-click listener is cleared when a row is recycled; the next onBindViewHolder
		// sets a fresh one.
		if (holder instanceof MyViewHolder) {
			((MyViewHolder) holder).item_layout.setOnLongClickListener(null);
		}
		super.onViewRecycled(holder);

	}

	@Override
	public int getItemCount() {
		return shopProductsBeanList == null ? 0 : shopProductsBeanList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry maps to the footer type, so the list's nulls decide where progress rows
		// appear.
		return shopProductsBeanList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
		private TextView tv_server_style;
		private TextView tv_server_name;
		private TextView tv_server_total;
		private TextView tv_server_content;
		private ImageView image;
		private LinearLayout layout;
		private TextView status;
		private RelativeLayout item_layout;
		private ImageView img_photo;

		public MyViewHolder(View convertView) {
			super(convertView);
			tv_server_style = (TextView) convertView.findViewById(R.id.style);
			tv_server_name = (TextView) convertView.findViewById(R.id.name);
			tv_server_total = (TextView) convertView.findViewById(R.id.total);
			tv_server_content = (TextView) convertView.findViewById(R.id.content);
			image = (ImageView) convertView.findViewById(R.id.image);
			layout = (LinearLayout) convertView.findViewById(R.id.layout);
			status = (TextView) convertView.findViewById(R.id.status);
			img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);

			// Registering the holder makes long presses on item_layout build this holder's context
			// menu.
			item_layout.setOnCreateContextMenuListener(this);

		}

		@Override
		public void onCreateContextMenu(ContextMenu arg0, View arg1, ContextMenu.ContextMenuInfo arg2) {
			// position was stored by the long click listener
			ShopProductsBean lo = shopProductsBeanList.get(position);
			// The menu is the opposite of the current status: online products get the offline menu
			// and others get the online one. mContext must be an Activity for the cast to succeed.
			if (lo.getStatus().equals("online")) {
				((Activity) mContext).getMenuInflater().inflate(R.menu.offline, arg0);
			} else {
				((Activity) mContext).getMenuInflater().inflate(R.menu.online, arg0);
			}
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
		void onClickItem(String shop_product_id);

		void onScrollFirstItem(int first_position);
	}
}
