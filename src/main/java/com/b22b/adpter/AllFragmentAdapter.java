/*
 * Shows order line rows in a RecyclerView, followed by one footer row, and groups consecutive rows
 * that share b2b_order_id into one visual order card. onBindViewHolder checks each row's
 * neighbours to decide whether the row opens a group (title block visible) and whether it closes
 * it (three-line, the layouts after it and the bottom divider visible). Before filling text it
 * reruns setTotalCountsAndMoney, which writes running quantity and price sums into the beans, so
 * the closing row of each group holds that order's totals. Action buttons appear only when the
 * bean's flag string is not "0", and their clicks go to the CustomerOrderListner; a tap on the
 * whole row sends the order id stored in the view tag to CustomerRedyclerItemOnclickListener.
 * addData replaces or appends rows, and changeState switches the footer display; both rebind
 * everything.
 */
package com.b22b.adpter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.B2BCustomerOrderBean;
import com.example.util.GlideUtil;

import java.util.List;

import me.shihao.library.XRadioGroup;

/**
 * The adapter is registered in onCreateViewHolder as the click listener of every item row view, so
 * one onClick handles all row taps.
 */
public class AllFragmentAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Backing rows, kept by reference from the constructor; addData mutates this same list and
     * setTotalCountsAndMoney writes totals into its beans. Grouping only compares neighbours, so
     * rows of one order must be adjacent to form one card.
     */
    private List<B2BCustomerOrderBean> list;
    /**
     * View type of the single footer row, which getItemViewType returns for the last adapter
     * position.
     */
    private int TYPE_FOOTER = 1;
    /**
     * View type of order rows, meaning every position before the footer.
     */
    private int TYPE_ITEM = 0;
    private RecyclerView mRecyclerView;//表示RecyclerView

    /**
     * Receiver of whole-row taps; it stays null until setCustomerRedyclerItemOnclickListener is
     * called, and until then onClick only logs.
     */
    private CustomerRedyclerItemOnclickListener customerRedyclerItemOnclickListener = null;
    /**
     * Receiver of action-button clicks, set through setCustomerOrderListner; the button handlers
     * built in onBindViewHolder call it directly, so it has to be set before any button is
     * clicked.
     */
    public CustomerOrderListner mCustomerOrderListner;

    /**
     * Footer states handled by the switch in onBindViewHolder and chosen by callers through
     * changeState.
     */
    static final int PULL_LOAD_MORE = 0;
    static final int LOADING_MORE = 1;
    static final int NO_MORE = 2;
    /**
     * Starts at 3, which matches none of the three cases, so until changeState is called the
     * switch leaves the footer views as they were inflated or last bound.
     */
    int footer_state = 3;

    /**
     * Stores the caller's list itself, not a copy, so outside changes to it appear on the next
     * rebind.
     */
    public AllFragmentAdapter(Activity activity, List<B2BCustomerOrderBean> list) {
        this.mContext = activity;
        this.list = list;
    }

    /**
     * Stores the footer state and rebinds every row, not just the footer; only PULL_LOAD_MORE,
     * LOADING_MORE and NO_MORE change what the footer shows.
     */
    public void changeState(int status) {
        this.footer_state = status;
        notifyDataSetChanged();
    }

    /**
     * 刷新或者加下一页数据的方法
     *
     * @param data
     * @param isClean,判断是刷新还是加载下一页的数据，true是刷新，false是加数据
     */
    public void addData(List<B2BCustomerOrderBean> data, boolean isClean) {
        // Append path for the next page: new rows go after the existing ones, so an order whose
        // rows continue across pages still forms one group when those rows end up adjacent. A null
        // page is ignored and nothing is rebound.
        if (!isClean) {
            if (data != null) {
                list.addAll(data);//把新的数据加进来
                notifyDataSetChanged();//刷新adapter
            }
        } else {//下拉刷新后，要先清空
            // Refresh path: the old rows are cleared only when a non-null replacement arrives, so
            // a null result keeps the current list on screen.
            if (data != null) {
                list.clear();
                list.addAll(data);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Order rows get the grouped order item layout and the adapter as click listener; any
        // other view type gets the footer layout.
        if (viewType == TYPE_ITEM) {
            // Inflated with no parent, so the XML root's layout_ attributes are not applied; the
            // footer below is inflated against parent with attachToRoot false.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_b2b_all_fragment_adapter, null);
            holder = new AllFragmentHolder(itemView);
            // Row taps reach onClick, which reads the order id tag set during binding.
            itemView.setOnClickListener(this);
            return holder;
        } else {
            holder = new footViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recicler_footer_adapter, parent, false));

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AllFragmentHolder) {
            // Stores the order id on the row view so the shared onClick can report which order was
            // tapped.
            holder.itemView.setTag(list.get(position).getB2b_order_id());
            // Visibility rule by neighbour: a row whose order id differs from the previous row's
            // (or that is first) opens a group and shows item_title; a row whose id differs from
            // the next row's (or that is last) closes it and shows the three-line, the two layouts
            // after it and the bottom divider. second_divider_line is shown on every row. Example
            // with ids A, A, B: row 0 shows only the title, row 1 only the closing block, and row
            // 2 both.
            if (position == 0 && list.size() == 1) {
                ((AllFragmentHolder) holder).item_title.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
            } else if (position == 0 && list.size() > 1) {//position为0且list有2个以上
                // First of several rows: it always opens a group, and it also closes the group
                // only when the second row belongs to another order.
                if (list.get(position + 1).getB2b_order_id().equals(list.get(position).getB2b_order_id())) {//下一个跟第一个相同
                    ((AllFragmentHolder) holder).item_title.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.GONE);
                    ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.GONE);
                    ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.GONE);
                    ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.GONE);
                } else {//下一个跟第一个不相同
                    ((AllFragmentHolder) holder).item_title.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                }
            } else if (position > 0 && list.size() > 1 && position < list.size() - 1) {//position大于0且不是list的最后一项
                // A middle row has both neighbours, so both comparisons count: being equal to the
                // previous row hides the title, and being equal to the next row hides the closing
                // block.
                if (list.get(position).getB2b_order_id().equals(list.get(position - 1).getB2b_order_id())) {//跟前一个item相同
                    // Inside a run on both sides: the title, top divider and closing block are all
                    // hidden, leaving only the second divider.
                    if (list.get(position + 1).getB2b_order_id().equals(list.get(position).getB2b_order_id())) {//当前的跟下一个相同
                        ((AllFragmentHolder) holder).item_title.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.GONE);
                    } else {
                        ((AllFragmentHolder) holder).item_title.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    }
                } else {//跟前一个不相同
                    // Starts a new order; the closing block is hidden only if the next row
                    // continues the same order.
                    if (list.get(position).getB2b_order_id().equals(list.get(position + 1).getB2b_order_id())) {//跟后一个相同
                        ((AllFragmentHolder) holder).item_title.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.GONE);
                        ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.GONE);
                    } else {//跟后一个不同
                        ((AllFragmentHolder) holder).item_title.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    }
                }

            } else if (position > 0 && position == (list.size() - 1)) {//position是list的最后一项
                // The last order row always closes its group because the footer follows it; the
                // title is shown only when the previous row is from another order.
                if (list.get(position).getB2b_order_id().equals(list.get(position - 1).getB2b_order_id())) {//如果当前item跟前一项相同
                    ((AllFragmentHolder) holder).item_title.setVisibility(View.GONE);
                    ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                } else {//如果当前item跟前一项不相同
                    ((AllFragmentHolder) holder).item_title.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                }
            }
            //调用计算总价和数量的算法
            setTotalCountsAndMoney();
            ((AllFragmentHolder) holder).item_first_button.setText(list.get(position).getBtn_process());
            // Each action button first gets the bean's flag string as its text, and the check is
            // made against that text: "0" hides the button, while any other value shows it,
            // replaces the text with the localized label and attaches a handler. The buttons below
            // repeat this pattern.
            if (((AllFragmentHolder) holder).item_first_button.getText().equals("0")) {
                ((AllFragmentHolder) holder).item_first_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) holder).item_first_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).item_first_button.setText(mContext.getResources().getString(R.string.btn_process));
                ((AllFragmentHolder) holder).item_first_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only this handler checks the clicked view for null before reporting.
                        if (view != null) {
                            // Reports the bind-time position together with that row's status name
                            // and order id; the bean is read when the click happens, not when the
                            // row is bound.
                            mCustomerOrderListner.setCustomerFirstRadListner(position, list.get(position).getStatus_name(), list.get(position).getB2b_order_id());
                        }

                    }
                });
            }
            ((AllFragmentHolder) holder).item_second_button.setText(list.get(position).getBtn_cancel());
            // Cancel flag from getBtn_cancel; unless it is "0", the button gets the
            // R.string.btn_cancel label and its clicks are routed to setCustomerSencondRadListner.
            if (((AllFragmentHolder) holder).item_second_button.getText().equals("0")) {
                ((AllFragmentHolder) holder).item_second_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) holder).item_second_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).item_second_button.setText(mContext.getString(R.string.btn_cancel));
                ((AllFragmentHolder) holder).item_second_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomerOrderListner.setCustomerSencondRadListner(position, list.get(position).getStatus_name(), list.get(position).getB2b_order_id());

                    }
                });
            }
            ((AllFragmentHolder) holder).item_three_button.setText(list.get(position).getBtn_pay_deposit());
            // Deposit-payment flag from getBtn_pay_deposit, shown unless it is "0", with the
            // R.string.btn_pay_deposit label.
            if (((AllFragmentHolder) holder).item_three_button.getText().equals("0")) {
                ((AllFragmentHolder) holder).item_three_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) holder).item_three_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).item_three_button.setText(mContext.getString(R.string.btn_pay_deposit));
                ((AllFragmentHolder) holder).item_three_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The only handler that also passes a price: the row's totalPrice as last
                        // refreshed by setTotalCountsAndMoney. On the closing row of a group this
                        // is the whole order's sum, for example 17.0 for rows of 2 × 3.5 and 1 ×
                        // 10.
                        mCustomerOrderListner.setCustomerThreeRadListner(position, list.get(position).getStatus_name(), list.get(position).getB2b_order_id(), list.get(position).getTotalPrice());

                    }
                });
            }
            ((AllFragmentHolder) holder).mItem_foure_button.setText(list.get(position).getBtn_pay_balance());

            // Balance-payment flag from getBtn_pay_balance; unless it is "0", the button is
            // labelled and routed to setCustomerFourRadListner.
            if (((AllFragmentHolder) holder).mItem_foure_button.getText().equals("0")) {
                ((AllFragmentHolder) holder).mItem_foure_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) holder).mItem_foure_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mItem_foure_button.setText(mContext.getString(R.string.btn_pay_balance));

                ((AllFragmentHolder) holder).mItem_foure_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomerOrderListner.setCustomerFourRadListner(position, list.get(position).getStatus_name(), list.get(position).getB2b_order_id());

                    }
                });
            }

            ((AllFragmentHolder) holder).mItem_five_button.setText(list.get(position).getBtn_cancel_pay());
            // Cancel-payment flag from getBtn_cancel_pay; unless it is "0", the button is labelled
            // and routed to setCustomerFiveRadListner.
            if (((AllFragmentHolder) holder).mItem_five_button.getText().equals("0")) {
                ((AllFragmentHolder) holder).mItem_five_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) holder).mItem_five_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mItem_five_button.setText(mContext.getString(R.string.btn_cancel_pay));

                ((AllFragmentHolder) holder).mItem_five_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomerOrderListner.setCustomerFiveRadListner(position, list.get(position).getStatus_name(), list.get(position).getB2b_order_id());

                    }
                });
            }

            ((AllFragmentHolder) holder).mItem_six_button.setText(list.get(position).getBtn_receipt());
            // Receipt flag from getBtn_receipt; unless it is "0", the button is labelled and
            // routed to setCustomerSixRadListner.
            if (((AllFragmentHolder) holder).mItem_six_button.getText().equals("0")) {
                ((AllFragmentHolder) holder).mItem_six_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) holder).mItem_six_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mItem_six_button.setText(mContext.getString(R.string.btn_receipt));

                ((AllFragmentHolder) holder).mItem_six_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomerOrderListner.setCustomerSixRadListner(position, list.get(position).getStatus_name(), list.get(position).getB2b_order_id());

                    }
                });
            }

            ((AllFragmentHolder) holder).mItem_seven_button.setText(list.get(position).getBtn_rating());
            // Rating flag from getBtn_rating; unless it is "0", the button is labelled and routed
            // to setCustomerSevenRadListner.
            if (((AllFragmentHolder) holder).mItem_seven_button.getText().equals("0")) {
                ((AllFragmentHolder) holder).mItem_seven_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) holder).mItem_seven_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mItem_seven_button.setText(mContext.getString(R.string.btn_rating));
                ((AllFragmentHolder) holder).mItem_seven_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomerOrderListner.setCustomerSevenRadListner(position, list.get(position).getStatus_name(), list.get(position).getB2b_order_id());

                    }
                });
            }

            ((AllFragmentHolder) holder).mItem_eight_button.setText(list.get(position).getBtn_refund());
            // Refund flag from getBtn_refund; unless it is "0", the button is labelled and routed
            // to setCustomerEightRadListner.
            if (((AllFragmentHolder) holder).mItem_eight_button.getText().equals("0")) {
                ((AllFragmentHolder) holder).mItem_eight_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) holder).mItem_eight_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mItem_eight_button.setText(mContext.getString(R.string.btn_refund));
                ((AllFragmentHolder) holder).mItem_eight_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomerOrderListner.setCustomerEightRadListner(position, list.get(position).getStatus_name(), list.get(position).getB2b_order_id());

                    }
                });
            }

            ((AllFragmentHolder) holder).mDeleteOrder.setText("" + list.get(position).getBtn_delete());
            // String concatenation turns a null flag into the text "null", so the explicit null
            // check is what hides the delete button when the bean has no delete flag; a "0" flag
            // hides it as it does for the other buttons.
            if (list.get(position).getBtn_delete() != null && !((AllFragmentHolder) holder).mDeleteOrder.getText().equals("0")) {
                ((AllFragmentHolder) holder).mDeleteOrder.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) holder).mDeleteOrder.setText(mContext.getString(R.string.delete));
                ((AllFragmentHolder) holder).mDeleteOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Delete passes only the position and order id, with no status name.
                        mCustomerOrderListner.deleteCustomerOrder(position, list.get(position).getB2b_order_id());

                    }
                });
            } else {
                ((AllFragmentHolder) holder).mDeleteOrder.setVisibility(View.GONE);
            }

            // The country image and, below, the product image are passed to GlideUtil.imageDown1
            // along with the bean's image values.
            GlideUtil.imageDown1(((AllFragmentHolder) holder).item_country_image, list.get(position).getB2b_country_image());
            ((AllFragmentHolder) holder).item_company_name.setText(list.get(position).getB2b_name());
            ((AllFragmentHolder) holder).item_wait_pay.setText(list.get(position).getStatus_name());
            ((AllFragmentHolder) holder).item_company_name.setText(list.get(position).getB2b_name());

            // Product name, attribute, price and quantity belong to each row; the total quantity
            // and total price set at the end come from the running sums, so they equal the order
            // totals only on the row that closes a group.
            GlideUtil.imageDown1(((AllFragmentHolder) holder).item_products_picture, list.get(position).getB2b_product_image());

            ((AllFragmentHolder) holder).item_products_name.setText(list.get(position).getB2b_product_name());

            ((AllFragmentHolder) holder).item_single_price.setText("x" + list.get(position).getPrice());
            ((AllFragmentHolder) holder).item_attribute.setText(list.get(position).getB2b_product_attribute_name());
            ((AllFragmentHolder) holder).item_single_price.setText(list.get(position).getCurrency_left_symbol() + list.get(position).getPrice());
            ((AllFragmentHolder) holder).item_single_products_quantity.setText("x" + list.get(position).getQuantity());
            ((AllFragmentHolder) holder).item_single_products_quantity.setText("x" + list.get(position).getQuantity());

            ((AllFragmentHolder) holder).item_all_total_quantity.setText(mContext.getString(R.string.gong) + list.get(position).getTotalCounts() + mContext.getString(R.string.tv_number_jian));
            ((AllFragmentHolder) holder).item_all_total_pice.setText(list.get(position).getCurrency_left_symbol() + list.get(position).getTotalPrice());

        } else if (holder instanceof footViewHolder) {
            // A footer at position 0 means there are no order rows, so neither the load-more block
            // nor the no-more text is shown.
            if (position == 0) {//如果刚进页面position=0,下标为0的item隐藏加载更多
                ((footViewHolder) holder).linearlayout.setVisibility(View.GONE);
                ((footViewHolder) holder).mHave_no_more.setVisibility(View.GONE);
            } else {
                // Only the three named states are handled; the initial value 3 or any other value
                // leaves the footer views unchanged.
                switch (footer_state) {
                    // Idle state: the load-more block shows the uptotop text with the spinner
                    // hidden.
                    case PULL_LOAD_MORE://可加载或者刷新状态
                        ((footViewHolder) holder).linearlayout.setVisibility(View.VISIBLE);//底部更多设置为显示
                        ((footViewHolder) holder).mProgressBar.setVisibility(View.GONE);//progressbar不显示
                        ((footViewHolder) holder).mTextView.setVisibility(View.VISIBLE);//文字显示uptotop
                        ((footViewHolder) holder).mTextView.setText(mContext.getString(R.string.uptotop));
                        ((footViewHolder) holder).mHave_no_more.setVisibility(View.GONE);
                        break;
                    // Loading state: the spinner and the isloading text are both visible.
                    case LOADING_MORE://加载更多状态
                        ((footViewHolder) holder).linearlayout.setVisibility(View.VISIBLE);//底部更多设置为显示
                        ((footViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);//progressbar开始转圈
                        ((footViewHolder) holder).mTextView.setVisibility(View.VISIBLE);//文字显示loading
                        ((footViewHolder) holder).mTextView.setText(mContext.getString(R.string.isloading));
                        ((footViewHolder) holder).mHave_no_more.setVisibility(View.GONE);
                        break;
                    // End state: the load-more block is hidden and only the no-more text is shown.
                    case NO_MORE://滑动到最后一条，隐藏加载更多，显示已经达到最后一条的提示
                        ((footViewHolder) holder).linearlayout.setVisibility(View.GONE);
                        ((footViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                        ((footViewHolder) holder).mTextView.setVisibility(View.GONE);
                        ((footViewHolder) holder).mHave_no_more.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Writes a running quantity and price into each bean and restarts the sums whenever the order
     * id differs from the previous row's, so the last row of each consecutive run holds that
     * order's totals. Example: A(2 × 3.5), A(1 × 10), B(4 × 1) gives counts 2, 3, 4 and prices
     * 7.0, 17.0, 4.0. It walks the whole list on every bind. Quantity and price are parsed with
     * Integer.parseInt and Double.parseDouble, so a non-numeric or null value throws.
     */
    private void setTotalCountsAndMoney() {
        for (int i = 0; i < list.size(); i++) {
            // The first row has no predecessor, so its totals are just its own quantity and
            // quantity × price.
            if (i == 0) {
                list.get(i).setTotalCounts(Integer.parseInt(list.get(0).getQuantity()));
                list.get(i).setTotalPrice(list.get(0).getTotalCounts() * Double.parseDouble(list.get(0).getPrice()));
            } else {
                // Same order as the previous row: this row's quantity and quantity × price are
                // added to the previous row's totals, which were computed one step earlier in this
                // same loop.
                if (list.get(i).getB2b_order_id().equals(list.get(i - 1).getB2b_order_id())) {//如果最新一项跟前一项相同，数量和价钱累加
                    list.get(i).setTotalCounts(Integer.parseInt(list.get(i).getQuantity()) + list.get(i - 1).getTotalCounts());
                    list.get(i).setTotalPrice(Integer.parseInt(list.get(i).getQuantity()) * Double.parseDouble(list.get(i).getPrice()) + list.get(i - 1).getTotalPrice());
                } else {//如果当前这一项和前一项不相同，数量和价钱从自己开始算
                    // A new order restarts both sums from this row alone.
                    list.get(i).setTotalCounts(Integer.parseInt(list.get(i).getQuantity()));
                    list.get(i).setTotalPrice(Integer.parseInt(list.get(i).getQuantity()) * Double.parseDouble(list.get(i).getPrice()));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty list still yields one footer row, while a
        // null list yields no rows at all.
        return list == null ? 0 : (list.size() + 1);//list.size()+底部footer
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with n order rows, the footer is at position n and
        // positions 0 to n-1 are order rows.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    //内部类
    class AllFragmentHolder extends RecyclerView.ViewHolder {
        /**
         * Title block, visible only on the row that opens an order group.
         */
        private LinearLayout item_title;
        private ImageView item_country_image;
        private TextView item_company_name;
        private TextView item_wait_pay;
        private ImageView item_products_picture;
        private TextView item_products_name;
        private TextView item_single_price;
        private TextView item_attribute;
        private TextView item_single_products_quantity;
        /**
         * Top divider, hidden only on rows that continue the previous row's order without being
         * last.
         */
        private TextView item_top_divider_line;
        private TextView second_divider_line;
        private TextView item_all_total_quantity;
        private final XRadioGroup mXRadioGroup;
        private TextView item_all_total_pice;
        private final RadioButton mDeleteOrder;
        private final RadioButton mItem_eight_button;
        private final RadioButton mItem_seven_button;
        private final RadioButton mItem_six_button;
        private final RadioButton mItem_five_button;
        private final RadioButton mItem_foure_button;
        private RadioButton item_three_button;
        private RadioButton item_second_button;
        private RadioButton item_first_button;
        /**
         * This field and the three after it make up the closing block, visible only on the row
         * that ends an order group.
         */
        private TextView bottom_diverder_line;
        private final TextView mItem_three_line;
        private final LinearLayout mItem_ding_jin;
        private final LinearLayout mItem_Three_radioButton;

        /**
         * Looks up every child view once per holder, so binding only reads these fields.
         */
        public AllFragmentHolder(View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_title);
            item_country_image = itemView.findViewById(R.id.item_country_image);
            item_company_name = itemView.findViewById(R.id.item_company_name);
            item_wait_pay = itemView.findViewById(R.id.item_wait_pay);
            item_products_picture = itemView.findViewById(R.id.item_products_picture);
            item_products_name = itemView.findViewById(R.id.item_products_name);
            item_single_price = itemView.findViewById(R.id.item_single_price);
            item_attribute = itemView.findViewById(R.id.item_attribute);
            item_single_products_quantity = itemView.findViewById(R.id.item_single_products_quantity);
            item_top_divider_line = itemView.findViewById(R.id.item_top_divider_line);
            second_divider_line = itemView.findViewById(R.id.second_divider_line);
            item_all_total_quantity = itemView.findViewById(R.id.item_all_total_quantity);

            mXRadioGroup = itemView.findViewById(R.id.only_selecte_one);
            item_all_total_pice = itemView.findViewById(R.id.item_all_total_pice);
            mDeleteOrder = itemView.findViewById(R.id.button_delete_order);
            mItem_eight_button = itemView.findViewById(R.id.item_eight_button);
            mItem_seven_button = itemView.findViewById(R.id.item_seven_button);
            mItem_six_button = itemView.findViewById(R.id.item_six_button);
            mItem_five_button = itemView.findViewById(R.id.item_five_button);
            mItem_foure_button = itemView.findViewById(R.id.item_foure_button);
            item_three_button = itemView.findViewById(R.id.item_three_button);
            item_second_button = itemView.findViewById(R.id.item_second_button);
            item_first_button = itemView.findViewById(R.id.item_first_button);
            bottom_diverder_line = itemView.findViewById(R.id.bottom_diverder_line);
            mItem_three_line = itemView.findViewById(R.id.item_three_line);
            mItem_ding_jin = itemView.findViewById(R.id.item_ding_jin);
            // Bound to the view with id item_foure_RadioButton and toggled together with the rest
            // of the closing block.
            mItem_Three_radioButton = itemView.findViewById(R.id.item_foure_RadioButton);
        }
    }

    /**
     * Holder for the single footer row: a load-more layout with a spinner and a text, plus a
     * separate no-more text that can be shown on its own.
     */
    public class footViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar mProgressBar;
        private final TextView mTextView;
        private LinearLayout linearlayout;
        private final TextView mHave_no_more;

        public footViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.item_pb);
            mTextView = itemView.findViewById(R.id.texview_LoadingMore);
            linearlayout = itemView.findViewById(R.id.up_loading_more);
            mHave_no_more = itemView.findViewById(R.id.have_no_more);
        }
    }

    /**
     * Shared handler for all row taps; the tag holds the order id set during binding and is cast
     * to String. With no registered listener, the tap is only logged.
     */
    @Override
    public void onClick(View v) {
        Log.e("用户的item点击事件", "adapter中111111111");
        if (customerRedyclerItemOnclickListener != null) {
            //注意这里使用getTag方法获取数据
            customerRedyclerItemOnclickListener.OnRecyclerItemClick(v, (String) v.getTag());
        }
    }

    /**
     * Callback for a tap on a whole row, receiving the tapped view and that row's order id.
     */
    public interface CustomerRedyclerItemOnclickListener {
        void OnRecyclerItemClick(View view, String data);
    }


    /**
     * Needs to be called before any action button is clicked, since the button handlers call this
     * listener without a null check.
     */
    public void setCustomerOrderListner(CustomerOrderListner customerOrderListner) {
        mCustomerOrderListner = customerOrderListner;
    }

    /**
     * Callbacks for a row's action buttons; each receives the bind-time adapter position, the
     * row's status name and its order id, except deleteCustomerOrder, which gets no status.
     */
    public interface CustomerOrderListner {
        void setCustomerFirstRadListner(int position, String status, String b2b_order_id);

        void setCustomerSencondRadListner(int position, String status, String b2b_order_id);

        /**
         * Also receives the row's running total price from setTotalCountsAndMoney.
         */
        void setCustomerThreeRadListner(int position, String status, String b2b_order_id, double totalPrice);

        void setCustomerFourRadListner(int position, String status, String b2b_order_id);

        void setCustomerFiveRadListner(int position, String status, String b2b_order_id);

        void setCustomerSixRadListner(int position, String status, String b2b_order_id);

        void setCustomerSevenRadListner(int position, String status, String b2b_order_id);

        void setCustomerEightRadListner(int position, String status, String b2b_order_id);

        void deleteCustomerOrder(int position, String b2b_order_id);
    }

    /**
     * Without this call, row taps are only logged by onClick.
     */
    public void setCustomerRedyclerItemOnclickListener(CustomerRedyclerItemOnclickListener customerRedyclerItemOnclickListener) {
        this.customerRedyclerItemOnclickListener = customerRedyclerItemOnclickListener;
    }
}
