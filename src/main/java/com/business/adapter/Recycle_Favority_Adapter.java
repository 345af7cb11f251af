/*
 * Shows a user's favourite shops in a RecyclerView, with a progress footer row for each null entry
 * and a load-more callback when scrolling nears the end. The caller sets the list with setData,
 * adds entries with addItem, drops the null footer with removeItem, and calls setLoaded after each
 * load so the scroll trigger can fire again. The number passed to setData splits off the first
 * rows: row 0 shows one extra layout, the row at that index shows another, and taps on rows below
 * it also call onDisband. All taps go to one RecyclerOnClickListener.
 */
package com.business.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.modle.bean.business.ShopFavority;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hyphenate.helpdesk.util.Log;

import java.util.List;

public class Recycle_Favority_Adapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ShopFavority.DataBean.ShopFavoritesBean> shopFavoritesBeanList;
    private RecyclerView mRecyclerView;
    /**
     * Only the scroll listener writes this field and totalItemCount, and it reads them again
     * straight away in the same call.
     */
    private int lastVisibleItemPosition;
    /**
     * Set true when load-more fires and cleared only by setLoaded, so loadMoreData is called at
     * most once per load.
     */
    private boolean isLoading;
    private int totalItemCount;
    /**
     * Load-more fires once the last visible row is within this many rows of the end.
     */
    private int visibleThreshold = 5;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnClickListener mOnClickListener;
    private static final int VIEW_ITEM = 0;//普通view
    private static final int VIEW_PROG = 1;//上拉加载显示的view；
    /**
     * Index where the leading group of rows ends; 0 or less hides both extra layouts and turns off
     * every onDisband call.
     */
    private int count = 0;


    public Recycle_Favority_Adapter(final Context context, RecyclerView recyclerView) {
        this.mContext = context;
        mRecyclerView = recyclerView;
        // Only a LinearLayoutManager gets the scroll listener; with any other layout manager,
        // load-more never fires.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    Log.e("TAG", linearLayoutManager.findFirstVisibleItemPosition() + "==1==");
                    // With 20 items and the last visible position at 15, 20 <= 15 + 5 holds and
                    // the callback fires; at position 14 it does not.
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // This is set even when no listener is registered, so without a later
                        // setLoaded call the trigger stays off.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /*
        * 刷新数据源
        * @param list
        */
    public void setData(List<ShopFavority.DataBean.ShopFavoritesBean> list, int number) {
        // The adapter keeps a reference to the caller's list; addItem and removeItem change that
        // same list in place.
        shopFavoritesBeanList = list;
        count = number;
        notifyDataSetChanged();
    }

    /*
     * 加载更多
     * @param ShopFavoritesBean
     */
    public void addItem(ShopFavority.DataBean.ShopFavoritesBean ShopFavoritesBean) {
        if (shopFavoritesBeanList != null) {
            // While a null footer entry is in the list the new item is dropped, though the view is
            // still refreshed, so removeItem has to run before new entries are added.
            if (!shopFavoritesBeanList.contains(null))
                shopFavoritesBeanList.add(ShopFavoritesBean);
            notifyDataSetChanged();
        }


    }

    /*
         * 删除null
         */
    public void removeItem() {
        if (shopFavoritesBeanList != null && shopFavoritesBeanList.size() != 0) {
            if (shopFavoritesBeanList.contains(null)) {
                // The loop keeps overwriting nullIndex, so the last null is the one removed; the
                // starting 0 is never used because contains(null) has already found a match.
                int nullIndex = 0;
                for (int i = 0; i < shopFavoritesBeanList.size(); i++) {
                    if (shopFavoritesBeanList.get(i) == null) {
                        nullIndex = i;
                    }
                }
                // Calls remove(int) because nullIndex is an int, so this removes by index, not by value.
                shopFavoritesBeanList.remove(nullIndex);
            }
            // The refresh runs for any non-empty list, whether or not a null was removed.
            notifyDataSetChanged();
        }
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so a non-null entry inflates a shop row and a null
        // entry inflates the footer.
        if (viewType == VIEW_ITEM) {
            holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_collection_store, parent, false));
        } else {
            holder = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {

            // With count 3, row 0 shows first_layout, rows 1 and 2 show neither layout, and row 3
            // shows second_layout; later rows show neither.
            if (count > 0) {
                if (position == 0) {
                    ((MyViewHolder) holder).first_layout.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                } else {
                    ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                    if (position == count) {
                        ((MyViewHolder) holder).second_layout.setVisibility(View.VISIBLE);
                    } else {
                        ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
            }


            // Only non-null entries reach this point, because getItemViewType sends null entries
            // to the progress holder.
            GlideUtil.imageLoad(((MyViewHolder) holder).store_png, shopFavoritesBeanList.get(position).getShop().getShop_category_image());
            GlideUtil.imageLoad(((MyViewHolder) holder).store_image, shopFavoritesBeanList.get(position).getShop().getImage().getLarge());
            ((MyViewHolder) holder).ratingBar.setRating((float) shopFavoritesBeanList.get(position).getShop().getScore());
            ((MyViewHolder) holder).store_button.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).store_name.setText(shopFavoritesBeanList.get(position).getShop().getName());
            ((MyViewHolder) holder).store_address.setText(shopFavoritesBeanList.get(position).getShop().getAddress());
            ((MyViewHolder) holder).score_number.setText(shopFavoritesBeanList.get(position).getShop().getScore_count() + mContext.getResources().getString(R.string.humanevaluation));
        } else {
                if (holder instanceof MyProgressViewHolder) {
                    if (((MyProgressViewHolder) holder).pro_bar != null) {
                        ((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
                    }

                }

        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so no rows are bound before setData.
        return shopFavoritesBeanList == null ? 0 : shopFavoritesBeanList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so the list is non-null here; a null entry
        // picks the footer type.
        return shopFavoritesBeanList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView store_image;
        private ImageView store_png;
        private TextView store_name;
        private TextView unread_msg_number_my;
        private TextView store_address;
        private TextView score_number;
        private Button store_button;
        private RatingBar ratingBar;
        private RelativeLayout first_layout;
        private RelativeLayout second_layout;

        public MyViewHolder(View convertView) {
            super(convertView);
            store_image = (ImageView) convertView.findViewById(R.id.store_image);
            store_png = (ImageView) convertView.findViewById(R.id.store_png);
            store_name = (TextView) convertView.findViewById(R.id.store_name);
            unread_msg_number_my = (TextView) convertView.findViewById(R.id.unread_msg_number_my);
            store_address = (TextView) convertView.findViewById(R.id.store_address);
            score_number = (TextView) convertView.findViewById(R.id.number);
            store_button = (Button) convertView.findViewById(R.id.store_button);
            ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar2);
            first_layout = (RelativeLayout) convertView.findViewById(R.id.first_layout);
            second_layout = (RelativeLayout) convertView.findViewById(R.id.second_layout);

            store_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check guards an empty list only. getAdapterPosition can be
                    // NO_POSITION during layout changes, and such clicks are ignored.
                    if (mOnClickListener != null && shopFavoritesBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onCancleFavority(shopFavoritesBeanList.get(getAdapterPosition()).getShop_id(), getAdapterPosition());
                        // Example: with count 2, tapping the button on row 1 sends
                        // onCancleFavority and then onDisband, while tapping it on row 2 sends
                        // only onCancleFavority.
                        if (getAdapterPosition() < count) {
                            mOnClickListener.onDisband(shopFavoritesBeanList.get(getAdapterPosition()).getShop_id());
                        }
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && shopFavoritesBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onClickItem(shopFavoritesBeanList.get(getAdapterPosition()).getShop_id());
                        // The order matters: onClickItem is always sent first, and onDisband
                        // follows only for rows in the leading group.
                        if (getAdapterPosition() < count) {
                            mOnClickListener.onDisband(shopFavoritesBeanList.get(getAdapterPosition()).getShop_id());
                        }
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


    public interface LoadMoreDataListener {
        void loadMoreData();
    }

    public interface RecyclerOnClickListener {
        /**
         * The second argument is the tapped row's adapter position, not the count field.
         */
        void onCancleFavority(String shop_id, int count);

        void onClickItem(String shop_id);

        void onDisband(String shop_id);
    }

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        mMoreDataListener = onMoreDataLoadListener;
    }

    public void setOnItemClickListener(RecyclerOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

}
