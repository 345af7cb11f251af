/*
 * Shows after-sale refund orders in a RecyclerView, one card per order plus a single footer row
 * that reports paging state. Each card is filled from a refund bean: status, refund number,
 * product count, total, a nested product list and up to five action buttons. The buttons are shown
 * only when the bean's flag is "1". Clicks are passed to one registered BottomRadioButtonListner,
 * along with the order ids and the adapter position. The hosting screen feeds pages through
 * addData and moves the footer through its states with changeState, and both methods redraw the
 * whole list.
 */
package com.b22b.adpter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.ProducterrAfterSaleBean;
import com.example.view.MyListView;

import java.util.List;

/**
 * Two view types share one position space: positions 0 to list.size()-1 are orders, and the final
 * position is always the footer.
 */
public class ProducterAfterSaleAdapter extends RecyclerView.Adapter{

    private FragmentActivity av;
    /**
     * Held by reference, not copied, so addData's clear and addAll also change the caller's list
     * object.
     */
    private List<ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean> list;

    private int LOADMORE = 1;

    /**
     * 正常状态
     */
    static final int PULL_LOAD_MORE = 0;
    /**
     * 正在加载
     */
    static final int LOADING_MORE = 1;

    /**
     * 没有更多数据了
     */
    static final int NO_MORE = 2;

    /**
     * Row kinds returned by getItemViewType and checked in onCreateViewHolder; the footer is
     * chosen by position, never by data.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOTER = 1;

    /**
     * Starts at 3, which matches none of PULL_LOAD_MORE, LOADING_MORE or NO_MORE, so the footer
     * keeps its inflated layout visibility until changeState sets a known value.
     */
    int footer_state = 3;

    private FootViewHolder mFootViewHolder;
    private Boolean isProducter=false;
    public ProducterAfterSaleAdapter(FragmentActivity av, List<ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean> list,Boolean isProducter) {
        this.av = av;
        this.list = list;
        this.isProducter =isProducter;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer. With 3 orders the count is 4 and the footer sits at position
        // 3. With an empty list the count is 1 and the footer sits at position 0. A null list
        // gives 0 rows, with no footer.
        return list == null ? 0 : list.size() + 1;
    }

