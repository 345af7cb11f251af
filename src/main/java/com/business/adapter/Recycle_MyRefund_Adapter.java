/*
 * Feeds a RecyclerView with refund entries from ShopOrderRefunds. A null element in the backing
 * list stands for a loading footer row that shows a progress bar. The constructor hooks a scroll
 * listener that asks LoadMoreDataListener for more data once the last visible row is within
 * visibleThreshold of the end, then blocks further requests until setLoaded is called. addItem
 * appends entries unless a footer null is already present, and removeItem drops that footer.
 * setData replaces the list together with count, which marks where the second section of rows
 * begins. Button and row clicks hand the bound entry's refund or shop id to
 * RecyclerOnClickListener.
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

import com.android.modle.bean.business.ShopOrderRefunds;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hyphenate.helpdesk.util.Log;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type because two unrelated holder classes are returned, so
 * onBindViewHolder must branch with instanceof.
 */
public class Recycle_MyRefund_Adapter extends RecyclerView.Adapter {
    //footer view的item type
    private static final int VIEW_ITEM = 0;
    /**
     * Returned by getItemViewType for null entries, so onCreateViewHolder inflates the footer
     * layout instead of a refund row.
     */
    private static final int VIEW_PROG = 1;

    private Context mContext;
    /**
     * Set true when a load-more request fires and cleared only by setLoaded, so one scroll past
     * the threshold produces a single request rather than one per onScrolled callback.
     */
    private boolean isLoading;//标记是否正在加载更多数据

    //recycler view最后一个可见item的位置
    private int lastVisibleItemPosition;
    //recycler view总的item数
    private int totalItemCount;
    private RecyclerView mRecyclerView;
    //recycler view滑动到最后一个预留的item值
    private int visibleThreshold = 5;

    //数据源
    private List<ShopOrderRefunds.DataBean.ShopOrderRefundsBean> shopOrderRefundsBeanList;

    /**
     * Implemented by the screen that fetches the next page; it is expected to append results and
     * then call setLoaded.
     */
    public interface LoadMoreDataListener {
        void loadMoreData();
    }

    /**
     * Index where the second section starts: the row at this position shows second_layout, and
     * rows before it also call disband on row and btn_3 clicks. Zero hides both section headers.
     */
    private int count = 0;

    /**
     * Keeps the given list reference itself, so later addItem and removeItem calls change the
     * caller's list; the full refresh rebinds every row against the new count.
     */
    public void setData(List<ShopOrderRefunds.DataBean.ShopOrderRefundsBean> shopOrderRefundsBeanList, int count) {
        this.shopOrderRefundsBeanList = shopOrderRefundsBeanList;
        this.count = count;
        notifyDataSetChanged();
    }

