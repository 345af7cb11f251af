/*
 * Shows a paged browsing history of shops in a RecyclerView, and draws any null list entry as a
 * loading footer instead of a shop card. A scroll listener on the LinearLayoutManager asks
 * LoadMoreDataListener for the next page near the end of the list, and isLoading guards against
 * repeat requests until setLoaded is called. On every scroll the same listener also sends the date
 * of the first visible record to RecyclerListener. Rows carry a date header that is hidden when a
 * record has the same date as the one above it. Tapping a card passes the shop id of the record at
 * its current adapter position to RecyclerListener.
 */
package com.business.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.modle.bean.business.ShopHistory;
import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.util.GlideUtil;
import com.hyphenate.helpdesk.util.Log;

import java.util.List;

/**
 * 商店浏览记录
 */
public class Recycle_ShopHistory_Adapter extends RecyclerView.Adapter {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<ShopHistory.ShopHistoriesBean> shopHistoriesBeanList;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerListener recyclerListener;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItemPosition;
    private int totalItemCount;
    private static final int VIEW_PROG = 1;
    private static final int VIEW_ITEM = 0;
    /**
     * onScrollerListener receives the Util.getData1 result for the first visible record's
     * date_added; setOnClickListener receives the tapped shop's id.
     */
    public interface RecyclerListener {
        void setOnClickListener(String shop_id);
        void onScrollerListener( String groupId);
    }
    public Recycle_ShopHistory_Adapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        // The scroll listener is attached only if a LinearLayoutManager is already set, so neither
        // load-more nor the scroll date report work without one.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Logs the first visible position at error level on every scroll event.
                    Log.e("TAG",linearLayoutManager.findFirstVisibleItemPosition()+"====");

