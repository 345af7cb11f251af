/*
 * Feeds a RecyclerView with order line items followed by one trailing footer row. Rows next to
 * each other that share a b2b_order_id form a group. onBindViewHolder shows item_title only on a
 * group's first row. It shows the lower section (mItem_ding_jin, mItem_three_line,
 * mItem_Three_radioButton and bottom_diverder_line) only on a group's last row, after
 * setTotalCountsAndMoney has stored running quantity and price sums on every bean. The footer
 * shows a pull, loading or no-more state taken from footer_state, which changeState sets. Row taps
 * reach CustomerRedyclerItemOnclickListener with the order id kept in the row tag, and
 * action-button taps reach CustomerWaitPayListner, so both listeners must be registered from
 * outside.
 */
package com.b22b.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class WaitPayAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used to inflate both layouts and to read the string resources for labels and footer text.
     */
    private Context mContext;
    /**
     * The caller's list, kept by reference: addData changes it in place, and
     * setTotalCountsAndMoney writes totals into its beans.
     */
    private List<B2BCustomerOrderBean> mWaitPayList;
    /**
     * 上拉加载更多的footerview
     */
    private int TYPE_ITEM = 0;
    /**
     * Footer states read by the switch in onBindViewHolder. They share numeric values with the
     * view types TYPE_ITEM and LOADMORE but are a separate set of values.
     */
    static final int PULL_LOAD_MORE = 0;
    static final int LOADING_MORE = 1;
    static final int NO_MORE = 2;
    /**
     * View type returned for the footer position. onCreateViewHolder inflates the footer layout
     * for any type other than TYPE_ITEM.
     */
    private int LOADMORE = 1;

    private View mView;
    /**
     * Receiver of whole-row taps. It stays null until setCustomerRedyclerItemOnclickListener is
     * called, and onClick ignores taps while it is null.
     */
    private CustomerRedyclerItemOnclickListener customerRedyclerItemOnclickListener = null;

    /**
     * Receiver of action-button taps, registered through setCustomerWaitPayListner.
     */
    public CustomerWaitPayListner mCustomerOrderListner;
    /**
     * Current footer state. The start value 3 matches none of PULL_LOAD_MORE, LOADING_MORE or
     * NO_MORE.
     */
    int footer_state = 3;

    /**
     * Keeps the given list reference rather than a copy, so the caller's list and the adapter's
     * data are the same object.
     */
    public WaitPayAdapter(Context context, List<B2BCustomerOrderBean> waiPay, RecyclerView onSc) {
        mContext = context;
        mWaitPayList = waiPay;
    }

    /**
     * Appends when isRefresh is false and otherwise replaces the contents. A null list leaves the
     * data as it is, but every call still rebinds all rows.
     */
    public void addData(List<B2BCustomerOrderBean> list, boolean isRefresh) {
        if (!isRefresh) {
            if (list != null) {
                mWaitPayList.addAll(list);
            }
        } else {
            if (list != null) {
                mWaitPayList.clear();
                mWaitPayList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Item rows get this adapter as their click listener when created, so the tag set on each bind
     * decides which order id a tap reports. Every other view type gets the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wait_pay_adapter, parent, false);
            mHolder = new CustomViewHolder(itemView);
            itemView.setOnClickListener(this);
        } else {
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_recicler_footer_adapter, parent, false);
            mHolder = new footViewHolder(footerView);
        }
        return mHolder;
    }

    /**
     * Binds an item row in three stages: header and lower-section visibility from the neighbouring
     * order ids, then totals and action buttons, then shop and product fields. Any other holder is
     * the footer and is drawn from footer_state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CustomViewHolder) {
            // the order id is read back as the tag in onClick
            holder.itemView.setTag(mWaitPayList.get(position).getB2b_order_id());
            // A row whose id differs from the one before it starts a group and shows item_title. A
            // row whose id differs from the one after it, or that is the last row, ends a group
            // and shows the lower section. A lone row at position 0 both starts and ends its
            // group, so every part is visible.
            if (position == 0 && mWaitPayList.size() == 1) {
                ((CustomViewHolder) holder).item_title.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
            } else if (position == 0 && mWaitPayList.size() > 1) {
                // Here size > 1, so index position + 1 exists. Equal ids mean row 0 opens a group
                // that continues, so its lower section stays hidden.
                String order_id = mWaitPayList.get(position + 1).getB2b_order_id();
                if (order_id.equals(mWaitPayList.get(position).getB2b_order_id())) {
                    ((CustomViewHolder) holder).item_title.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.GONE);
                    ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.GONE);
                    ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.GONE);
                    ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.GONE);
                } else {
                    ((CustomViewHolder) holder).item_title.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                }
            } else if (position > 0 && mWaitPayList.size() > 1 && position < mWaitPayList.size() - 1) {
                // A middle row has neighbours on both sides. Example with ids A, A, A: row 1
                // matches both neighbours, so it hides item_title, the top divider and the lower
                // section, and keeps only second_divider_line.
                String current_item_id = mWaitPayList.get(position).getB2b_order_id();
                String previons_item_id = mWaitPayList.get(position - 1).getB2b_order_id();
                if (current_item_id.equals(previons_item_id)) {
                    // This row has the same id as the previous row, so it shows no header. The
                    // next row decides whether it closes the group: with ids A, A, B, row 1
                    // differs from row 2, so its lower section is shown.
                    String next_item_id = mWaitPayList.get(position + 1).getB2b_order_id();
                    if (next_item_id.equals(mWaitPayList.get(position).getB2b_order_id())) {
                        ((CustomViewHolder) holder).item_title.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.GONE);
                    } else {
                        ((CustomViewHolder) holder).item_title.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // This id differs from the previous row, so the row opens a new group and
                    // shows item_title. A matching next row keeps the lower section hidden until
                    // the group's last row.
                    String next_item_id = mWaitPayList.get(position + 1).getB2b_order_id();
                    if (mWaitPayList.get(position).getB2b_order_id().equals(next_item_id)) {
                        ((CustomViewHolder) holder).item_title.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.GONE);
                        ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.GONE);
                    } else {
                        ((CustomViewHolder) holder).item_title.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                        ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    }
                }
            } else if (position > 0 && position == mWaitPayList.size() - 1) {
                // The last data row closes its group, so both branches show the lower section.
                // Only item_title depends on whether the previous id matches.
                String current_item_id = mWaitPayList.get(position).getB2b_order_id();
                String previons_item_id = mWaitPayList.get(position - 1).getB2b_order_id();
                if (current_item_id.equals(previons_item_id)) {
                    ((CustomViewHolder) holder).item_title.setVisibility(View.GONE);
                    ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                } else {
                    ((CustomViewHolder) holder).item_title.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).second_divider_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).bottom_diverder_line.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) holder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                }
            }


            // Recomputes running totals for the whole list before this row's getTotalCounts and
            // getTotalPrice are read. It runs on every bind, so totals follow any change made
            // through addData. The values are running sums, so the figures bound on a group's last
            // row are the group's totals.
            setTotalCountsAndMoney();
            ((CustomViewHolder) holder).item_all_total_quantity.setText(mContext.getString(R.string.gong) + mWaitPayList.get(position).getTotalCounts() + mContext.getString(R.string.tv_number_jian));
            ((CustomViewHolder) holder).item_all_total_pice.setText(mWaitPayList.get(position).getCurrency_left_symbol() + mWaitPayList.get(position).getTotalPrice());

            ((CustomViewHolder) holder).item_first_button.setText(mWaitPayList.get(position)
                    .getBtn_process());
            // Each button first takes its flag value from the bean. When getText() equals "0" the
            // button is hidden. Otherwise it is shown, its flag text is replaced by the localized
            // label, and a click handler is attached. The same pattern repeats for the seven
            // buttons below.
            if (((CustomViewHolder) holder).item_first_button.getText().equals("0")) {
                ((CustomViewHolder) holder).item_first_button.setVisibility(View.GONE);
            } else {
                ((CustomViewHolder) holder).item_first_button.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).item_first_button.setText(mContext.getResources()
                        .getString(R.string.btn_process));
                ((CustomViewHolder) holder).item_first_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the final parameter captured by this handler, so the
                        // callback reports the position this holder was bound with when the
                        // handler was created.
                        if (view != null) {
                            mCustomerOrderListner.setCustomerFirstRadListner(position, mWaitPayList.get(position).getStatus_name(), mWaitPayList.get(position).getB2b_order_id());
                        }
                    }
                });
            }
            ((CustomViewHolder) holder).item_second_button.setText(mWaitPayList.get(position)
                    .getBtn_cancel());
            if (((CustomViewHolder) holder).item_second_button.getText().equals("0")) {
                ((CustomViewHolder) holder).item_second_button.setVisibility(View.GONE);
            } else {
                ((CustomViewHolder) holder).item_second_button.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).item_second_button.setText(mContext.getString(R.string.btn_cancel));
                ((CustomViewHolder) holder).item_second_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mCustomerOrderListner is called here and in the later handlers without a
                        // null check, so setCustomerWaitPayListner has to run before a visible
                        // button can be tapped.
                        mCustomerOrderListner.setCustomerSencondRadListner(position, mWaitPayList.get(position).getStatus_name(), mWaitPayList.get(position).getB2b_order_id());
                    }
                });
            }

            ((CustomViewHolder) holder).item_three_button.setText(mWaitPayList.get(position)
                    .getBtn_pay_deposit());
            if (((CustomViewHolder) holder).item_three_button.getText().equals("0")) {
                ((CustomViewHolder) holder).item_three_button.setVisibility(View.GONE);
            } else {
                ((CustomViewHolder) holder).item_three_button.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).item_three_button.setText(mContext.getString(R.string.btn_pay_deposit));
                ((CustomViewHolder) holder).item_three_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This callback alone also passes getTotalPrice(), the running total that
                        // setTotalCountsAndMoney computed for this row.
                        mCustomerOrderListner.setCustomerThreeRadListner(position, mWaitPayList.get(position).getStatus_name(), mWaitPayList.get(position).getB2b_order_id(), mWaitPayList.get(position).getTotalPrice());
                    }
                });
            }

            ((CustomViewHolder) holder).mItem_foure_button.setText(mWaitPayList.get(position)
                    .getBtn_pay_balance() + "");
            // The balance flag was appended to an empty string above, so whatever its type, it is
            // compared with "0" as text.
            if (((CustomViewHolder) holder).mItem_foure_button.getText().equals("0")) {
                ((CustomViewHolder) holder).mItem_foure_button.setVisibility(View.GONE);
            } else {
                ((CustomViewHolder) holder).mItem_foure_button.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).mItem_foure_button.setText(mContext.getString(R.string.btn_pay_balance));
                ((CustomViewHolder) holder).mItem_foure_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomerOrderListner.setCustomerFourRadListner(position, mWaitPayList.get(position).getStatus_name(), mWaitPayList.get(position).getB2b_order_id());
                    }
                });
            }

            ((CustomViewHolder) holder).mItem_five_button.setText(mWaitPayList.get(position)
                    .getBtn_cancel_pay());
            if (((CustomViewHolder) holder).mItem_five_button.getText().equals("0")) {
                ((CustomViewHolder) holder).mItem_five_button.setVisibility(View.GONE);
            } else {
                ((CustomViewHolder) holder).mItem_five_button.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).mItem_five_button.setText(mContext.getString(R.string.btn_cancel_pay));
                ((CustomViewHolder) holder).mItem_five_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomerOrderListner.setCustomerFiveRadListner(position, mWaitPayList.get(position).getStatus_name(), mWaitPayList.get(position).getB2b_order_id());
                    }
                });
            }

            ((CustomViewHolder) holder).mItem_six_button.setText(mWaitPayList.get(position)
                    .getBtn_receipt());
            if (((CustomViewHolder) holder).mItem_six_button.getText().equals("0")) {
                ((CustomViewHolder) holder).mItem_six_button.setVisibility(View.GONE);
            } else {
                ((CustomViewHolder) holder).mItem_six_button.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).mItem_six_button.setText(mContext.getString(R.string.btn_receipt));
                ((CustomViewHolder) holder).mItem_six_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomerOrderListner.setCustomerSixRadListner(position, mWaitPayList.get(position).getStatus_name(), mWaitPayList.get(position).getB2b_order_id());
                    }
                });
            }

            ((CustomViewHolder) holder).mItem_seven_button.setText(mWaitPayList.get(position)
                    .getBtn_rating());
            if (((CustomViewHolder) holder).mItem_seven_button.getText().equals("0")) {
                ((CustomViewHolder) holder).mItem_seven_button.setVisibility(View.GONE);
            } else {
                ((CustomViewHolder) holder).mItem_seven_button.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).mItem_seven_button.setText(mContext.getString(R.string.btn_rating));
                ((CustomViewHolder) holder).mItem_seven_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomerOrderListner.setCustomerSevenRadListner(position, mWaitPayList.get(position).getStatus_name(), mWaitPayList.get(position).getB2b_order_id());
                    }
                });
            }

            ((CustomViewHolder) holder).mItem_eight_button.setText(mWaitPayList.get(position)
                    .getBtn_refund());
            if (((CustomViewHolder) holder).mItem_eight_button.getText().equals("0")) {
                ((CustomViewHolder) holder).mItem_eight_button.setVisibility(View.GONE);
            } else {
                ((CustomViewHolder) holder).mItem_eight_button.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder).mItem_eight_button.setText(mContext.getString(R.string.btn_refund));
                ((CustomViewHolder) holder).mItem_eight_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCustomerOrderListner.setCustomerEightRadListner(position, mWaitPayList.get(position).getStatus_name(), mWaitPayList.get(position).getB2b_order_id());
                    }
                });
            }
            // The country image and the product image are handed to GlideUtil.imageDown1 along
            // with their target views.
            GlideUtil.imageDown1(((CustomViewHolder) holder).item_country_image, mWaitPayList.get(position).getB2b_country_image());
            ((CustomViewHolder) holder).item_company_name.setText(mWaitPayList.get(position).getB2b_name());
            ((CustomViewHolder) holder).item_wait_pay.setText(mWaitPayList.get(position).getStatus_name());
            ((CustomViewHolder) holder).item_company_name.setText(mWaitPayList.get(position).getB2b_name());
            GlideUtil.imageDown1(((CustomViewHolder) holder).item_products_picture, mWaitPayList.get(position).getB2b_product_image());
            ((CustomViewHolder) holder).item_products_name.setText(mWaitPayList.get(position).getB2b_product_name());
            ((CustomViewHolder) holder).item_single_price.setText("x" + mWaitPayList.get(position).getPrice());
            ((CustomViewHolder) holder).item_attribute.setText(mWaitPayList.get(position).getB2b_product_attribute_name());
            ((CustomViewHolder) holder).item_single_price.setText(mWaitPayList.get(position).getCurrency_left_symbol() + mWaitPayList.get(position).getPrice());
            ((CustomViewHolder) holder).item_single_products_quantity.setText("x" + mWaitPayList.get(position).getQuantity());
        } else {
            // Any holder that is not a CustomViewHolder is the footer. A footer_state of 3, the
            // start value, matches no case, so binding changes none of the footer views until
            // changeState sets 0, 1 or 2.
            switch (footer_state) {
                // Idle state: the hint text is shown, and the progress bar and the no-more text
                // are hidden.
                case PULL_LOAD_MORE:
                    ((footViewHolder) holder).linearlayout.setVisibility(View.VISIBLE);
                    ((footViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                    ((footViewHolder) holder).mTextView.setVisibility(View.VISIBLE);
                    ((footViewHolder) holder).mTextView.setText(mContext.getString(R.string.uptotop));
                    ((footViewHolder) holder).mHave_no_more.setVisibility(View.GONE);
                    break;

                // Loading state: the progress bar is shown beside the loading text.
                case LOADING_MORE:
                    ((footViewHolder) holder).linearlayout.setVisibility(View.VISIBLE);
                    ((footViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                    ((footViewHolder) holder).mTextView.setVisibility(View.VISIBLE);
                    ((footViewHolder) holder).mTextView.setText(mContext.getString(R.string.isloading));
                    ((footViewHolder) holder).mHave_no_more.setVisibility(View.GONE);
                    break;

                // No-more state: the whole loading container is hidden and only the no-more text
                // remains.
                case NO_MORE:
                    ((footViewHolder) holder).linearlayout.setVisibility(View.GONE);
                    ((footViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                    ((footViewHolder) holder).mTextView.setVisibility(View.GONE);
                    ((footViewHolder) holder).mHave_no_more.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position is reserved for the footer. An empty list still yields one row, the
        // footer, and a null list yields none. Example: 3 beans give 4 rows, with positions 0 to 2
        // as items and 3 as the footer.
        return mWaitPayList == null ? 0 : mWaitPayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 beans getItemCount is 4, so position 3
        // gives 3 + 1 == 4 and returns LOADMORE, which is 1.
        if (position + 1 == getItemCount()) {
            return LOADMORE;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Stores a footer state and rebinds every row, which also reruns setTotalCountsAndMoney. A
     * value outside 0 to 2 matches no case in onBindViewHolder, so binding leaves the footer views
     * as they are.
     */
    public void changeState(int state) {
        this.footer_state = state;
        this.notifyDataSetChanged();
    }

    /**
     * Handles taps on whole item rows, registered in onCreateViewHolder. It forwards the order id
     * that onBindViewHolder stored as the tag, and does nothing while no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (customerRedyclerItemOnclickListener != null) {
            customerRedyclerItemOnclickListener.OnRecyclerItemClick(view, (String) view.getTag());
        }
    }

    /**
     * Caches the child views of one item row, looked up once per inflated layout so that binding
     * does no findViewById calls.
     */
    public  static class CustomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_title;
        private ImageView item_country_image;
        private TextView item_company_name;
        private TextView item_wait_pay;
        private ImageView item_products_picture;
        private TextView item_products_name;
        private TextView item_single_price;
        private TextView item_attribute;
        private TextView item_single_products_quantity;
        private TextView item_top_divider_line;
        private TextView second_divider_line;
        private TextView item_all_total_quantity;
        private final XRadioGroup mXRadioGroup;
        private TextView item_all_total_pice;
        private RadioButton mItem_eight_button;
        private RadioButton mItem_seven_button;
        private RadioButton mItem_six_button;
        private RadioButton mItem_five_button;
        private RadioButton mItem_foure_button;
        private RadioButton item_three_button;
        private RadioButton item_second_button;
        private RadioButton item_first_button;
        private TextView bottom_diverder_line;
        private final TextView mItem_three_line;
        private final LinearLayout mItem_ding_jin;
        private final LinearLayout mItem_Three_radioButton;

        /**
         * Each cast must match the view type declared in item_wait_pay_adapter, or the constructor
         * throws ClassCastException.
         */
        public CustomViewHolder(View convertView) {
            super(convertView);
            item_title = (LinearLayout) convertView.findViewById(R.id.item_title);
            item_country_image = (ImageView) convertView.findViewById(R.id.item_country_image);
            item_company_name = (TextView) convertView.findViewById(R.id.item_company_name);
            item_wait_pay = (TextView) convertView.findViewById(R.id.item_wait_pay);
            item_products_picture = (ImageView) convertView.findViewById(R.id.item_products_picture);
            item_products_name = (TextView) convertView.findViewById(R.id.item_products_name);
            item_single_price = (TextView) convertView.findViewById(R.id.item_single_price);
            item_attribute = (TextView) convertView.findViewById(R.id.item_attribute);
            item_single_products_quantity = (TextView) convertView.findViewById(R.id.item_single_products_quantity);
            item_top_divider_line = (TextView) convertView.findViewById(R.id.item_top_divider_line);
            second_divider_line = (TextView) convertView.findViewById(R.id.second_divider_line);
            item_all_total_quantity = (TextView) convertView.findViewById(R.id.item_all_total_quantity);
            mXRadioGroup = (XRadioGroup) convertView.findViewById(R.id.only_selecte_one);
            item_all_total_pice = (TextView) convertView.findViewById(R.id.item_all_total_pice);
            mItem_eight_button = (RadioButton) convertView.findViewById(R.id.item_eight_button);
            mItem_seven_button = (RadioButton) convertView.findViewById(R.id.item_seven_button);
            mItem_six_button = (RadioButton) convertView.findViewById(R.id.item_six_button);
            mItem_five_button = (RadioButton) convertView.findViewById(R.id.item_five_button);
            mItem_foure_button = (RadioButton) convertView.findViewById(R.id.item_foure_button);
            item_three_button = (RadioButton) convertView.findViewById(R.id.item_three_button);
            item_second_button = (RadioButton) convertView.findViewById(R.id.item_second_button);
            item_first_button = (RadioButton) convertView.findViewById(R.id.item_first_button);
            bottom_diverder_line = (TextView) convertView.findViewById(R.id.bottom_diverder_line);
            mItem_three_line = (TextView) convertView.findViewById(R.id.item_three_line);
            mItem_ding_jin = (LinearLayout) convertView.findViewById(R.id.item_ding_jin);
            // mItem_Three_radioButton is bound to the item_foure_RadioButton id. onBindViewHolder
            // toggles it together with the rest of the lower section.
            mItem_Three_radioButton = (LinearLayout) convertView.findViewById(R.id.item_foure_RadioButton);

        }
    }

    /**
     * Holds the footer's progress bar, status text, loading container and no-more text. As a
     * non-static inner class, each instance keeps a reference to the adapter.
     */
    public class footViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final ProgressBar mProgressBar;
        private final TextView mHave_no_more;
        private LinearLayout linearlayout;

        /**
         * The casts must match the views in item_recicler_footer_adapter, or the constructor
         * throws ClassCastException.
         */
        public footViewHolder(View convertView) {
            super(convertView);
            mProgressBar = (ProgressBar) convertView.findViewById(R.id.item_pb);
            mTextView = (TextView) convertView.findViewById(R.id.texview_LoadingMore);
            linearlayout = (LinearLayout) convertView.findViewById(R.id.up_loading_more);
            mHave_no_more = (TextView) convertView.findViewById(R.id.have_no_more);
        }
    }

    /**
     * Walks the list in order and stores on each bean a running quantity and price for its group.
     * A row whose id equals the previous row's adds to that row's sums; otherwise it starts over.
     * Example: A(qty 2, price 5.0), A(qty 1, price 3.0), B(qty 4, price 1.5) give A 2 and 10.0,
     * then A 3 and 13.0, then B 4 and 6.0. Quantity and price are parsed from strings, so a
     * non-numeric value makes the parse call throw NumberFormatException during bind.
     */
    private void setTotalCountsAndMoney() {
        for (int i = 0; i < mWaitPayList.size(); i++) {
            // Row 0 has no previous row, so its sums are its own quantity and its quantity times
            // price.
            if (i == 0) {
                mWaitPayList.get(i).setTotalCounts(Integer.parseInt(mWaitPayList.get(0).getQuantity()));
                mWaitPayList.get(i).setTotalPrice(mWaitPayList.get(0).getTotalCounts() * Double.parseDouble(mWaitPayList.get(0).getPrice()));
            } else {
                String currentItem = mWaitPayList.get(i).getB2b_order_id();
                String previousItem = mWaitPayList.get(i - 1).getB2b_order_id();
                // Grouping relies on equal ids being adjacent. An order whose rows are split by
                // another order's rows gets two separate running totals.
                if (currentItem.equals(previousItem)) {
                    mWaitPayList.get(i).setTotalCounts(Integer.parseInt(mWaitPayList.get(i).getQuantity()) + mWaitPayList.get(i - 1).getTotalCounts());
                    mWaitPayList.get(i).setTotalPrice(mWaitPayList.get(i - 1).getTotalPrice() +
                            Integer.parseInt(mWaitPayList.get(i).getQuantity()) * Double.parseDouble(mWaitPayList.get(i).getPrice()));
                } else {
                    // A new group starts here, so no earlier sums carry over.
                    mWaitPayList.get(i).setTotalCounts(Integer.parseInt(mWaitPayList.get(i).getQuantity()));
                    mWaitPayList.get(i).setTotalPrice(Integer.parseInt(mWaitPayList.get(i).getQuantity()) * Double.parseDouble(mWaitPayList.get(i).getPrice()));
                }
            }
        }
    }

    /**
     * Registers the receiver of all eight action-button callbacks, replacing any earlier one.
     */
    public void setCustomerWaitPayListner(CustomerWaitPayListner customerOrderListner) {
        mCustomerOrderListner = customerOrderListner;
    }

    /**
     * Callbacks for the eight action buttons, first to eighth, driven by the bean flags
     * btn_process, btn_cancel, btn_pay_deposit, btn_pay_balance, btn_cancel_pay, btn_receipt,
     * btn_rating and btn_refund. Each callback gets the bound position, the row's getStatus_name()
     * in the parameter named wait_confirm, and its getB2b_order_id().
     */
    public interface CustomerWaitPayListner {

        void setCustomerFirstRadListner(int position, String wait_confirm, String order_id);

        void setCustomerSencondRadListner(int position, String wait_confirm, String order_id);

        /**
         * totalPrice is the row's running total. On a group's last row it equals the group's sum
         * of quantity times price.
         */
        void setCustomerThreeRadListner(int position, String wait_confirm, String order_id, double totalPrice);

        void setCustomerFourRadListner(int position, String wait_confirm, String order_id);

        void setCustomerFiveRadListner(int position, String wait_confirm, String order_id);

        void setCustomerSixRadListner(int position, String wait_confirm, String order_id);

        void setCustomerSevenRadListner(int position, String wait_confirm, String order_id);

        void setCustomerEightRadListner(int position, String wait_confirm, String order_id);
    }

    /**
     * Passing null turns row taps into no-ops, because onClick checks for null before forwarding.
     */
    public void setCustomerRedyclerItemOnclickListener(CustomerRedyclerItemOnclickListener customerRedyclerItemOnclickListener) {
        this.customerRedyclerItemOnclickListener = customerRedyclerItemOnclickListener;
    }

    /**
     * order_id is the row tag set in onBindViewHolder, which onClick casts to String.
     */
    public interface CustomerRedyclerItemOnclickListener {
        void OnRecyclerItemClick(View view, String order_id);
    }
}
