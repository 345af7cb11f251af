/*
 * Shows the user's product ratings in a RecyclerView, with a progress footer for null entries and
 * a load-more callback when scrolling nears the end. The caller sets the list with setData, adds
 * entries with addItem, removes the null footer with removeItem, and calls setLoaded after each
 * load so that scrolling can trigger the next one. A tap on a rating row sends that rating's id to
 * a single RecyclerOnItemClickListener.
 */
package com.business.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.modle.bean.business.MyRating;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hyphenate.helpdesk.util.Log;

import java.util.List;

public class Recycle_MyRating_Adapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<MyRating.ShopProductRatingsBean> ratingsBeanList;
    private RecyclerView mRecyclerView;
    private int lastVisibleItemPosition;
    /**
     * True from the moment load-more fires until setLoaded is called; while it is true, scrolling
     * sends no further loadMoreData calls.
     */
    private boolean isLoading;
    private int totalItemCount;
    /**
     * Number of rows from the end at which load-more fires.
     */
    private int visibleThreshold = 5;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnItemClickListener mOnitemClickListener;
    private static final int VIEW_ITEM = 0;//普通view
    private static final int VIEW_PROG = 1;//上拉加载显示的view；


    public Recycle_MyRating_Adapter(final Context context, RecyclerView recyclerView) {
        this.mContext = context;
        mRecyclerView = recyclerView;
        // With any layout manager other than LinearLayoutManager no scroll listener is added, so
        // load-more never fires.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager=(LinearLayoutManager) recyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    Log.e("TAG",linearLayoutManager.findFirstVisibleItemPosition()+"==1==");
                    // Example: 30 items with the last visible row at 25 gives 30 <= 30, so
                    // load-more fires; at 24 it does not.
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // This is set even if no listener is registered, so the trigger stays off
                        // until setLoaded is called.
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
    public void setData(List<MyRating.ShopProductRatingsBean> list){
            // The caller's list is stored by reference and later changed in place by addItem and
            // removeItem.
            ratingsBeanList=list;
            notifyDataSetChanged();
        }
    /*
      * 加载更多
      * @param MyRating_bean
      */
    public void addItem(MyRating.ShopProductRatingsBean MyRating_bean) {
        if (ratingsBeanList!=null) {
            // An item offered while a null footer entry is present is dropped, though the view is
            // still refreshed; removeItem must run first.
            if (!ratingsBeanList.contains(null))
            ratingsBeanList.add(MyRating_bean);
            notifyDataSetChanged();
         }

    }

    /*
         * 删除null
         */
    public void removeItem() {
        if (ratingsBeanList!=null&&ratingsBeanList.size()!=0) {
            if(ratingsBeanList.contains(null))
            {
                // Each null found overwrites nullIndex, so the last one is removed; contains(null)
                // has already ensured a match, so the starting 0 is never used.
                int nullIndex = 0;
                for (int i = 0; i < ratingsBeanList.size(); i++) {
                    if (ratingsBeanList.get(i) == null) {
                        nullIndex = i;
                    }
                }
                // Because nullIndex is an int, this is remove(int), which removes by position.
                ratingsBeanList.remove(nullIndex);
                }
            // The refresh also runs when no null was present, as long as the list is non-empty.
            notifyDataSetChanged();
            }
    }
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType decides this: non-null entries get the rating layout, and null entries
        // get the footer.
        if (viewType == VIEW_ITEM) {
            holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_evaluation, parent, false));
        } else {
            holder = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }
        return holder;

    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Only non-null entries reach this branch, so the getters here never run on a null
            // footer entry.
            GlideUtil.imageLoad(((MyViewHolder)holder).shop_category_image,ratingsBeanList.get(position).getShop_category_image());
            GlideUtil.imageLoad(((MyViewHolder)holder).shop_product_image,ratingsBeanList.get(position).getShop_product_image().getLarge());
            ((MyViewHolder)holder).ratingBar.setRating(ratingsBeanList.get(position).getScore());
            ((MyViewHolder)holder).tv_name.setText(ratingsBeanList.get(position).getShop_name());
            ((MyViewHolder)holder).tv_evaluation.setText(ratingsBeanList.get(position).getContent());
            ((MyViewHolder)holder).tv_time.setText(ratingsBeanList.get(position).getDate_added());

            ((MyViewHolder)holder).count.setText(ratingsBeanList.get(position).getShop_product_score_count()+mContext.getResources().getString(R.string.humanevaluation));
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
        // Before setData has been called there are no rows.
        return ratingsBeanList==null ? 0 : ratingsBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions below getItemCount are passed in, so the list exists here; null entries
        // map to the footer type.
        return ratingsBeanList.get(position) != null ? VIEW_ITEM  : VIEW_PROG;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView shop_category_image;
        private ImageView shop_product_image;
        private TextView tv_name;
        private TextView count;
        private TextView tv_evaluation;
        private TextView tv_time;
        private RatingBar ratingBar;
    public MyViewHolder(View convertView) {
        super(convertView);
        shop_category_image=(ImageView)convertView.findViewById(R.id.shop_category_image);
        // The product image and time views are looked up by ids from the me.shihao.library R
        // class, not from the app's own R.
        shop_product_image=(ImageView)convertView.findViewById(me.shihao.library.R.id.image);
        tv_name=(TextView)convertView.findViewById(R.id.name);
        count=(TextView)convertView.findViewById(R.id.counts);
        tv_evaluation=(TextView)convertView.findViewById(R.id.evaluation);
        tv_time=(TextView)convertView.findViewById(me.shihao.library.R.id.time);
        ratingBar=(RatingBar)convertView.findViewById(R.id.ratingbar2);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click during a layout change may give position NO_POSITION; such a click is
                // ignored, as is a click on an empty list.
                int position = getAdapterPosition();
                if (mOnitemClickListener != null&&ratingsBeanList.size()>0&&position != RecyclerView.NO_POSITION) {
                    mOnitemClickListener.setOnClickListener(ratingsBeanList.get(position).getShop_product_rating_id());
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
        public interface RecyclerOnItemClickListener {
            /**
             * Receives the tapped rating's shop_product_rating_id each time a row is tapped.
             */
            void setOnClickListener(String shop_product_rating_id);
        }
        public interface LoadMoreDataListener {
            void loadMoreData();
        }
        public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
            mMoreDataListener = onMoreDataLoadListener;
        }
        public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
            mOnitemClickListener = onItemClickListener;
        }
    }
