/*
 * Shows after-sale refund orders in a RecyclerView as one card per order, followed by a single
 * footer row that reports paging state. Callers pass the backing list to the constructor, grow or
 * replace it through addData, and move the footer between states with changeState; each of these
 * redraws the whole list. Each card fills its texts from the order bean, shows only the action
 * buttons whose flag is "1", and nests an adapter for that order's goods. Taps on buttons or on
 * the goods list go to the BottomRadioButtonListner set by the caller, with the refund id and
 * sometimes the order id; with no listener set, taps do nothing.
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
import com.b22b.bean.CustomerAfterSaleBean;
import com.example.view.MyListView;

import java.util.List;

/**
 * Mixes two row types in one adapter, so it extends the raw RecyclerView.Adapter and tells the
 * holders apart with instanceof when binding.
 */
public class CustomerAfterSaleAdapter extends RecyclerView.Adapter {
    private FragmentActivity av;
    /**
     * Backing list, the same instance the caller passed in; addData changes it in place, so the
     * caller's list changes too.
     */
    private List<CustomerAfterSaleBean.DataBean.B2bRefundOrdersBean> list;
    private int LOADMORE = 1;
    static final int PULL_LOAD_MORE = 0;           // 上拉加载更多状态
    static final int LOADING_MORE = 1;           // 正在加载中
    static final int NO_MORE = 2;           // 未有更多

    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder; any type other than
     * TYPE_ITEM creates a footer.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOTER = 1;
    /**
     * Starts at 3, which matches none of the footer states, so until changeState is first called
     * the footer binding falls to the default branch and changes no footer view.
     */
    int footer_state = 3;
    private FootViewHolder mFootViewHolder;
    private Boolean isProducter = false;