                    // With 20 items and row 15 last visible, 20 <= 15 + 5 fires loadMoreData once;
                    // isLoading then blocks further calls until setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        isLoading = true;
                    }

                    if (recyclerListener != null && shopHistoriesBeanList != null) {

                        // Skips the report when no row is visible (-1) or when the first visible
                        // row is the null footer, which has no date.
                        if (linearLayoutManager.findFirstVisibleItemPosition() != -1 && shopHistoriesBeanList.get(linearLayoutManager.findFirstVisibleItemPosition()) != null){
                            recyclerListener.onScrollerListener(Util.getData1(shopHistoriesBeanList.get(linearLayoutManager.findFirstVisibleItemPosition()).getDate_added()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list by reference, so addItem and removeItem change that same list.
     */
    public void setData(List<ShopHistory.ShopHistoriesBean> orders) {
        this.shopHistoriesBeanList = orders;
        notifyDataSetChanged();
    }

    /**
     * Appends an entry, which may be null to add the footer, only while the list holds no null, so
     * this way adds at most one footer; the list is redrawn even when nothing was added.
     */
    public void addItem(ShopHistory.ShopHistoriesBean shopHistoriesBean) {
        if (shopHistoriesBeanList != null) {
            if (!shopHistoriesBeanList.contains(null)) {
                shopHistoriesBeanList.add(shopHistoriesBean);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes a null footer entry; the loop keeps overwriting resultIndex, so if several nulls
     * exist the last one goes. A list with no null stays unchanged but is still redrawn, and a
     * null or empty list is ignored.
     */
    public void removeItem() {
        if (shopHistoriesBeanList != null && shopHistoriesBeanList.size() != 0) {
            if (shopHistoriesBeanList.contains(null)) {
                int resultIndex = 0;
                for (int i = 0; i < shopHistoriesBeanList.size(); i++) {
                    if (shopHistoriesBeanList.get(i) == null) {
                        resultIndex = i;
                    }
                }
                shopHistoriesBeanList.remove(resultIndex);
            }
            notifyDataSetChanged();
        }
    }
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            vh = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_collection_store, parent, false));
        } else {
            vh = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // Every visible field of the card comes from the record's getShop(): the category
            // icon, large image, name, address, score count and rating.
            GlideUtil.dontAnimate(((MyViewHolder) holder).store_png,shopHistoriesBeanList.get(position).getShop().getShop_category_image());
            GlideUtil.dontAnimate(((MyViewHolder) holder).store_image,shopHistoriesBeanList.get(position).getShop().getImage().getLarge());
            ((MyViewHolder) holder).store_name.setText(shopHistoriesBeanList.get(position).getShop().getName());
            ((MyViewHolder) holder).store_address.setText(shopHistoriesBeanList.get(position).getShop().getAddress());
            ((MyViewHolder) holder).number.setText(shopHistoriesBeanList.get(position).getShop().getScore_count()+mContext.getResources().getString(R.string.humanevaluation));
            ((MyViewHolder) holder).ratingbar.setRating((float) shopHistoriesBeanList.get(position).getShop().getScore());
            // A record without date_added never shows a header, and row 0 hides its header with
            // INVISIBLE, which keeps its space even though store_time still gets the date text.
            if (shopHistoriesBeanList.get(position).getDate_added()!=null){
                ((MyViewHolder) holder).layout.setVisibility(View.VISIBLE);
                if (position==0){
                    ((MyViewHolder) holder).layout.setVisibility(View.INVISIBLE);
                    ((MyViewHolder) holder).store_time.setText(Util.getData1(shopHistoriesBeanList.get(position).getDate_added()));
                }else {
                    //与上一条记录同一天时隐藏日期区域
                    if (shopHistoriesBeanList.get(position)!=null&&shopHistoriesBeanList.get(position-1)!=null) {
                        // Compares the Util.getData1 results as strings, so if records 2 and 3
                        // give equal results, only record 2 shows a header.
                        if (Util.getData1(shopHistoriesBeanList.get(position).getDate_added()).equals(Util.getData1(shopHistoriesBeanList.get(position - 1).getDate_added()))) {
                            ((MyViewHolder) holder).layout.setVisibility(View.GONE);
                        } else {
                            ((MyViewHolder) holder).layout.setVisibility(View.VISIBLE);
                            ((MyViewHolder) holder).store_time.setText(Util.getData1(shopHistoriesBeanList.get(position).getDate_added()));
                        }
                    }
                }
            }else {
                ((MyViewHolder) holder).layout.setVisibility(View.GONE);
            }

        } else if (holder instanceof MyProgressViewHolder) {
            if (((MyProgressViewHolder) holder).pro_bar != null) {
                ((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shopHistoriesBeanList == null ? 0 : shopHistoriesBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the loading footer is null, and it gets the item_footer layout through
        // MyProgressViewHolder.
        return shopHistoriesBeanList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    public interface LoadMoreDataListener {
        void loadMoreData();
    }


    /**
     * The click listener is attached once when the holder is created, not on each bind, so it must
     * look up its record when clicked.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private RatingBar ratingbar;
        private ImageView store_image;
        private ImageView store_png;
        private TextView store_time;
        private TextView store_name;
        private TextView number;
        private TextView store_address;

        public MyViewHolder(View convertView) {
            super(convertView);
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar2);
            store_image = (ImageView) convertView.findViewById(R.id.store_image);
            store_png = (ImageView) convertView.findViewById(R.id.store_png);
            store_time = (TextView) convertView.findViewById(R.id.store_time);
            store_name = (TextView) convertView.findViewById(R.id.store_name);
            number = (TextView) convertView.findViewById(R.id.number);
            store_address = (TextView) convertView.findViewById(R.id.store_address);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time so it stays correct after inserts
                    // and removals. It returns NO_POSITION (-1) during a pending layout, and such
                    // clicks are ignored.
                    if (recyclerListener != null && shopHistoriesBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Footer rows use MyProgressViewHolder, so the entry at this position
                        // holds a shop record whose getShop() can be read.
                        recyclerListener.setOnClickListener(shopHistoriesBeanList.get(getAdapterPosition()).getShop().getShop_id());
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

    /**
     * Registers the listener for card taps and for the scroll date report alike.
     */
    public void setOnClickListener(RecyclerListener listener) {
        this.recyclerListener = listener;
    }
}
