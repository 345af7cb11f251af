/*
 * Binds a list of Products to a RecyclerView as product rows, and shows a progress footer for any
 * null entry in the list. A product row shows its category header only where the category changes
 * from the row above. A scroll listener, installed by the constructor, asks a LoadMoreDataListener
 * for more data when the end of the list is near. The same listener reports the category of the
 * first visible row. addItem and removeItem add and drop a trailing entry, and setLoaded clears
 * the loading flag so that another request can fire. Long-pressing a row stores its position, and
 * the row's context menu reads that position to choose between two menus.
 */
package com.b22b.adpter;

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

import com.bravimex.global2buy.R;
import com.b22b.bean.Products;
import com.example.util.GlideUtil;

import java.util.List;

public class B2BAddServerAdapter extends RecyclerView.Adapter {

	/**
	 * Context
	 */
	private Context mContext;
	private RecyclerView mRecyclerView;
	private List<Products> mStoreList;
	private int lastVisibleItemPosition;
	private int totalItemCount;
	/**
	 * Set when a load request fires and cleared only by setLoaded; while it is true, the scroll
	 * listener makes no further loadMoreData calls.
	 */
	private boolean isLoading;
	/**
	 * Number of rows from the end at which loading starts: with 20 items, a last visible position
	 * of 15 gives 20 <= 15 + 5, which fires a request.
	 */
	private int visibleThreshold = 5;

	private static final int VIEW_ITEM = 0;
	private static final int VIEW_PROG = 1;
	private LoadMoreDataListener mMoreDataListener;
	private RecyclerOnItemClickListener mOnitemClickListener;
	/**
	 * Layout position of the row last long-pressed; onCreateContextMenu uses it to find the
	 * product the menu is for.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public B2BAddServerAdapter(Context context, RecyclerView recyclerView) {
		mContext = context;
		this.mRecyclerView = recyclerView;
		// Paging and first-row reporting are wired up only for a LinearLayoutManager, because both
		// rely on its visible-position queries; other layout managers get no scroll listener.
		if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
					if (!isLoading && totalItemCount <= lastVisibleItemPosition + visibleThreshold) {
						if (mMoreDataListener != null) {
							mMoreDataListener.loadMoreData();
						}
						// The flag is set even when no listener is registered, so no later scroll
						// triggers a request until setLoaded runs.
						isLoading = true;
					}
					if (mOnitemClickListener != null) {
						int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
						// Only a first visible row that exists and holds a Products is reported;
						// no data or the null footer is skipped.
						if (mStoreList != null && firstVisible >= 0 && firstVisible < mStoreList.size()
								&& mStoreList.get(firstVisible) != null) {
							Log.e("AAAAAA",
									firstVisible + "===" + mStoreList.get(firstVisible).getCategory_name());
							mOnitemClickListener.onScrollFirstItem(
									mStoreList.get(firstVisible).getCategory_name());
						}
					}
				}
			});
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param b2bAddProducerList
	 *            数据集合
	 */
	public void setDate(List<Products> b2bAddProducerList) {
		// The list is held by reference, so addItem and removeItem change the caller's list as
		// well.
		mStoreList = b2bAddProducerList;
		notifyDataSetChanged();
	}

	public void addItem(Products item) {
		if (mStoreList != null) {
			// A null entry is the loading footer; while one is present nothing is added, so
			// repeated addItem(null) calls leave at most one footer, though the data set is still
			// refreshed.
			if (!mStoreList.contains(null)) {
				mStoreList.add(item);
			}
			notifyDataSetChanged();
		}
	}

	public void removeItem() {
		if (mStoreList != null) {
			// Drops the last entry, whatever it is; the list must not be empty, or remove(-1)
			// throws.
			mStoreList.remove(mStoreList.size() - 1);
			notifyDataSetChanged();
		}
	}