    public CustomerAfterSaleAdapter(FragmentActivity av, List<CustomerAfterSaleBean.DataBean.B2bRefundOrdersBean> list, Boolean isProducter) {
        this.av = av;
        this.list = list;
        this.isProducter = isProducter;
    }
    @Override
    public int getItemCount() {
        // One extra slot for the footer: three orders give a count of 4, with the footer at
        // position 3. A null list gives 0, so not even the footer is shown.
        return list == null ? 0 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with an empty list the count is 1 and position 0
        // is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Expects PULL_LOAD_MORE, LOADING_MORE or NO_MORE; notifyDataSetChanged rebinds every row, not
     * only the footer, which is how the new state reaches onBindViewHolder.
     */
    public void changeState(int status) {
        this.footer_state = status;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of orders, or replaces the current orders when isClean is true. A null mlist
     * appends nothing. With isClean, a null mlist still clears the list, and the list is redrawn
     * empty.
     */
    public void addData(List<CustomerAfterSaleBean.DataBean.B2bRefundOrdersBean> mlist, boolean isClean) {
        if (!isClean) {//如果不是下拉刷新
            if (mlist != null) {
                list.addAll(mlist);
                notifyDataSetChanged();
            }
        } else {
            // Clearing before adding makes a refresh replace the earlier pages rather than
            // stacking the new page after them.
            list.clear();
            if (mlist != null) {
                list.addAll(mlist);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View inflate = null;
        // 进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_ITEM) {
            // Item rows are inflated with no parent, so the root layout params in the item XML are
            // not applied; the footer passes parent with attachToRoot false, because RecyclerView
            // attaches the view itself.
            inflate = LayoutInflater.from(av).inflate(R.layout.item_producter_aftersalse_adapter, null, false);
            holder = new ProducterAfterSaleHolder(inflate);
        } else {
            inflate = LayoutInflater.from(av).inflate(R.layout.item_recicler_footer_adapter, parent, false);
            holder = new FootViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof ProducterAfterSaleHolder) {
            final ProducterAfterSaleHolder viewHolder = ((ProducterAfterSaleHolder) holder1);
            // Rows before the footer map one to one onto list indexes; the footer never enters
            // this branch, so position stays within the list.
            final CustomerAfterSaleBean.DataBean.B2bRefundOrdersBean b2bRefundOrdersBean = list.get(position);
            final List<CustomerAfterSaleBean.DataBean.B2bRefundOrdersBean.B2bRefundOrderProductsBean> detailList = b2bRefundOrdersBean.getB2b_refund_order_products();
            // The ids are held in finals for the click listeners below, which also keep the
            // position as it was at bind time.
            final String refundId = b2bRefundOrdersBean.getB2b_refund_order_id();
            final String b2b_order_id = b2bRefundOrdersBean.getB2b_order_id();
            //赋值   退款 status_name      售后单号   b2b_refund_order_id
            viewHolder.mTvRefunding.setText(b2bRefundOrdersBean.getStatus_name());
            viewHolder.mTvRefundNumber.setText(av.getString(R.string.return_no));
            viewHolder.mTvMunber.setText(b2bRefundOrdersBean.getB2b_refund_order_id());
            //赋值   产品总数  products_count
            viewHolder.mTvTotalCounts.setText(String.format(av.getString(R.string.all_commodity), b2bRefundOrdersBean.getProducts_count()));
            //赋值   退款金额   total
            viewHolder.mTextViewTotalPrice.setText(av.getString(R.string.refund_amount));
            viewHolder.mSetTvTotalPrice.setText(b2bRefundOrdersBean.getTotal());
            // Each action button is shown only when its flag is exactly "1"; a null or any other
            // flag hides it. The GONE branch is needed because holders are recycled: without it, a
            // button shown for an earlier order would stay visible on this card.
            if ("1".equals(b2bRefundOrdersBean.getBtn_process())) {
                viewHolder.mBtnProcess.setVisibility(View.VISIBLE);
                viewHolder.mBtnProcess.setText(av.getString(R.string.shouhou_jingcheng));
                viewHolder.mBtnProcess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner != null) {
                            // Process and consult callbacks receive the order id as well as the
                            // refund id and position.
                            bottomRadioButtonListner.setBtnProcessListener(refundId, position, b2b_order_id);
                        }
                    }
                });
            } else {
                viewHolder.mBtnProcess.setVisibility(View.GONE);
            }
            if ("1".equals(b2bRefundOrdersBean.getBtn_consult())) {
                viewHolder.mBtnConsult.setVisibility(View.VISIBLE);
                viewHolder.mBtnConsult.setText(av.getString(R.string.xieshang));
                viewHolder.mBtnConsult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner != null) {
                            bottomRadioButtonListner.setBtnConsultListener(refundId, position, b2b_order_id);
                        }
                    }
                });
            } else {
                viewHolder.mBtnConsult.setVisibility(View.GONE);
            }
            if ("1".equals(b2bRefundOrdersBean.getBtn_intervention())) {
                viewHolder.mBtnIntervention.setVisibility(View.VISIBLE);
                viewHolder.mBtnIntervention.setText(av.getString(R.string.shenqing_jieru));
                viewHolder.mBtnIntervention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner != null) {
                            // Intervention, delete and cancel callbacks get only the refund id and
                            // position, not the order id.
                            bottomRadioButtonListner.setBtnInterventionListener(refundId, position);
                        }
                    }
                });
            } else {
                viewHolder.mBtnIntervention.setVisibility(View.GONE);
            }
            if ("1".equals(b2bRefundOrdersBean.getBtn_delete())) {
                viewHolder.mBtnDelete.setVisibility(View.VISIBLE);
                viewHolder.mBtnDelete.setText(av.getString(R.string.delete));
                viewHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner != null) {
                            bottomRadioButtonListner.setBtnDeletListener(refundId, position);
                        }
                    }
                });
            } else {
                viewHolder.mBtnDelete.setVisibility(View.GONE);
            }
            // The button held as mBtnConfirm is driven by the btn_cancel flag, shows the cancel
            // label, and reports through setBtnConfirmListener.
            if ("1".equals(b2bRefundOrdersBean.getBtn_cancel())) {
                viewHolder.mBtnConfirm.setVisibility(View.VISIBLE);
                viewHolder.mBtnConfirm.setText(av.getString(R.string.cancel));
                viewHolder.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomRadioButtonListner != null) {
                            bottomRadioButtonListner.setBtnConfirmListener(refundId, position);
                        }
                    }
                });
            } else {
                viewHolder.mBtnConfirm.setVisibility(View.GONE);
            }
            // A new goods adapter is built on every bind, holding only this order's product list.
            CustomerDetailGoodsAdapter detailGoodsAdapter = new CustomerDetailGoodsAdapter(av, detailList);
            viewHolder.mRecyclerView.setAdapter(detailGoodsAdapter);
            viewHolder.mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (bottomRadioButtonListner != null) {
                        bottomRadioButtonListner.setCustomerListviewListener(refundId, b2b_order_id);
                    }
                }
            });
        } else if (holder1 instanceof FootViewHolder) {

            FootViewHolder mFootViewHolder = (FootViewHolder) holder1;
            // A footer at position 0 means the order list is empty, so the loading area and the
            // no-more text are both hidden whatever footer_state holds.
            if (position == 0) {
                mFootViewHolder.linearlayout.setVisibility(View.GONE);
                mFootViewHolder.mHave_no_more.setVisibility(View.GONE);
            } else {
                // PULL_LOAD_MORE shows a prompt without a spinner, LOADING_MORE adds the spinner
                // with a loading text, and NO_MORE swaps the loading area for the no-more text.
                // Any other value, such as the initial 3, changes nothing, so the footer keeps
                // whatever visibility its views last had.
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
                    default:
                        break;
                }
            }


        }
    }

    /**
     * Holds the views of one order card, looked up once per holder so that binding does not search
     * the view tree again.
     */
    public class ProducterAfterSaleHolder extends RecyclerView.ViewHolder {
        private final MyListView mRecyclerView;
        private final RadioButton mBtnProcess;
        private final RadioButton mBtnIntervention;
        private final RadioButton mBtnDelete;
        private final RadioButton mBtnConsult;
        private final RadioButton mBtnConfirm;
        private final TextView mSetTvTotalPrice;
        private final TextView mTextViewTotalPrice;
        private final TextView mTvTotalCounts;
        private final TextView mTvRefunding;
        private final TextView mTvRefundNumber;
        private final TextView mTvMunber;

        public ProducterAfterSaleHolder(View itemView) {
            super(itemView);
            mTvRefunding = (TextView) itemView.findViewById(R.id.tv_refunding);   // 退款
            mTvRefundNumber = (TextView) itemView.findViewById(R.id.tv_refund_number);// 售后单号
            mTvMunber = (TextView) itemView.findViewById(R.id.tv_munber);//  编号
            mRecyclerView = (MyListView) itemView.findViewById(R.id.recyclerView);
            // Scrollbars and fast scroll are turned off on the goods list nested inside each card.
            mRecyclerView.setVerticalScrollBarEnabled(false);
            mRecyclerView.setFastScrollEnabled(false);
            mTvTotalCounts = (TextView) itemView.findViewById(R.id.tv_total_counts);
            mTextViewTotalPrice = (TextView) itemView.findViewById(R.id.textView_total_price);   // 退款金额
            mSetTvTotalPrice = (TextView) itemView.findViewById(R.id.set_tv_total_price);
            mBtnConfirm = (RadioButton) itemView.findViewById(R.id.btn_confirm);
            mBtnConsult = (RadioButton) itemView.findViewById(R.id.btn_consult);
            mBtnDelete = (RadioButton) itemView.findViewById(R.id.btn_delete);
            mBtnIntervention = (RadioButton) itemView.findViewById(R.id.btn_intervention);
            mBtnProcess = (RadioButton) itemView.findViewById(R.id.btn_process);
        }
    }

    /**
     * Public and null by default; every click handler checks it for null before calling, so taps
     * made before setBottomRadioButtonListner is called do nothing.
     */
    public BottomRadioButtonListner bottomRadioButtonListner = null;

    public void setBottomRadioButtonListner(BottomRadioButtonListner bottomRadioButtonListners) {
        this.bottomRadioButtonListner = bottomRadioButtonListners;
    }

    /**
     * One callback per card action plus one for taps on the goods list; every callback but the
     * goods-list one gets the card's position.
     */
    public interface BottomRadioButtonListner {
        void setBtnConfirmListener(String refundId, int position);

        void setBtnConsultListener(String refundId, int position, String b2b_order_id);

        void setBtnDeletListener(String refundId, int position);


        void setBtnInterventionListener(String refundId, int position);


        void setBtnProcessListener(String refundId, int position, String b2b_order_id);

        void setCustomerListviewListener(String refundId, String b2b_order_id);
    }


    /**
     * Views of the single footer row: a loading area holding the spinner and prompt text, plus a
     * separate no-more text that replaces it in the NO_MORE state.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar mProgressBar;
        private final TextView mTextView;
        private final TextView mHave_no_more;
        private LinearLayout linearlayout;

        public FootViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.item_pb);
            mTextView = (TextView) itemView.findViewById(R.id.texview_LoadingMore);
            linearlayout = (LinearLayout) itemView.findViewById(R.id.up_loading_more);
            mHave_no_more = (TextView) itemView.findViewById(R.id.have_no_more);
        }
    }
}
