/*
 * Shows a paged list of refund records in a RecyclerView, and draws any null entry in the list as
 * a loading footer instead of a refund card. The constructor attaches a scroll listener to a
 * LinearLayoutManager. When the user nears the end, that listener asks LoadMoreDataListener for
 * more data, and isLoading blocks repeat requests until setLoaded is called. setDate supplies the
 * list together with a count that splits it into two sections, and each section has its own header
 * layout. Each card's buttons pass the refund id to RecyclerOnItemClickListener, and cards in the
 * first section call delete first.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Refund;
import com.example.util.GlideUtil;

import java.util.List;

public class Recycle_Refund_Adapter extends RecyclerView.Adapter {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<Refund> mRefunds;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnItemClickListener mOnitemClickListener;
    /**
     * Set when a load-more request fires and cleared only by setLoaded; while it is true the
     * scroll listener makes no further requests.
     */
    private boolean isLoading;
    /**
     * Number of rows left below the last visible one at which the next page is requested; with 20
     * items and row 15 last visible, 20 <= 15 + 5 fires a request.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItemPosition;
    private int totalItemCount;
    /**
     * getItemViewType maps a null list entry to VIEW_PROG, which uses the item_footer layout, and
     * any other entry to VIEW_ITEM, which uses a refund card.
     */
    private static final int VIEW_PROG = 1;
    private static final int VIEW_ITEM = 0;
    /**
     * Size of the first section, set by setDate; when it is 0 no section headers are shown and no
     * card calls delete before its callback.
     */
    private int count=0;
    /**
     * Receives card actions keyed by shop_order_refund_id; delete takes no id and runs before the
     * other callback, but only for positions below count.
     */
    public interface RecyclerOnItemClickListener {
        void setOnClickListener(String shop_order_refund_id);
        void cancleRefund(String shop_order_refund_id);
        void delete();
    }
    public Recycle_Refund_Adapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        // The load-more listener is attached only if the RecyclerView already has a
        // LinearLayoutManager, so the layout manager must be set before this adapter is built or
        // load-more never fires.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // The flag is set even when no listener is registered, so requests stay
                        // blocked until setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }
    }
    /**
     * Stores the caller's list by reference, so later addItem and removeItem calls change that
     * same list; the section split changes with it, and every row is redrawn.
     */
    public void setDate(List<Refund> orders,int number){
        this.count=number;
        mRefunds=orders;
        notifyDataSetChanged();
    }
    /**
     * Appends an entry, which may be null to add the loading footer, but only while the list holds
     * no null yet, so this way adds at most one footer; the redraw runs even when nothing was
     * added, and nothing happens before setDate.
     */
    public void addItem( Refund refunds) {
       if (mRefunds!=null){
           if (!mRefunds.contains(null)) {
               mRefunds.add(refunds);
           }
           notifyDataSetChanged();
       }
    }
    /**
     * Removes the last entry whatever it is, without checking that it is the null footer; the list
     * must be non-empty.
     */
    public void removeItem() {
        if (mRefunds != null) {
            mRefunds.remove(mRefunds.size() - 1);
            notifyDataSetChanged();
        }
    }
    /**
     * Re-enables load-more requests, so call it once the requested page has arrived; until then
     * the scroll listener never asks again.
     */
    public void setLoaded() {
        isLoading = false;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            vh = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_refund, parent, false));
        } else {
            vh = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // With count 3, position 0 shows first_layout and position 3 shows second_layout, so
            // one header sits above the first three cards and one above the rest; both stay hidden
            // on every other row and whenever count is 0.
            if (count>0){
                    if (position==0){
                        ((MyViewHolder) holder).first_layout.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);

                    }else {
                        ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                        if (position==count){
                            ((MyViewHolder) holder).second_layout.setVisibility(View.VISIBLE);
                        }else {
                            ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                        }
                    }
            }else {
                ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).agree_btn.setText(mContext.getString(R.string.agree_refund));
            // Only non-null entries reach this point, because null entries get VIEW_PROG and
            // therefore a MyProgressViewHolder.
            final Refund refund = mRefunds.get(position);
            // pending_refund shows the bottom bar with btn_3 and agree_btn, any other status hides
            // the bar and shows btn_4, and canceled also shows close_time but leaves btn_3, btn_4
            // and agree_btn as the recycled view had them.
            if(refund.getStatus().equals("pending_refund")){
                ((MyViewHolder) holder).bottom_layout.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).close_time.setVisibility(View.GONE);
                ((MyViewHolder) holder).btn_4.setVisibility(View.GONE);
                ((MyViewHolder) holder).btn_3.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).agree_btn.setVisibility(View.VISIBLE);
            }else if (refund.getStatus().equals("canceled")){
                ((MyViewHolder) holder).bottom_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).close_time.setVisibility(View.VISIBLE);
            }else {
                ((MyViewHolder) holder).bottom_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).close_time.setVisibility(View.GONE);
                ((MyViewHolder) holder).btn_4.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).btn_3.setVisibility(View.GONE);
                ((MyViewHolder) holder).agree_btn.setVisibility(View.GONE);
            }
            // For values other than "0", "1" and "2", btn_2 keeps its text and visibility from the
            // previous binding. For "1" and "2", btn_2 is made visible again.
            if (refund.getIntervened().equals("0")){
                ((MyViewHolder) holder).btn_2.setVisibility(View.GONE);
            }else if (refund.getIntervened().equals("1")){
                ((MyViewHolder) holder).btn_2.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).btn_2.setText(mContext.getString(R.string.interventional));
            }else if (refund.getIntervened().equals("2")){
                ((MyViewHolder) holder).btn_2.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).btn_2.setText(mContext.getString(R.string.app_interventional));
            }
            GlideUtil.imageLoadd(((MyViewHolder) holder).customer_img,refund.getAvatar());
            ((MyViewHolder) holder).customer_name.setText(refund.getCustomer_name());
            ((MyViewHolder) holder).status.setText(refund.getStatus_name());
            ((MyViewHolder) holder).refund_id.setText(mContext.getString(R.string.refund_id)+refund.getShop_order_refund_id());
            ((MyViewHolder) holder).volume_price.setText(refund.getFormat_total_price());
            ((MyViewHolder) holder).date_add.setText(mContext.getString(R.string.application_time)+refund.getDate_added());
            ((MyViewHolder) holder).close_time.setText(mContext.getString(R.string.close_time)+":"+refund.getDate_closed());
            // Builds one HTML line per product with its quantity in gray after an x; products A
            // with 2 and B with 1 give A     <font color=gray>   x2</font><br>B     <font
            // color=gray>   x1</font><br>, which Html.fromHtml renders as two lines.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i <refund.getVolume_list().size() ; i++) {
                    sb.append(refund.getVolume_list().get(i).getShop_product_name()).append("     ").append("<font color=gray>   x").append(refund.getVolume_list().get(i).getVolume_sale_total()).append("</font><br>");
            }
            ((MyViewHolder) holder).volume_name.setText(Html.fromHtml(sb.toString()));
            ((MyViewHolder) holder).tomypage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this card was bound, not the current
                    // adapter position; it decides whether delete runs before the card's callback.
                    if (mOnitemClickListener!=null){
                        if (position<count){
                            mOnitemClickListener.delete();
                        }
                     mOnitemClickListener.setOnClickListener(refund.getShop_order_refund_id());
                    }
                }
            });
            ((MyViewHolder) holder).agree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener!=null){
                        // agree_btn reports through cancleRefund, while tomypage and btn_3 both
                        // report through setOnClickListener; cards in the first section call
                        // delete first in all three cases.
                        if (position<count){
                            mOnitemClickListener.delete();
                        }
                        mOnitemClickListener.cancleRefund(refund.getShop_order_refund_id());
                    }
                }
            });
            ((MyViewHolder) holder).btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener!=null){
                        if (position<count){
                            mOnitemClickListener.delete();
                        }
                        mOnitemClickListener.setOnClickListener(refund.getShop_order_refund_id());
                    }
                }
            });
        } else if (holder instanceof MyProgressViewHolder) {
            // The footer spinner is made indeterminate only if the footer layout contains a view
            // with id pro_bar.
            if (((MyProgressViewHolder) holder).pro_bar != null) {
                ((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
            }
        }
    }
    @Override
    public int getItemCount() {
        // Null entries count as rows, so a trailing footer takes one position.
        return mRefunds == null ? 0 : mRefunds.size();
    }
    @Override
    public int getItemViewType(int position) {
        return mRefunds.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }
    public interface LoadMoreDataListener {
        void loadMoreData();
    }
    /**
     * Looks up each card view once per holder, so binding a row does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView customer_img;
        private TextView customer_name;
        private TextView status;
        private TextView volume_name;
        private TextView refund_id;
        private TextView date_add;
        private TextView volume_price;
        private TextView close_time;
        private TextView unread_msg_number;
        private RelativeLayout first_layout;
        private RelativeLayout second_layout;
        private RelativeLayout bottom_layout;
        private RelativeLayout tomypage;
        private Button agree_btn;
        private Button btn_2;
        private Button btn_3;
        private Button btn_4;
        public MyViewHolder(View convertView) {
            super(convertView);
            customer_img = (ImageView)convertView.findViewById(R.id.image_url);
            customer_name = (TextView)convertView.findViewById(R.id.order_store_name);
            status = (TextView)convertView.findViewById(R.id.status);
            volume_name = (TextView)convertView.findViewById(R.id.order_content_1);
            refund_id = (TextView)convertView.findViewById(R.id.order_no);
            date_add = (TextView)convertView.findViewById(R.id.order_time);
            volume_price = (TextView)convertView.findViewById(R.id.order_price);
            close_time = (TextView)convertView.findViewById(R.id.close_time);
            unread_msg_number = (TextView)convertView.findViewById(R.id.unread_msg_number);
            agree_btn  =(Button)convertView.findViewById(R.id.btn_1);
            btn_2  =(Button)convertView.findViewById(R.id.btn_2);
            btn_3  =(Button)convertView.findViewById(R.id.btn_3);
            btn_4  =(Button)convertView.findViewById(R.id.btn_4);
            first_layout = (RelativeLayout)convertView.findViewById(R.id.first_layout);
            second_layout = (RelativeLayout)convertView.findViewById(R.id.second_layout);
            bottom_layout = (RelativeLayout)convertView.findViewById(R.id.bottom_layout);
            tomypage = (RelativeLayout)convertView.findViewById(R.id.tomypage);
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
     * Until a listener is set, taps on any card button are ignored.
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }
}