	public void setLoaded() {
		isLoading = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// The view type comes from getItemViewType: products use the product row layout and null
		// entries use the footer layout.
		if (viewType == VIEW_ITEM) {
			holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_addserver, parent, false));
		} else {
			holder = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
		}
		return holder;
	}

	public class MyProgressViewHolder extends RecyclerView.ViewHolder {
		private final ProgressBar pro_bar;

		public MyProgressViewHolder(View itemView) {
			super(itemView);
			pro_bar = (ProgressBar) itemView.findViewById(R.id.pro_bar);
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			if (position == 0) {
				((MyViewHolder) holder).layout.setVisibility(View.VISIBLE);
				((MyViewHolder) holder).image.setVisibility(View.GONE);
			} else {
				((MyViewHolder) holder).image.setVisibility(View.VISIBLE);
			}
			// A later row shows its header and image only when its category differs from the row
			// before: categories A, A, B show headers on rows 0 and 2. Both branches set
			// visibility, so a recycled holder never keeps a stale state.
			if (position > 0) {
				if (mStoreList.get(position).getCategory_name()
						.equals(mStoreList.get(position - 1).getCategory_name())) {
					((MyViewHolder) holder).image.setVisibility(View.GONE);
					((MyViewHolder) holder).layout.setVisibility(View.GONE);
				} else {
					((MyViewHolder) holder).image.setVisibility(View.VISIBLE);
					((MyViewHolder) holder).layout.setVisibility(View.VISIBLE);
				}
			}
			((MyViewHolder) holder).tv_server_style.setText(mStoreList.get(position).getCategory_name());
			((MyViewHolder) holder).tv_server_name
					.setText(mStoreList.get(position).getName() + "(" + mStoreList.get(position).getCount_attributes() + ")");
			// Every row takes its currency symbol from the first product; the HTML markup renders
			// the price large, followed by a grey suffix string.
			String str = "<big>" + mStoreList.get(0).getCurrency_left_symbol() + " " + mStoreList.get(position).getMinimum_price()
					+ "</big><font color='#8c8c8c'> " + mContext.getResources().getString(R.string.up) + "</font>";
			((MyViewHolder) holder).tv_server_total.setText(Html.fromHtml(str));
			((MyViewHolder) holder).tv_server_content
					.setText(mContext.getResources().getString(R.string.moq) + " " + mStoreList.get(position).getMinimum_qty());
			((MyViewHolder) holder).status.setText(mStoreList.get(position).getState_name());
			// For online products, the state text set just above is replaced by the shop_up string
			// on a blue background; any other state gets shop_down on grey.
			if (mStoreList.get(position).getState().equals("online")) {
				((MyViewHolder) holder).status.setBackgroundResource(R.drawable.btn_blue);
				((MyViewHolder) holder).status.setText(mContext.getResources().getString(R.string.shop_up));
			} else {
				((MyViewHolder) holder).status.setBackgroundResource(R.drawable.btn_gray);
				((MyViewHolder) holder).status.setText(mContext.getResources().getString(R.string.shop_down));
			}
			((MyViewHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is fixed at bind time, so the id is read from whichever product
					// sits at that index when the row is tapped.
					if (mOnitemClickListener != null)
						mOnitemClickListener.onClickItem(mStoreList.get(position).getB2b_product_id());
				}
			});
			((MyViewHolder) holder).item_layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// Returning false lets the long press go on to the context menu, whose builder
					// reads the position stored here.
					setPosition(holder.getLayoutPosition());
					return false;
				}
			});
			GlideUtil.dontAnimate(((MyViewHolder) holder).img_photo, mStoreList.get(position).getImageUrl());
			Log.e("getImg_url", String.valueOf(mStoreList.get(position).getImageUrl()));
		} else if (holder instanceof MyProgressViewHolder) {
			if (((MyProgressViewHolder) holder).pro_bar != null) {
				((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
			}
		}

	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Clears the long-click listener before the holder is reused; the next bind sets a new
		// one.
		if (holder instanceof MyViewHolder) {
			((MyViewHolder) holder).item_layout.setOnLongClickListener(null);
		}
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemCount() {
		// The count includes any null footer entry.
		return mStoreList == null ? 0 : mStoreList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Null entries render as the progress footer and every other entry as a product row.
		return mStoreList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	/**
	 * ViewHolder
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
		/**
		 * 种类
		 */
		private TextView tv_server_style;
		/**
		 * 名称
		 */
		private TextView tv_server_name;
		/**
		 * 总价
		 */
		private TextView tv_server_total;

		private TextView status;
		/**
		 * 包含内容
		 */
		private TextView tv_server_content;
		/**
		 * 图片
		 */
		private ImageView image;
		private RelativeLayout item_layout;
		private LinearLayout layout;
		private ImageView img_photo;

		public MyViewHolder(View convertView) {
			super(convertView);
			tv_server_style = (TextView) convertView.findViewById(R.id.style);
			tv_server_name = (TextView) convertView.findViewById(R.id.name);
			tv_server_total = (TextView) convertView.findViewById(R.id.total);
			tv_server_content = (TextView) convertView.findViewById(R.id.content);
			image = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
			layout = (LinearLayout) convertView.findViewById(R.id.layout);
			status = (TextView) convertView.findViewById(R.id.status);
			img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			// The holder builds the row's context menu itself, and mContext must be an Activity
			// for the menu inflation there to work.
			item_layout.setOnCreateContextMenuListener(this);
		}

		@Override
		public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			// Uses the adapter's stored long-press position, not this holder's own position; an
			// online product gets the offline menu, and any other state gets the online menu.
			Products store = mStoreList.get(position);
			if (store.getState().equals("online")) {
				((Activity) mContext).getMenuInflater().inflate(R.menu.offline, contextMenu);
			} else {
				((Activity) mContext).getMenuInflater().inflate(R.menu.online, contextMenu);
			}
		}
	}

	public interface LoadMoreDataListener {
		void loadMoreData();
	}

	public interface RecyclerOnItemClickListener {
		void onClickItem(String b2b_product_id);

		void onScrollFirstItem(String category_name);
	}

	public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
		this.mMoreDataListener = onMoreDataLoadListener;
	}

	public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
		this.mOnitemClickListener = onItemClickListener;
	}
}
