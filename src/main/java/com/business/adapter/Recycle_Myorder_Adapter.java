/*
 * Shows a scrolling list of server orders and asks for more data as the user nears the end. Null
 * entries in the order list stand for a loading footer: getItemViewType turns them into the
 * progress row, addItem won't append while one is present, and removeItem drops the last entry.
 * The scroll listener set up in the constructor calls the load-more listener once and then sets
 * isLoading, which blocks further calls until setLoaded is called. Each order row picks its
 * headers by comparing its position with count, sets its button from the order status, and sends
 * clicks to the item-click listener.
 */
package com.business.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.business.entity.Attributes;
import com.business.entity.ServerOrder;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder gets the base ViewHolder type and branches with
 * instanceof on the two holder classes made in onCreateViewHolder.
 */
public class Recycle_Myorder_Adapter extends RecyclerView.Adapter {


    /**
     * Held so the constructor can read its layout manager and attach the scroll listener.
     */
    private RecyclerView mRecyclerView;

    /**
     * VIEW_ITEM is used for non-null orders and VIEW_PROG for null footer entries;
     * onCreateViewHolder treats any type other than VIEW_ITEM as the footer.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    /**
     * Both values are refreshed on every scroll event and only read in the load-more check.
     */
    private int totalItemCount;
    private int lastVisibleItemPosition;
    /**
     * How many positions before the end the next page is requested.
     */
    private int visibleThreshold = 5;

    /**
     * Guard that keeps the scroll listener from requesting the same page many times while it is in
     * flight.
     */
    private boolean isLoading;
    private LoadMoreDataListener mMoreDataListener;

    private List<ServerOrder> mOrderList;
    private Context mContext;
    /**
     * Position at which second_layout is shown; position 0 shows first_layout; zero or less hides
     * both.
     */
    private int count = 0;
    public Recycle_Myorder_Adapter(Context context,RecyclerView recyclerView) {
        this.mContext=context;
        this.mRecyclerView=recyclerView;
        // Load-more only works with a LinearLayoutManager or a subclass such as GridLayoutManager;
        // with any other manager no listener is attached and loadMoreData is never called.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    // Example: with 20 items and last visible position 15, 15 + 5 = 20 is not
                    // below 20, so loading starts; at position 14 the sum is 19 and nothing
                    // happens.
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                    //总条目数不大于最后可见项加上预设值时，开始执行加载更多方法
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        if (mMoreDataListener != null){
                            mMoreDataListener.loadMoreData();
                        }
                        // Set even when no listener is registered, so a listener added later gets
                        // no call until setLoaded clears the flag.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list object itself, so addItem and removeItem change that same list; the
     * whole list is then redrawn.
     */
    public void setDate(List<ServerOrder> list,int count) {
        this.count = count;
        this.mOrderList = list;
        notifyDataSetChanged();
    }

    // 增加数据,列表中已有加载项(null)时不添加
    public void addItem(ServerOrder data) {
        // Does nothing until setDate has supplied a list.
        if (mOrderList != null) {

            // Passing null here appends the footer placeholder when none exists; a second null, or
            // any order while the footer is present, is dropped, though the list is still redrawn.
            if (!mOrderList.contains(null)){
                mOrderList.add(data);
            }
            notifyDataSetChanged();
        }
    }

    //移除最后一个item
    public void removeItem() {
        if (mOrderList != null) {
            // Removes whatever is last, footer or order; on an empty list remove(-1) throws
            // IndexOutOfBoundsException.
            mOrderList.remove(mOrderList.size()-1);
            notifyDataSetChanged();
        }
    }

    // 设置已经加载完成
    public void setLoaded() {
        // Must be called once a load-more request finishes, or the scroll listener never asks
        // again.
        isLoading = false;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType comes from getItemViewType, so a null list entry gets the item_footer layout.
        if (viewType == VIEW_ITEM) {
            holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_server_order,parent,false));
        } else {
            holder = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof MyViewHolder) {

            // Example with count 3: position 0 shows only first_layout, position 3 shows only
            // second_layout, and every other row hides both.
            if (count >0){
                if (position == 0){
                    ((MyViewHolder) holder).first_layout.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                }
                else {
                    ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                    if (position == count){
                        ((MyViewHolder) holder).second_layout.setVisibility(View.VISIBLE);
                    }
                    else {
                        ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                    }
                }
            }
            else {
                ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
            }


            // The refund button is shown, with the refund status name as its text, only when the
            // refund status is exactly "refunded".
            if (mOrderList.get(position).getRefund_status().equals("refunded")){
                ((MyViewHolder) holder).refund_button.setText((mOrderList.get(position).getRefund_status_name()));
                ((MyViewHolder) holder).refund_button.setVisibility(View.VISIBLE);
            }else {
                ((MyViewHolder) holder).refund_button.setVisibility(View.GONE);
            }

            // non_payment and unfinished leave the button enabled in red; closed and every other
            // status disable it in gray, and only the last branch shows the completion time
            // (closed sets the text but keeps it hidden).
            if (mOrderList.get(position).getStatus().equals("non_payment")){
                ((MyViewHolder) holder).order_button.setEnabled(true);
                ((MyViewHolder) holder).order_button.setText(mOrderList.get(position).getStatus_name());
                ((MyViewHolder) holder).order_button.setTextColor(mContext.getResources().getColor(R.color.text_red));
                ((MyViewHolder) holder).order_complete_task.setVisibility(View.GONE);
            }
            else if (mOrderList.get(position).getStatus().equals("unfinished")){
                ((MyViewHolder) holder).order_button.setEnabled(true);
                ((MyViewHolder) holder).order_button.setText(mContext.getResources().getString(R.string.servicevolume));
                ((MyViewHolder) holder).order_button.setTextColor(mContext.getResources().getColor(R.color.text_red));
                ((MyViewHolder) holder).order_complete_task.setVisibility(View.GONE);
            }
            else if (mOrderList.get(position).getStatus().equals("closed")){
                ((MyViewHolder) holder).order_button.setText(mOrderList.get(position).getStatus_name());
                ((MyViewHolder) holder).order_button.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
                ((MyViewHolder) holder).order_button.setEnabled(false);
                ((MyViewHolder) holder).order_complete_task.setVisibility(View.GONE);
                ((MyViewHolder) holder).order_complete_task.setText(mContext.getResources().getString(R.string.completiontime)+mOrderList.get(position).getComplete_task_time());
            }
            else {
                ((MyViewHolder) holder).order_button.setText(mOrderList.get(position).getStatus_name());
                ((MyViewHolder) holder).order_button.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
                ((MyViewHolder) holder).order_button.setEnabled(false);
                ((MyViewHolder) holder).order_complete_task.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).order_complete_task.setText(mContext.getResources().getString(R.string.completiontime)+mOrderList.get(position).getComplete_task_time());
            }
            ((MyViewHolder) holder).order_store.setText(mOrderList.get(position).getBusiness().getName());