    /**
     * 获取Item类型
     *
     * @param position 位置
     * @return item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 orders, position 3 gives 3 + 1 == 4, so it
        // is TYPE_FOOTER; positions 0 to 2 give TYPE_ITEM.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 更改FootView的样式
     *
     * @param state state
     */
    public void changeState(int state) {
        footer_state = state;
        // A full refresh rebinds every row, which is how the footer picks up the new footer_state
        // in onBindViewHolder.
        notifyDataSetChanged();
    }
    /**
     * 添加删数据
     * @param datas
     * @param isClean
     */
    public void addData(List<ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean> datas, boolean isClean) {
        // Append mode: a null page is ignored and no redraw happens, so the rows already shown
        // stay as they are.
        if (!isClean) {
            if (datas != null) {
                list.addAll(datas);
                notifyDataSetChanged();
            }
        } else {
            // The list is cleared even when datas is null, and then redrawn.
            list.clear();
            if (datas != null) {
                list.addAll(datas);
            }
            notifyDataSetChanged();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        if (viewType == TYPE_ITEM) {
            // Order cards use the after-sale item layout and are bound through
            // ProducterAfterSaleHolder; every other view type gets the footer layout.
            View view = LayoutInflater.from(av).inflate(R.layout.item_producter_aftersalse_adapter, null, false);
            mViewHolder = new ProducterAfterSaleHolder(view);
        } else {
            mViewHolder = new FootViewHolder(LayoutInflater.from(av).inflate(R.layout.item_recicler_footer_adapter, parent, false));
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProducterAfterSaleHolder){
            final ProducterAfterSaleHolder viewHolder= (ProducterAfterSaleHolder) holder;
            // Safe to index here because getItemViewType gives TYPE_ITEM only for positions below
            // list.size().
            final ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean b2bRefundOrdersBean = list.get(position);
            List<ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean.B2bRefundOrderProductsBean> detailList = b2bRefundOrdersBean.getB2b_refund_order_products();
            // The ids are copied into final locals so the click listeners below can capture them
            // for this row.
            final String refundId = b2bRefundOrdersBean.getB2b_refund_order_id();
            final String b2b_order_id = b2bRefundOrdersBean.getB2b_order_id();
            viewHolder.mTvRefunding.setText(b2bRefundOrdersBean.getStatus_name());
            viewHolder.mTvRefundNumber.setText(av.getString(R.string.return_no));
            viewHolder.mTvMunber.setText(b2bRefundOrdersBean.getB2b_refund_order_id());
            viewHolder.mTvTotalCounts.setText(String.format(av.getString(R.string.all_commodity), b2bRefundOrdersBean.getProducts_count()));
            viewHolder.mTextViewTotalPrice.setText(av.getString(R.string.refund_amount));
            viewHolder.mSetTvTotalPrice.setText(b2bRefundOrdersBean.getTotal());

            // Each button follows the same pattern: shown with its label and a fresh click
            // listener when the flag is exactly "1", otherwise GONE. The GONE branch matters
            // because holders are reused, and a button left visible by an earlier row would
            // otherwise show on this one.
            if ("1".equals(b2bRefundOrdersBean.getBtn_process())){
                viewHolder.mBtnProcess.setVisibility(View.VISIBLE);
                viewHolder.mBtnProcess.setText(av.getString(R.string.shouhou_jingcheng));
                viewHolder.mBtnProcess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, not at bind time, so a
                        // listener registered after binding still receives the clicks. While it is
                        // null, clicks do nothing.
                        if (bottomRadioButtonListner!=null){
                            // Process and consult also pass b2b_order_id; intervention, delete and
                            // confirm pass only the refund id and position.
                            bottomRadioButtonListner.setBtnProcessListener(refundId,position,b2b_order_id);
                        }
                    }
                });
            }else {
                viewHolder.mBtnProcess.setVisibility(View.GONE);
            }
            if ("1".equals(b2bRefundOrdersBean.getBtn_consult())){
                viewHolder.mBtnConsult.setVisibility(View.VISIBLE);
                viewHolder.mBtnConsult.setText(av.getString(R.string.xieshang));
                viewHolder.mBtnConsult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner!=null){
                            bottomRadioButtonListner.setBtnConsultListener(refundId,position,b2b_order_id);
                        }
                    }
                });
            }else {
                viewHolder.mBtnConsult.setVisibility(View.GONE);
            }
            if ("1".equals(b2bRefundOrdersBean.getBtn_intervention())){
                viewHolder.mBtnIntervention.setVisibility(View.VISIBLE);
                viewHolder.mBtnIntervention.setText(av.getString(R.string.shenqing_jieru));
                viewHolder.mBtnIntervention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner!=null){
                            bottomRadioButtonListner.setBtnInterventionListener(refundId,position);
                        }
                    }
                });
            }else {
                viewHolder.mBtnIntervention.setVisibility(View.GONE);
            }
            if ("1".equals(b2bRefundOrdersBean.getBtn_delete())){
                viewHolder.mBtnDelete.setVisibility(View.VISIBLE);
                viewHolder.mBtnDelete.setText(av.getString(R.string.delete));
                viewHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner!=null){
                            bottomRadioButtonListner.setBtnDeletListener(refundId,position);
                        }
                    }
                });
            }else {
                viewHolder.mBtnDelete.setVisibility(View.GONE);
            }
            if ("1".equals(b2bRefundOrdersBean.getBtn_confirm())){
                viewHolder.mBtnConfirm.setVisibility(View.VISIBLE);
                viewHolder.mBtnConfirm.setText(av.getString(R.string.tongyi_shouhou));
                viewHolder.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner!=null){
                            bottomRadioButtonListner.setBtnConfirmListener(refundId,position);
                        }
                    }
                });
            }else {
                viewHolder.mBtnConfirm.setVisibility(View.GONE);
            }
            // A new inner adapter is built on every bind, so a reused card always shows this
            // order's products, not those of the row it showed before.
            DetailGoodsAdapter detailGoodsAdapter = new DetailGoodsAdapter(av,detailList);
            viewHolder.mRecyclerView.setAdapter(detailGoodsAdapter);
            viewHolder.mRecyclerView.setVerticalScrollBarEnabled(false); //垂直滚动条
            viewHolder.mRecyclerView.setFastScrollEnabled(false);
            // Tapping any product in the inner list reports only the refund id and order id; the
            // inner position and id arguments are not passed on.
            viewHolder.mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (bottomRadioButtonListner!=null){
                        bottomRadioButtonListner.setListviewOnitemListener(refundId,b2b_order_id);
                    }
                }
            });
        }else if (holder instanceof FootViewHolder){
            FootViewHolder mFootViewHolder = (FootViewHolder) holder;
            // Position 0 can only be the footer when the list is empty, so both the load-more area
            // and the no-more text are hidden, whatever footer_state is.
            if (position == 0) {
                mFootViewHolder.linearlayout.setVisibility(View.GONE);
                mFootViewHolder.mHave_no_more.setVisibility(View.GONE);
            } else {
                // PULL_LOAD_MORE shows the prompt text without the spinner, LOADING_MORE shows the
                // spinner and the loading text, and NO_MORE swaps the whole load-more area for the
                // no-more text.
                switch (footer_state) {
                    case PULL_LOAD_MORE:
                        mFootViewHolder.linearlayout.setVisibility(View.VISIBLE);
                        mFootViewHolder.mProgressBar.setVisibility(View.GONE);
                        mFootViewHolder.mTextView.setVisibility(View.VISIBLE);
                        mFootViewHolder.mTextView.setText(av.getString(R.string.uptotop));
                        mFootViewHolder.mHave_no_more.setVisibility(View.GONE);
                        break;
                    case LOADING_MORE:
                        mFootViewHolder.linearlayout.setVisibility(View.VISIBLE);
                        mFootViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                        mFootViewHolder.mTextView.setVisibility(View.VISIBLE);
                        mFootViewHolder.mTextView.setText(av.getString(R.string.isloading));
                        mFootViewHolder.mHave_no_more.setVisibility(View.GONE);
                        break;
                    case NO_MORE:
                        mFootViewHolder.linearlayout.setVisibility(View.GONE);
                        mFootViewHolder.mProgressBar.setVisibility(View.GONE);
                        mFootViewHolder.mTextView.setVisibility(View.GONE);
                        mFootViewHolder.mHave_no_more.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


    /**
     * View lookups for one refund card, done once per holder so binding only sets text, visibility
     * and listeners.
     */
    public class ProducterAfterSaleHolder extends RecyclerView.ViewHolder {

        private final TextView mTvRefunding;
        private final TextView mTvRefundNumber;
        private final TextView mTvMunber;
        /**
         * Despite its name this is a MyListView, which uses an AdapterView-style item click
         * listener and receives a DetailGoodsAdapter.
         */
        private final MyListView mRecyclerView;
        private final TextView mTvTotalCounts;
        private final TextView mTextViewTotalPrice;
        private final TextView mSetTvTotalPrice;
        /**
         * The five action buttons are RadioButtons used as tappable labels; onBindViewHolder sets
         * their text, visibility and listeners.
         */
        private final RadioButton mBtnConfirm;
        private final RadioButton mBtnConsult;
        private final RadioButton mBtnDelete;
        private final RadioButton mBtnIntervention;
        private final RadioButton mBtnProcess;
        
        public ProducterAfterSaleHolder(View itemView) {
            super(itemView);
            mTvRefunding = (TextView) itemView.findViewById(R.id.tv_refunding);
            mTvRefundNumber = (TextView) itemView.findViewById(R.id.tv_refund_number);
            mTvMunber = (TextView) itemView.findViewById(R.id.tv_munber);
            mRecyclerView = (MyListView) itemView.findViewById(R.id.recyclerView);
            mTvTotalCounts = (TextView) itemView.findViewById(R.id.tv_total_counts);
            mTextViewTotalPrice = (TextView) itemView.findViewById(R.id.textView_total_price);
            mSetTvTotalPrice = (TextView) itemView.findViewById(R.id.set_tv_total_price);
            mBtnConfirm = (RadioButton) itemView.findViewById(R.id.btn_confirm);
            mBtnConsult = (RadioButton) itemView.findViewById(R.id.btn_consult);
            mBtnDelete = (RadioButton) itemView.findViewById(R.id.btn_delete);
            mBtnIntervention = (RadioButton) itemView.findViewById(R.id.btn_intervention);
            mBtnProcess = (RadioButton) itemView.findViewById(R.id.btn_process);

        }
    }

    /**
     * 自定义Recycleview FootViewHolder 实现无限加载更多布局
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar mProgressBar;
        private final TextView mTextView;
        private final TextView mHave_no_more;
        /**
         * 整个加载更多布局
         */
        private LinearLayout linearlayout;
        /**
         * Finds the spinner, loading text, no-more text and the load-more container that
         * onBindViewHolder toggles for each footer state.
         */
        public FootViewHolder(View view) {
            super(view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.item_pb);
            mTextView = (TextView) view.findViewById(R.id.texview_LoadingMore);
            linearlayout = (LinearLayout) view.findViewById(R.id.up_loading_more);
            mHave_no_more = (TextView) view.findViewById(R.id.have_no_more);
        }
    }
    /**
     * The single receiver for every button and product click; it is public and can also be
     * replaced through setBottomRadioButtonListner.
     */
    public BottomRadioButtonListner bottomRadioButtonListner =null;
    /**
     * The position passed to these callbacks is the position at bind time; it can go stale if rows
     * move without a rebind.
     */
    public interface BottomRadioButtonListner{
        void setBtnProcessListener(String refundId, int position, String b2b_order_id);
        void setBtnDeletListener(String refundId, int position);
        void setBtnConfirmListener(String refundId, int position);
        void setBtnConsultListener(String refundId, int position, String b2b_order_id);
        void setBtnInterventionListener(String refundId, int position);
        /**
         * Called from the nested product list, so it carries only the two ids and no adapter
         * position.
         */
        void setListviewOnitemListener(String b2b_refund_order_id, String b2b_order_id);
    }
    /**
     * Replaces any earlier listener; passing null turns all row clicks into no-ops.
     */
    public void setBottomRadioButtonListner(BottomRadioButtonListner bottomRadioButtonListner) {
        this.bottomRadioButtonListner=bottomRadioButtonListner;
    }
}
