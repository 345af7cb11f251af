/*
 * Feeds a RecyclerView with a list of store orders, binding each non-null entry to an order card
 * and each null entry to a spinning progress footer. The constructor attaches a scroll listener,
 * only for a LinearLayoutManager, that calls LoadMoreDataListener when the last visible row comes
 * within visibleThreshold rows of the end. After such a call, further requests stay blocked until
 * setLoaded clears isLoading. Callers supply data through setDate, append with addItem and drop
 * the last row with removeItem, and each calls notifyDataSetChanged. Taps on a card's order or
 * shop area are passed on to RecyclerOnItemClickListener.toOrderDetail.
 */
package com.business.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Attributes;
import com.business.entity.ServerOrder;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives the base ViewHolder type and
 * uses instanceof to tell order cards from the footer.
 */
public class Recycle_StoreOrder_Adapter extends RecyclerView.Adapter {

    /**
     * Number of rows from the end at which the next page is requested; with 20 rows and the last
     * visible row at index 15, 20 <= 15 + 5 triggers a load.
     */
    private int visibleThreshold = 5;
    /**
     * count is the row index where second_layout appears, and any count above zero also shows
     * first_layout on row 0; it is set only through setDate. lastVisibleItemPosition is refreshed
     * on every scroll event.
     */
    private int lastVisibleItemPosition, count = 0;
    /**
     * Set to true right after a load is requested, even when no listener is registered, and
     * cleared only by setLoaded; while it is true, scrolling requests nothing more.
     */
    private boolean isLoading;
    private Context mContext;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnItemClickListener mOnitemClickListener;
    private List<ServerOrder> mOrderList;
    private RecyclerView mRecyclerView;
    private int totalItemCount;
    /**
     * getItemViewType returns VIEW_ITEM for a non-null list entry and VIEW_PROG for a null one,
     * which onCreateViewHolder inflates as the footer layout.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    /**
     * Holds the footer row; onBindViewHolder checks pro_bar for null before making it
     * indeterminate.
     */
    public class MyProgressViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar pro_bar;