    public void addItem(ShopOrderRefunds.DataBean.ShopOrderRefundsBean listBean) {
        if (shopOrderRefundsBeanList != null) {
            // Once a null footer is in the list nothing more is appended, which also prevents a
            // second null footer; the refresh still runs either way.
            if (!shopOrderRefundsBeanList.contains(null)) {
                shopOrderRefundsBeanList.add(listBean);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the null footer entry if there is one. The loop keeps the index of the last null, so
     * for [a, null, b, null] it removes index 3; position starts at 0 but is used only after
     * contains(null) guaranteed a match.
     */
    public void removeItem() {
        if (shopOrderRefundsBeanList != null && shopOrderRefundsBeanList.size() != 0) {
            if (shopOrderRefundsBeanList.contains(null)) {
                int position = 0;
                for (int i = 0; i < shopOrderRefundsBeanList.size(); i++) {
                    if (shopOrderRefundsBeanList.get(i) == null) {
                        position = i;
                    }
                }
                shopOrderRefundsBeanList.remove(position);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Must be called after the requested page arrives; until then the scroll listener will not ask
     * for more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnClickListener mOnClickListener;

    /**
     * Optional; when unset, the threshold is still crossed and isLoading still flips to true.
     */
    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        mMoreDataListener = onMoreDataLoadListener;
    }

    public void setOnClickListener(RecyclerOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * The recycler view must already have its layout manager set, because the check below reads it
     * once here.
     */
    public Recycle_MyRefund_Adapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        // Only a LinearLayoutManager is handled, so with any other layout manager no scroll
        // listener is added and loadMoreData is never triggered.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both values are re-read on every scroll event because the item count grows
                    // as pages and the footer are added.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager
                            .findLastVisibleItemPosition();

                    Log.e("TAG", linearLayoutManager.findFirstVisibleItemPosition() + "==1==");
                    // Example: with 20 items and row 15 the last visible one, 20 <= 15 + 5
                    // triggers a request; with row 14 last visible, 20 <= 19 fails and nothing
                    // happens.
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    //最底部itemview
    public class MyProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * findViewById yields null when item_footer has no pro_bar, which is why onBindViewHolder
         * checks it before use.
         */
        private final ProgressBar pro_bar;


        public MyProgressViewHolder(View itemView) {
            super(itemView);
            pro_bar = itemView.findViewById(R.id.pro_bar);
        }
    }

    //自定义viewholder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView shop_name;
        ImageView shop_category_image;
        TextView shop_order_refund_id;
        TextView date_add;
        TextView date_close;
        TextView status_name;
        Button confirm_btn, btn_4, btn_3;
        TextView order_content_1;
        TextView format_total_price;
        TextView unread_msg_number;
        LinearLayout toShop;

        RelativeLayout first_layout, second_layout;
        RelativeLayout bottom_layout, confirm_layout;

        Button button, cancle;

        /**
         * Each click listener reads the holder's current adapter position at click time rather
         * than the position it was bound at, and skips NO_POSITION, which the holder reports while
         * it is not attached to a valid position.
         */
        public MyViewHolder(View convertView) {
            super(convertView);

            shop_name = convertView.findViewById(R.id.order_store_name); // 商家名
            shop_category_image = convertView.findViewById(R.id.image_url); // 商品图片
            shop_order_refund_id = convertView.findViewById(R.id.order_no); // 订单编号
            bottom_layout = convertView.findViewById(R.id.bottom_layout);       //底栏
            date_add = convertView.findViewById(R.id.order_time); // 申请时间
            date_close = convertView.findViewById(R.id.close_time); // 关闭时间
            status_name = convertView.findViewById(R.id.status); // 状态
            confirm_btn = convertView.findViewById(R.id.confirm_btn);  //上传凭证
            confirm_layout = convertView.findViewById(R.id.confirm_layout);  //上传凭证
            unread_msg_number = convertView.findViewById(R.id.unread_msg_number);  //未读消息条数
            btn_3 = convertView.findViewById(R.id.btn_3);  //撤销投诉    协商    解除
            btn_4 = convertView.findViewById(R.id.btn_4);  //退货详情
            button = convertView.findViewById(R.id.btn_2);  //申请
            cancle = convertView.findViewById(R.id.btn_1);  //取消
            order_content_1 = convertView.findViewById(R.id.order_content_1); // 商品名
            format_total_price = convertView.findViewById(R.id.order_price); // 价格.币种
            toShop = convertView.findViewById(R.id.toShop);    //跳转商家

            first_layout = convertView.findViewById(R.id.first_layout);    //投诉layout
            second_layout = convertView.findViewById(R.id.second_layout);    //退款layout

            //凭证上传
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && shopOrderRefundsBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The id is taken from the list entry at the clicked position, so it
                        // matches the row as currently shown even after inserts or removals.
                        mOnClickListener.toConfirmBank(shopOrderRefundsBeanList.get(getAdapterPosition()).getShop_order_refund_id());
                    }
                }
            });
            // 撤销
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && shopOrderRefundsBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.cancle(shopOrderRefundsBeanList.get(getAdapterPosition()).getShop_order_refund_id());
                    }
                }
            });
            //退款详情
            btn_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && shopOrderRefundsBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.toAmount(shopOrderRefundsBeanList.get(getAdapterPosition()).getShop_order_refund_id());
                    }
                }
            });
            //协商
            btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && shopOrderRefundsBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.toNegotiate(shopOrderRefundsBeanList.get(getAdapterPosition()).getShop_order_refund_id());
                    }
                    // Independent of the check above: rows whose position is below count call
                    // disband in addition to toNegotiate.
                    if (mOnClickListener != null && getAdapterPosition() < count) {
                        mOnClickListener.disband();
                    }
                }
            });
            //申请//解除//投诉
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && shopOrderRefundsBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Passes the entry's intervened value alongside the id so the listener can
                        // tell which label the button was showing.
                        mOnClickListener.applyJoin(shopOrderRefundsBeanList.get(getAdapterPosition()).getShop_order_refund_id(), shopOrderRefundsBeanList.get(getAdapterPosition()).getIntervened());
                    }
                }
            });
            //跳转商家详情
            toShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && shopOrderRefundsBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.toBusInfor(shopOrderRefundsBeanList.get(getAdapterPosition()).getShop_id());
                    }
                }
            });
            // 协商历史
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null && shopOrderRefundsBeanList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.toNegotiate(shopOrderRefundsBeanList.get(getAdapterPosition()).getShop_order_refund_id());
                    }
                    if (mOnClickListener != null && getAdapterPosition() < count) {
                        mOnClickListener.disband();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_ITEM gets the footer holder.
        RecyclerView.ViewHolder holder = null;
        if(viewType == VIEW_ITEM){
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_refund, parent, false);
            holder = new MyViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            holder = new MyProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder){
            // Non-null here, since MyViewHolder rows come only from entries that getItemViewType
            // marked as VIEW_ITEM.
            ShopOrderRefunds.DataBean.ShopOrderRefundsBean shopOrderRefundsBean = shopOrderRefundsBeanList.get(position);

            // Section headers: with count 3, row 0 shows first_layout, row 3 shows second_layout,
            // and rows 1, 2 and 4 onward show neither; with count 0 both stay hidden.
            if (count>0){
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

            }else {
                ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
            }

            // Holders are recycled, so the branches reset views a previous row may have changed:
            // pending_refund shows the bottom bar with btn_3 and cancel, canceled shows only the
            // close time, and any other status shows the details button.
            if (shopOrderRefundsBean.getStatus().equals("pending_refund")) {//撤销
                ((MyViewHolder) holder).bottom_layout.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).date_close.setVisibility(View.GONE);
                ((MyViewHolder) holder).btn_4.setVisibility(View.GONE);
                ((MyViewHolder) holder).btn_3.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).cancle.setVisibility(View.VISIBLE);

            } else if (shopOrderRefundsBean.getStatus().equals("canceled")) {
                ((MyViewHolder) holder).bottom_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).date_close.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).bottom_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).date_close.setVisibility(View.GONE);
                ((MyViewHolder) holder).btn_4.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).btn_3.setVisibility(View.GONE);
                ((MyViewHolder) holder).cancle.setVisibility(View.GONE);
            }
            // Intervened "0" hides the apply button, while "1" and "2" show it with different
            // string resources as its label.
            if (shopOrderRefundsBean.getIntervened().equals("0")) {
                ((MyViewHolder) holder).button.setVisibility(View.GONE);
            } else if (shopOrderRefundsBean.getIntervened().equals("1")) {
                ((MyViewHolder) holder).button.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).button.setText(mContext.getResources().getString(R.string.interventional));
            } else if (shopOrderRefundsBean.getIntervened().equals("2")) {
                ((MyViewHolder) holder).button.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).button.setText(mContext.getResources().getString(R.string.app_interventional));

            }
            ((MyViewHolder) holder).shop_name.setText(shopOrderRefundsBean.getShop_name());
            ((MyViewHolder) holder).shop_order_refund_id.setText(mContext.getResources().getString(R.string.refund_id) + shopOrderRefundsBean.getShop_order_refund_id());
            ((MyViewHolder) holder).format_total_price.setText(shopOrderRefundsBean.getFormat_total_price());
            ((MyViewHolder) holder).status_name.setText(shopOrderRefundsBean.getStatus_name());
            ((MyViewHolder) holder).date_add.setText(mContext.getResources().getString(R.string.application_time) + shopOrderRefundsBean.getDate_added());
            ((MyViewHolder) holder).date_close.setText(mContext.getResources().getString(R.string.close_time) + ":" + shopOrderRefundsBean.getDate_closed());

            // Builds one HTML line per product: a product named Shoe with quantity 2 becomes Shoe,
            // four spaces, a gray "   x2" and a line break, then Html.fromHtml renders the whole
            // string.
            StringBuffer stringBuffer = new StringBuffer();
            for (int j = 0; j < shopOrderRefundsBean.getShop_products().size(); j++) {
                stringBuffer.append(shopOrderRefundsBean.getShop_products().get(j).getShop_product_name())
                        .append("    ")
                        .append("<font color=gray>").append("   x")
                        .append(shopOrderRefundsBean.getShop_products().get(j).getQuantity())
                        .append("</font>")
                        .append("<br>");
            }
            ((MyViewHolder) holder).order_content_1.setText(Html.fromHtml(stringBuffer.toString()));
            // Loads the category image into the row's ImageView through the project's Glide
            // helper.
            GlideUtil.imageLoad(((MyViewHolder) holder).shop_category_image,shopOrderRefundsBean.getShop_category_image());
                } else if (holder instanceof MyProgressViewHolder) {
                    // Indeterminate mode keeps the footer spinner animating without a progress
                    // value.
                    if (((MyProgressViewHolder) holder).pro_bar!= null){
                        ((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
            }
        }

    }

    /**
     * The count includes the null footer entry when present, so the footer occupies a real adapter
     * position.
     */
    @Override
    public int getItemCount() {
        // 为空时返回0 (防止空指针)
        return null == shopOrderRefundsBeanList ? 0 : shopOrderRefundsBeanList.size();
    }

    //接口回调
    public interface RecyclerOnClickListener {
        void toConfirmBank(String id);   // 上传凭证

        void cancle(String id);//撤销投诉

        void toAmount(String id);// 退款详情

        void toNegotiate(String id);//协商

        /**
         * way carries the entry's intervened value, as passed from the apply button.
         */
        void applyJoin(String id, String way);//申请

        void toBusInfor(String id);// 跳转商家
        /**
         * Takes no id; it fires from row and btn_3 clicks on positions below count.
         */
        void disband();//解除原因弹框
    }

    /**
     * 需要判断item类型==null 说明已经滑到底部需要展示最底部view
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry marks the footer row; RecyclerView only calls this for positions below
        // getItemCount, which is 0 for a null list, so the list is non-null here.
        return shopOrderRefundsBeanList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
}