            // Builds HTML with one line per attribute, such as "name   attr" followed by a gray "
            // x2" and a <br>, then renders it through Html.fromHtml.
            StringBuffer shopID_attrbuffer = new StringBuffer();

            for (int i = 0;i<mOrderList.get(position).getAttributes().size();i++){
                shopID_attrbuffer.append(mOrderList.get(position).getAttributes().get(i)
                .getShop_product_name()).append("   ").append(mOrderList.get(position).getAttributes().get(i).getShop_product_attribute_name())
                        .append("<font color=gray>  x").append(mOrderList.get(position).getAttributes().get(i).getQuantity()).append("</font>")
                        .append("<br>");
            }
            ((MyViewHolder) holder).order_content_1.setText(Html.fromHtml(shopID_attrbuffer.toString()));

            // The business category image is loaded into img_url through GlideUtil.
            GlideUtil.imageLoad(((MyViewHolder) holder).img_url,mOrderList.get(position).getBusiness().getShop_category_image());
            ((MyViewHolder) holder).order_no.setText(mContext.getResources().getString(R.string.tv_OrderID)+mOrderList.get(position).getServer_order_no());
            ((MyViewHolder) holder).order_time.setText(mContext.getResources().getString(R.string.tv_DateAdded)+mOrderList.get(position).getDate_added());
            ((MyViewHolder) holder).order_price.setText(mOrderList.get(position).getTotalprice());
            ((MyViewHolder) holder).toShop.setOnClickListener(new View.OnClickListener() {
                // Each click reads the order at the position captured when the row was bound and
                // does nothing if no item-click listener is set.
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener!=null){
                        mOnitemClickListener.onClickToShop(mOrderList.get(position).getShop_id());
                    }
                }
            });
            ((MyViewHolder) holder).order_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches the status branches above: non_payment calls toPlay, unfinished
                    // calls toServiceVolumeList, and any other status does nothing, while the
                    // button itself is disabled for those statuses.
                    if (mOrderList.get(position).getStatus().equals("non_payment")){
                        if (mOnitemClickListener!=null){
                            mOnitemClickListener.toPlay(mOrderList.get(position).getServer_order_no());
                        }
                    }
                    else {
                        if (mOrderList.get(position).getStatus().equals("unfinished")){
                            if (mOnitemClickListener!=null){
                                mOnitemClickListener.toServiceVolumeList(mOrderList.get(position).getServer_order_no(),
                                        mOrderList.get(position).getBusiness().getImage(),
                                        mOrderList.get(position).getBusiness().getName(),
                                        mOrderList.get(position).getDate_added());
                            }
                        }
                    }
                }
            });

            ((MyViewHolder) holder).detail_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener!=null){
                        // detail_tv and tomypage give the same call, always with isDelete false.
                        mOnitemClickListener.toMyOrderDetail(position,false,mOrderList.get(position).getServer_order_no());
                    }
                }
            });
            ((MyViewHolder) holder).tomypage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener!=null){
                        mOnitemClickListener.toMyOrderDetail(position,false,mOrderList.get(position).getServer_order_no());
                    }
                }
            });
        }
        else if (holder instanceof MyProgressViewHolder) {
            // The footer layout may lack pro_bar, hence the null check before making it
            // indeterminate.
            if (((MyProgressViewHolder) holder).pro_bar != null){
                ((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder are never reached
        // before setDate.
        return (null == mOrderList ? 0 : mOrderList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are how the footer placeholder from addItem(null) becomes a progress row.
        return mOrderList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Looks up the views of adapter_server_order once, so binding does not have to search the view
     * tree for each row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_url,img_line;
        private TextView order_store,order_content_1,order_no,order_time,order_price,detail_tv,order_complete_task;
        private LinearLayout order_content_2;
        private Button order_button,refund_button;
        private LinearLayout toShop;
        private RelativeLayout tomypage,second_layout,first_layout;
        public MyViewHolder(View convertView) {
            super(convertView);
            img_url = (ImageView) convertView.findViewById(R.id.image_url);
            img_line = (ImageView) convertView.findViewById(R.id.img_line);
            order_store = (TextView) convertView.findViewById(R.id.order_store_name);
            order_content_1 = (TextView) convertView.findViewById(R.id.order_content_1);
            order_content_2 = (LinearLayout) convertView.findViewById(R.id.order_content_2);
            order_no = (TextView) convertView.findViewById(R.id.order_no);
            order_time = (TextView) convertView.findViewById(R.id.order_time);
            order_complete_task = (TextView) convertView.findViewById(R.id.complete_task);
            order_price = (TextView) convertView.findViewById(R.id.order_price);
            detail_tv = (TextView) convertView.findViewById(R.id.detail_tv);
            order_button = (Button) convertView.findViewById(R.id.order_button);
            tomypage = (RelativeLayout) convertView.findViewById(R.id.tomypage);
            refund_button = (Button) convertView.findViewById(R.id.refund_button);
            toShop =(LinearLayout)convertView.findViewById(R.id.toShop);
            first_layout = (RelativeLayout)convertView.findViewById(R.id.first_layout);
            second_layout = (RelativeLayout)convertView.findViewById(R.id.second_layout);
        }
    }

    /**
     * Holder for the item_footer row; pro_bar is null if the layout has no view with that id.
     */
    public class MyProgressViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar pro_bar;
        public MyProgressViewHolder(View itemView) {
            super(itemView);
            pro_bar = (ProgressBar) itemView.findViewById(R.id.pro_bar);
        }
    }
    
    /**
     * Called from the scroll listener at most once per isLoading cycle; the receiver is expected
     * to fetch data and then call setLoaded.
     */
    public static interface LoadMoreDataListener{
        void loadMoreData();
    }

    /**
     * 设置加载更多监听
     */
    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener){
        // Only one listener is kept; a new call replaces the previous one.
        mMoreDataListener = onMoreDataLoadListener;
    }

    // item单击接口
    public interface RecyclerOnItemClickListener {
        /**
         * position is the adapter position of the row that was clicked.
         */
        void toMyOrderDetail(int position,boolean isDelete,String orderno);

        void toPlay(String orderno);

        /**
         * Receives the order number, the business image and name, and the order's date added for
         * an unfinished order.
         */
        void toServiceVolumeList(String orderno,String imageurl,String shopName,String dateAdded);

        void onClickToShop(String shopId);
    }

    /**
     * Replaces any previous listener; click handlers read this field when clicked, so a listener
     * set after binding still gets the events.
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnitemClickListener = onItemClickListener;

    }

    /**
     * Null until setOnItemClickListener is called; every click handler checks it first.
     */
    private RecyclerOnItemClickListener mOnitemClickListener;
}