        public MyProgressViewHolder(View itemView) {
            super(itemView);
            this.pro_bar = (ProgressBar) itemView.findViewById(R.id.pro_bar);
        }
    }

    public interface LoadMoreDataListener {
        void loadMoreData();
    }

    /**
     * Both the toOrder and toShop areas of an order card report through toOrderDetail with
     * isDetail false and an empty comment; onClickToShop is not called from this adapter.
     */
    public interface RecyclerOnItemClickListener {

        void onClickToShop(String shopId);

        void toOrderDetail(String orderNo, boolean isDetail, String comment);
    }

    /**
     * Looks up every view of adapter_store_order once per holder, so binding a reused holder does
     * no further findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView complete, complete_time, content, customer_name, detail_tv, order_no, order_price, order_time;
        private ImageView image_url;
        private RelativeLayout first_layout, second_layout, toOrder;

        private LinearLayout toShop;


        public MyViewHolder(View convertView) {

            super(convertView);
            this.layout = (LinearLayout) convertView.findViewById(R.id.layout);

            this.toShop = (LinearLayout)convertView.findViewById(R.id.toShop);

            this.customer_name = (TextView) convertView.findViewById(R.id.customer_name);

            this.content = (TextView) convertView.findViewById(R.id.content);

            this.image_url = (ImageView) convertView.findViewById(R.id.image_url);

            this.order_no = (TextView) convertView.findViewById(R.id.order_no);

            this.order_time = (TextView) convertView.findViewById(R.id.order_time);

            this.order_price = (TextView) convertView.findViewById(R.id.price);

            this.complete = (TextView) convertView.findViewById(R.id.complete);

            this.complete_time = (TextView) convertView.findViewById(R.id.complete_time);

            this.detail_tv = (TextView) convertView.findViewById(R.id.detail_tv);

            this.first_layout = (RelativeLayout) convertView.findViewById(R.id.first_layout);

            this.second_layout = (RelativeLayout) convertView.findViewById(R.id.second_layout);

            this.toOrder = (RelativeLayout) convertView.findViewById(R.id.toOrder);
        }
    }

    /**
     * Only a LinearLayoutManager gets the scroll listener; with any other manager, or with none
     * set before construction, loadMoreData is never triggered from here.
     */
    public Recycle_StoreOrder_Adapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        if (this.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both values are read on each scroll event, so the check below sees the
                    // current adapter size, including any footer row.
                    Recycle_StoreOrder_Adapter.this.totalItemCount = linearLayoutManager.getItemCount();
                    Recycle_StoreOrder_Adapter.this.lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: not loading, 10 items, last visible index 5 gives 10 <= 5 + 5, so
                    // one request is made and isLoading then blocks repeats until setLoaded.
                    if (!Recycle_StoreOrder_Adapter.this.isLoading && Recycle_StoreOrder_Adapter.this.totalItemCount <= Recycle_StoreOrder_Adapter.this.lastVisibleItemPosition + Recycle_StoreOrder_Adapter.this.visibleThreshold) {
                        if (Recycle_StoreOrder_Adapter.this.mMoreDataListener != null) {
                            Recycle_StoreOrder_Adapter.this.mMoreDataListener.loadMoreData();
                        }
                        Recycle_StoreOrder_Adapter.this.isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later addItem and removeItem calls
     * change that same list; count decides which rows show the two section layouts.
     */
    public void setDate(List<ServerOrder> list, int count) {
        this.count = count;
        this.mOrderList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends only when the list holds no null entry, so at most one null footer can be present
     * and no order is added while it is; notifyDataSetChanged still runs when nothing is added,
     * and a null list makes this a no-op.
     */
    public void addItem(ServerOrder server) {
        if (this.mOrderList != null) {
            if (!this.mOrderList.contains(null)) {
                this.mOrderList.add(server);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the last entry whatever its type; with an empty list, size() - 1 is -1 and remove
     * throws IndexOutOfBoundsException.
     */
    public void removeItem() {
        if (this.mOrderList != null) {
            this.mOrderList.remove(this.mOrderList.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Must be called after each page arrives, otherwise the scroll listener never asks for another
     * page.
     */
    public void setLoaded() {
        this.isLoading = false;
    }

    /**
     * Any viewType other than VIEW_ITEM gets the footer; inflating against the parent with
     * attachToRoot false gives the row the RecyclerView's layout params without adding it.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_ITEM) {
            holder = new MyViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.adapter_store_order, viewGroup, false));
        } else {
            holder = new MyProgressViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_footer, viewGroup, false));
        }
        return holder;
    }

    /**
     * Both header layouts and complete_time are set in every branch because holders are reused;
     * leaving one out would show a header or completion time left from the previously bound order.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // With count 3, row 0 shows first_layout, rows 1 and 2 show neither, row 3 shows
            // second_layout and later rows neither; a count of 0 or below hides both on every row.
            if (this.count > 0) {
                if (position == 0) {
                    ((MyViewHolder) holder).first_layout.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                } else {
                    ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                    if (position == this.count) {
                        ((MyViewHolder) holder).second_layout.setVisibility(View.VISIBLE);
                    } else {
                        ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).customer_name.setText(this.mOrderList.get(position).getCustomer_name());
            ((MyViewHolder) holder).order_no.setText(this.mContext.getResources().getString(R.string.tv_OrderID) + this.mOrderList.get(position).getServer_order_no());
            ((MyViewHolder) holder).order_time.setText(this.mContext.getResources().getString(R.string.tv_DateAdded) + this.mOrderList.get(position).getDate_added());
            ((MyViewHolder) holder).order_price.setText(this.mOrderList.get(position).getTotalprice());

            GlideUtil.imageLoad(((MyViewHolder) holder).image_url, this.mOrderList.get(position).getCustomer_url());

            // One HTML line per attribute: product name, three spaces, attribute name, then the
            // quantity in gray after an x; two attributes give two lines, each ending in <br>,
            // rendered by Html.fromHtml.
            StringBuffer buffer=new StringBuffer();
            for (int i = 0; i < this.mOrderList.get(position).getAttributes().size(); i++) {
                buffer.append(mOrderList.get(position).getAttributes().get(i).getShop_product_name())
                        .append("   ")
                        .append(mOrderList.get(position).getAttributes().get(i).getShop_product_attribute_name())
                        .append("<font color=gray>  x").append(mOrderList.get(position).getAttributes().get(i).getQuantity()).append("</font><br>");
            }
            ((MyViewHolder) holder).content.setText(Html.fromHtml(buffer.toString()));

            ((MyViewHolder) holder).complete.setText(this.mOrderList.get(position).getStatus_name());
            ((MyViewHolder) holder).toOrder.setOnClickListener(new View.OnClickListener() {
                // position is captured at bind time; data changes go through notifyDataSetChanged,
                // which rebinds visible rows and so replaces these listeners with current
                // positions.
                public void onClick(View v) {
                    if (Recycle_StoreOrder_Adapter.this.mOnitemClickListener != null) {
                        Recycle_StoreOrder_Adapter.this.mOnitemClickListener.toOrderDetail(Recycle_StoreOrder_Adapter.this.mOrderList.get(position).getServer_order_no(),false,"");
                    }
                }
            });
            ((MyViewHolder) holder).toShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Recycle_StoreOrder_Adapter.this.mOnitemClickListener != null) {
                        Recycle_StoreOrder_Adapter.this.mOnitemClickListener.toOrderDetail(Recycle_StoreOrder_Adapter.this.mOrderList.get(position).getServer_order_no(),false,"");
                    }
                }
            });

            // Status is compared with equals on getStatus(), so a null status throws
            // NullPointerException; only finished shows the completion time and gray status text,
            // and every other status hides the time and colors the status red.
            if (mOrderList.get(position).getStatus().equals("finished")) { //finished
                ((MyViewHolder) holder).complete_time.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).complete_time.setText(this.mContext.getResources().getString(R.string.completiontime) + this.mOrderList.get(position).getComplete_task_time());
                ((MyViewHolder) holder).complete.setTextColor(this.mContext.getResources().getColor(R.color.text_gray_1));
            } else {
                if(mOrderList.get(position).getStatus().equals("non_payment")){

                    ((MyViewHolder) holder).complete_time.setVisibility(View.GONE);
                    ((MyViewHolder) holder).complete.setTextColor(this.mContext.getResources().getColor(R.color.text_red));
                }else {
                    ((MyViewHolder) holder).complete_time.setVisibility(View.GONE);
                    ((MyViewHolder) holder).complete.setTextColor(this.mContext.getResources().getColor(R.color.text_red));
                }
            }
        } else if ((holder instanceof MyProgressViewHolder) && ((MyProgressViewHolder) holder).pro_bar != null) {
            ((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
        }
    }

    public int getItemCount() {
        // A missing list reports zero rows.
        return this.mOrderList == null ? 0 : this.mOrderList.size();
    }

    /**
     * Needs mOrderList to be non-null, which holds whenever getItemCount is above zero.
     */
    public int getItemViewType(int position) {
        return this.mOrderList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * The listener is read on each scroll event, so it can be set at any time after construction.
     */
    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }
}
