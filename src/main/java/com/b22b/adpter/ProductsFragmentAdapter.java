/*
 * Shows B2B order product lines in a RecyclerView and draws consecutive rows that share an order
 * id as one order card. The first row of such a run shows the card header, and the last row shows
 * the running totals, mItem_ding_jin and the closing section. One footer row follows all data
 * rows, and its look follows footer_state, which changeState sets. addData edits the list given to
 * the constructor in place and redraws. Every bind recomputes per-order running totals across the
 * whole list before it shows them. A tap on a row reports its order id to
 * CustomerRedyclerItemOnclickListener, and a tap on a card button reports the position and order
 * fields to RadioButtonListner.
 */
package com.b22b.adpter;

import android.app.Activity;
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
import com.b22b.bean.B2BProductOrderBean;
import com.example.util.GlideUtil;

import java.util.List;

import me.shihao.library.XRadioGroup;

/**
 * Implements View.OnClickListener so that this one adapter instance is the click handler for every
 * inflated item row, and it reads the order id back from the row's tag.
 */
public class ProductsFragmentAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The activity passed to the constructor, used to inflate rows and to read the string
     * resources that label buttons and that status names are compared against.
     */
    private Context mContext;
    /**
     * Holds the caller's list object itself, so addData's clear and addAll change the caller's
     * list too, and setTotalCountsAndMoney writes its totals into these same beans.
     */
    private List<B2BProductOrderBean> list;
    //点击事件组件
    private CustomerRedyclerItemOnclickListener
            customerRedyclerItemOnclickListener = null;
    /**
     * The two view types returned by getItemViewType; onCreateViewHolder builds an item holder
     * only for TYPE_ITEM (0) and builds the footer for any other value.
     */
    private int LOADMORE = 1;
    private int TYPE_ITEM = 0;

    /**
     * The list is stored as given with no null check, so getItemCount reports 0 rows for a null
     * list while addData dereferences it directly.
     */
    public ProductsFragmentAdapter(Activity mActivity, List<B2BProductOrderBean> mProductOrderBeanList, RecyclerView recyclerView) {
        this.mContext = mActivity;
        this.list = mProductOrderBeanList;
    }

    /**
     * 刷新数据
     */
    public void addData(List<B2BProductOrderBean> lst, boolean need_add_before) {
        // When need_add_before is false, the rows are appended for paging. When it is true, the
        // list is replaced for a refresh. In that case the list is cleared even if lst is null,
        // and then redrawn.
        if (!need_add_before) {
            // In append mode a null lst changes nothing and does not trigger a redraw.
            if (lst != null) {
                list.addAll(lst);
                notifyDataSetChanged();
            }
        } else {
            list.clear();
            if (lst != null) {
                list.addAll(lst);
            }
            // The redraw also runs when lst was null, so the list then holds only the footer,
            // which hides itself at position 0.
            notifyDataSetChanged();
        }
    }

    /**
     * Item rows get this adapter as their click listener here, but the order id that onClick reads
     * is only put on the tag in onBindViewHolder. The item layout is inflated with a null parent,
     * so its root layout params are not resolved against the RecyclerView. The footer is inflated
     * against the parent with attachToRoot false.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_b2b_all_fragment_adapter, null);
            view.setOnClickListener(this);
            vh = new AllFragmentHolder(view);
        } else {
            vh = new footViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recicler_footer_adapter, viewGroup, false));
        }
        return vh;
    }

    /**
     * For an item row, it first picks which parts of the card to show by comparing the order id
     * with the neighbouring rows. It then fills the button flags, click listeners, images and
     * texts. A footer row follows footer_state instead. Each listener captures the position from
     * bind time and reads list.get(position) when tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof AllFragmentHolder) {
            // The tag is the order id String, and onClick casts it straight back to String.
            viewHolder.itemView.setTag(list.get(position).getB2b_order_id());

            // Grouping compares only adjacent rows. For ids A, A, B: row 0 shows the header and
            // hides mItem_ding_jin, mItem_three_line, mItem_Three_radioButton and
            // bottom_diverder_line. Row 1 hides the header and shows that bottom part. Row 2 is an
            // order of its own and shows everything. Rows of one order separated by another order
            // become two cards.
            if (position == 0 && list.size() == 1) {
                //第一个也是最后一个
                ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_three_line.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.VISIBLE);
            } else if (position == 0 && list.size() > 1) {
                //第一个，元素个数大于1

                if (list.get(position + 1).getB2b_order_id().equals(list.get(position).getB2b_order_id())) {
                    //下一个和第一个 一样
                    //有标题
                    ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.GONE);
                    ((AllFragmentHolder) viewHolder).mItem_three_line.setVisibility(View.GONE);
                    ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.GONE);
                    ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.GONE);
                } else {
                    //是最后一个
                    ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.VISIBLE);
                }
            } else if (position > 0 && list.size() > 1 && position < list.size() - 1) {
                //不是第一个元素，元素个数大于1  不是最后一个
                if (list.get(position).getB2b_order_id().equals(list.get(position - 1).getB2b_order_id())) {
                    //隐藏
                    if (list.get(position + 1).getB2b_order_id().equals(list.get(position).getB2b_order_id())) {
                        //determine next order id  is same id
                        ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).mItem_three_line.setVisibility(View.GONE);
                    } else {
                        ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.GONE);//隐藏标题
                        ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The previous row belongs to another order, so this row opens a card, and the
                    // next row decides whether it also closes it. If the next row shares the id,
                    // only the header is shown; otherwise the card is complete in this row.
                    if (list.get(position).getB2b_order_id().equals(list.get(position + 1).getB2b_order_id())) {
                        //有标题
                        ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).mItem_three_line.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.GONE);
                        ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.GONE);
                    } else {
                        //显示所有元素
                        ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).mItem_three_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.VISIBLE);
                        ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                    }
                }

            } else if (position > 0 && position == list.size() - 1) {
                //最后一个元素
                if (list.get(position).getB2b_order_id().equals(list.get(position - 1).getB2b_order_id())) {
                    //隐藏标题
                    ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.GONE);
                    ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.GONE);
                    ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                } else {
                    ((AllFragmentHolder) viewHolder).item_title.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).item_top_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).second_divider_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_three_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).bottom_diverder_line.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_ding_jin.setVisibility(View.VISIBLE);
                    ((AllFragmentHolder) viewHolder).mItem_Three_radioButton.setVisibility(View.VISIBLE);
                }
            }
            ((AllFragmentHolder) viewHolder).item_First_Button.setText(list.get(position).getBtn_process());

            // The bean flag is first written into the button text and then compared with "0". A
            // "0" hides the button. Any other value shows it and replaces the flag with the
            // localized label, so this check has to come between the two setText calls.
            if (((AllFragmentHolder) viewHolder).item_First_Button.getText().equals("0")) {
                ((AllFragmentHolder) viewHolder).item_First_Button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) viewHolder).item_First_Button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).item_First_Button.setText(mContext.getResources().getString(R.string.btn_process));
            }
            //点击事件
            ((AllFragmentHolder) viewHolder).item_First_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the only button listener that checks v for null before reporting.
                    if (v != null) {
                        String status_name = list.get(position).getStatus_name();
                        String b2b_order_id = list.get(position).getB2b_order_id();
                        // mRadioButtonListner is called here and in every button listener below
                        // without a null check, so setRadioButtonListner must run before any card
                        // button can be tapped.
                        mRadioButtonListner.setFirstRadListner(position, status_name, b2b_order_id);
                    }
                }
            });

            ((AllFragmentHolder) viewHolder).item_Second_Button.setText(list.get(position).getBtn_adopt());
            if (((AllFragmentHolder) viewHolder).item_Second_Button.getText().equals("0")) {
                ((AllFragmentHolder) viewHolder).item_Second_Button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) viewHolder).item_Second_Button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).item_Second_Button.setText(mContext.getString(R.string.btn_adopt));
            }
            //点击事件
            ((AllFragmentHolder) viewHolder).item_Second_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button reports the status id, matching the interface's status_id
                    // parameter, while the first and third buttons report the status name.
                    String status_name = list.get(position).getStatus_id();
                    String b2b_order_id = list.get(position).getB2b_order_id();
                    mRadioButtonListner.setSencondRadListner(position, status_name, b2b_order_id);
                }
            });

            ((AllFragmentHolder) viewHolder).item_three_Button.setText(list.get(position).getBtn_refuse());
            if (((AllFragmentHolder) viewHolder).item_three_Button.getText().equals("0")) {
                ((AllFragmentHolder) viewHolder).item_three_Button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) viewHolder).item_three_Button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).item_three_Button.setText(mContext.getString(R.string.btn_refuse));
            }
            //点击事件
            ((AllFragmentHolder) viewHolder).item_three_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status_name = list.get(position).getStatus_name();
                    String b2b_order_id = list.get(position).getB2b_order_id();
                    mRadioButtonListner.setThreeRadListner(position, status_name, b2b_order_id);
                }
            });

            ((AllFragmentHolder) viewHolder).mItem_foure_button.setText(list.get(position).getBtn_upload_image());
            // The fourth button uses the same hide-on-"0" rule, driven by the bean's upload image
            // flag.
            if (((AllFragmentHolder) viewHolder).mItem_foure_button.getText().equals("0")) {
                ((AllFragmentHolder) viewHolder).mItem_foure_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) viewHolder).mItem_foure_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_foure_button.setText(mContext.getString(R.string.btn_upload_image));
            }

            ((AllFragmentHolder) viewHolder).mItem_foure_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status_name = list.get(position).getStatus_name();
                    String b2b_order_id = list.get(position).getB2b_order_id();
                    mRadioButtonListner.setFourRadListner(position, status_name, b2b_order_id);
                }
            });


            ((AllFragmentHolder) viewHolder).mItem_five_button.setText(list.get(position).getBtn_finish_produce());
            // The fifth button's visibility comes only from its own flag and is independent of the
            // card grouping above.
            if (((AllFragmentHolder) viewHolder).mItem_five_button.getText().equals("0")) {
                ((AllFragmentHolder) viewHolder).mItem_five_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) viewHolder).mItem_five_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_five_button.setText(mContext.getString(R.string.btn_finish_produce));
            }
            ((AllFragmentHolder) viewHolder).mItem_five_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String b2b_order_id = list.get(position).getB2b_order_id();//订单id
                    String status_name = list.get(position).getStatus_name();
                    String unit = list.get(position).getCurrency_left_symbol();//货币单位
                    // Sends this row's running total as a string. On the last row of an order it
                    // is the whole order total: for rows A(2 × 3.5) and A(1 × 10), the second row
                    // sends "17.0".
                    String totalPice = String.valueOf(list.get(position).getTotalPrce());//这个订单  总价钱
                    mRadioButtonListner.setFiveRadListner(position, status_name, b2b_order_id, unit, totalPice);
                }
            });


            ((AllFragmentHolder) viewHolder).mItem_six_button.setText(list.get(position).getBtn_update_total());
            // The sixth button, like the fifth, sends the currency symbol and this row's running
            // total along with the status name and order id.
            if (((AllFragmentHolder) viewHolder).mItem_six_button.getText().equals("0")) {
                ((AllFragmentHolder) viewHolder).mItem_six_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) viewHolder).mItem_six_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_six_button.setText(mContext.getString(R.string.btn_update_total));
            }
            ((AllFragmentHolder) viewHolder).mItem_six_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status_name = list.get(position).getStatus_name();
                    String b2b_order_id = list.get(position).getB2b_order_id();
                    String unit = list.get(position).getCurrency_left_symbol();
                    // String.valueOf on the double total always produces at least one decimal
                    // place, for example "7.0".
                    String totalPrice = String.valueOf(list.get(position).getTotalPrce());
                    mRadioButtonListner.setSixRadListner(position, status_name, b2b_order_id, unit, totalPrice);
                }
            });

            ((AllFragmentHolder) viewHolder).mItem_seven_button.setText(list.get(position).getBtn_confirm_deliver());
            // The seventh button follows the same hide-on-"0" rule. The "working" status check
            // below can still hide it afterwards.
            if (((AllFragmentHolder) viewHolder).mItem_seven_button.getText().equals("0")) {
                ((AllFragmentHolder) viewHolder).mItem_seven_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) viewHolder).mItem_seven_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_seven_button.setText(mContext.getString(R.string.btn_confirm_deliver));
            }

            ((AllFragmentHolder) viewHolder).mItem_seven_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status_name = list.get(position).getStatus_name();
                    String b2b_order_id = list.get(position).getB2b_order_id();
                    mRadioButtonListner.setSevenRadListner(position, status_name, b2b_order_id);
                }
            });

            ((AllFragmentHolder) viewHolder).mItem_eight_button.setText(list.get(position).getBtn_refund());
            // The eighth button follows the same hide-on-"0" rule, and the "working" status check
            // below can also override it.
            if (((AllFragmentHolder) viewHolder).mItem_eight_button.getText().equals("0")) {
                ((AllFragmentHolder) viewHolder).mItem_eight_button.setVisibility(View.GONE);
            } else {
                ((AllFragmentHolder) viewHolder).mItem_eight_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_eight_button.setText(mContext.getString(R.string.btn_refund));
            }

            ((AllFragmentHolder) viewHolder).mItem_eight_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status_name = list.get(position).getStatus_name();
                    String b2b_order_id = list.get(position).getB2b_order_id();
                    mRadioButtonListner.setEightRadListner(position, status_name, b2b_order_id);
                }
            });

            // This runs after all the flag checks above, so a row in the "working" status hides
            // buttons three, second, eight and seven even when their flags would show them. The
            // match needs the bean's status name to equal the R.string.working text of the current
            // locale exactly.
            if (list.get(position).getStatus_name().equals(mContext.getString(R.string.working))) {
                //working
                ((AllFragmentHolder) viewHolder).item_three_Button.setVisibility(View.GONE);
                ((AllFragmentHolder) viewHolder).item_Second_Button.setVisibility(View.GONE);
                ((AllFragmentHolder) viewHolder).mItem_eight_button.setVisibility(View.GONE);
                ((AllFragmentHolder) viewHolder).mItem_seven_button.setVisibility(View.GONE);
            }

            // Unlike the buttons above, the ninth button shows only for an exact "1", and any
            // other value hides it. equals is called on the bean value directly.
            if (list.get(position).getBtn_add_deliver().equals("1")) {
                ((AllFragmentHolder) viewHolder).mItem_nine_button.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mItem_nine_button.setText(R.string.add_deliver);
            } else {
                ((AllFragmentHolder) viewHolder).mItem_nine_button.setVisibility(View.GONE);
            }

            ((AllFragmentHolder) viewHolder).mItem_nine_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String b2b_order_id = list.get(position).getB2b_order_id();
                    // The ninth button reports only the position and the order id, with no status
                    // field.
                    mRadioButtonListner.setNineRadListner(position, b2b_order_id);
                }
            });

            // The delete button checks for null first, so a missing flag hides it just as any
            // value other than "1" does.
            if (list.get(position).getB2b_btn_delete() != null && list.get(position).getB2b_btn_delete().equals("1")) {
                ((AllFragmentHolder) viewHolder).mProducterDeleteOrder.setVisibility(View.VISIBLE);
                ((AllFragmentHolder) viewHolder).mProducterDeleteOrder.setText(R.string.delete);
            } else {
                ((AllFragmentHolder) viewHolder).mProducterDeleteOrder.setVisibility(View.GONE);
            }

            ((AllFragmentHolder) viewHolder).mProducterDeleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String b2b_order_id = list.get(position).getB2b_order_id();
                    // The delete request carries the bind-time position and the order id. Any
                    // removal from the list is left to the listener.
                    mRadioButtonListner.producterDeleteOrder(position, b2b_order_id);
                }
            });

            //图标
            GlideUtil.imageDown1(((AllFragmentHolder) viewHolder).item_country_image,
                    list.get(position).getCustomer_avatar());
            ((AllFragmentHolder) viewHolder).item_wait_pay.setText(list.get(position).getStatus_name());
            ((AllFragmentHolder) viewHolder).item_company_name.setText(list.get(position).getB2b_product_name());

            //网络请求图标
            GlideUtil.imageDown1(((AllFragmentHolder) viewHolder).item_products_picture, list.get(position).getB2b_product_image());
            ((AllFragmentHolder) viewHolder).item_products_name.setText(list.get(position).getB2b_product_name());
            ((AllFragmentHolder) viewHolder).item_single_price.setText("x" + list.get(position).getPrice());
            ((AllFragmentHolder) viewHolder).item_attribute.setText(list.get(position).getB2b_product_attribute_name());

            ((AllFragmentHolder) viewHolder).item_single_price.setText(list.get(position).
                    getCurrency_left_symbol() + list.get(position).getPrice());
            ((AllFragmentHolder) viewHolder).item_single_products_quantity.setText("x" + list.get(position).getQuantity());
            // The totals are recomputed over the whole list on every item bind, so the values read
            // just below match the current contents, including rows added by addData. The card
            // shows this row's running totals, which equal the order's totals on the last row of a
            // run, where the bottom section is visible. Each quantity must parse as an int and
            // each price as a double.
            setTotalCountsAndMoney();
            ((AllFragmentHolder) viewHolder).item_all_total_quantity.setText(mContext.getString(R.string.gong)
                    + list.get(position).getTotalCounts() + mContext.getString(R.string.tv_number_jian));

            ((AllFragmentHolder) viewHolder).item_all_total_price.setText(list.get(position).getCurrency_left_symbol()
                    + list.get(position).getTotalPrce());
        } else if (viewHolder instanceof footViewHolder) {

            // The footer sits at position 0 only when the list is empty, and it is then hidden
            // whatever footer_state says.
            if (position == 0) {
                ((footViewHolder) viewHolder).linearlayout.setVisibility(View.GONE);
                (((footViewHolder) viewHolder)).mHave_no_more.setVisibility(View.GONE);
            } else {
                // footer_state starts at 3, which matches no case, so until changeState passes 0,
                // 1 or 2 the footer views keep whatever visibility they already have.
                switch (footer_state) {
                    // Shows the prompt text without the progress bar.
                    case PULL_LOAD_MORE:
                        ((footViewHolder) viewHolder).linearlayout.setVisibility(View.VISIBLE);
                        (((footViewHolder) viewHolder)).mProgressBar.setVisibility(View.GONE);
                        (((footViewHolder) viewHolder)).mTextView.setVisibility(View.VISIBLE);
                        (((footViewHolder) viewHolder)).mTextView.setText(mContext.getString(R.string.uptotop));
                        (((footViewHolder) viewHolder)).mHave_no_more.setVisibility(View.GONE);
                        break;
                    // Shows both the progress bar and the loading text.
                    case LOADING_MORE:
                        ((footViewHolder) viewHolder).linearlayout.setVisibility(View.VISIBLE);
                        (((footViewHolder) viewHolder)).mProgressBar.setVisibility(View.VISIBLE);
                        (((footViewHolder) viewHolder)).mTextView.setVisibility(View.VISIBLE);
                        (((footViewHolder) viewHolder)).mTextView.setText(mContext.getString(R.string.isloading));
                        (((footViewHolder) viewHolder)).mHave_no_more.setVisibility(View.GONE);
                        break;
                    // Hides the whole loading container and shows only the no-more text.
                    case NO_MORE:
                        ((footViewHolder) viewHolder).linearlayout.setVisibility(View.GONE);
                        (((footViewHolder) viewHolder)).mProgressBar.setVisibility(View.GONE);
                        (((footViewHolder) viewHolder)).mTextView.setVisibility(View.GONE);
                        ((footViewHolder) viewHolder).linearlayout.setVisibility(View.GONE);
                        (((footViewHolder) viewHolder)).mHave_no_more.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


    /**
     * Makes one forward pass. Each row's count and price total is its own quantity times price,
     * plus the previous row's totals when the order id matches. For A(2, "3.5"), A(1, "10"), B(4,
     * "1") the results are (2, 7.0), (3, 17.0) and (4, 4.0). The forward order matters because row
     * i reads totals that row i − 1 wrote earlier in the same pass. An empty list leaves the loop
     * without iterations.
     */
    private void setTotalCountsAndMoney() {
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                //计算第一个元素的总数量和总价钱
                list.get(i).setTotalCounts(Integer.parseInt(list.get(0).getQuantity()));
                // getTotalCounts was set on the line above to this row's quantity, so this is
                // quantity times price.
                list.get(i).setTotalPrce(Double.parseDouble(list.get(0).getPrice()) * list.get(0).getTotalCounts());
            } else {
                //判断是否是同样的订单
                if (list.get(i).getB2b_order_id().equals(list.get(i - 1).getB2b_order_id())) {
                    //是相同的
                    //将 数量和总价累加
                    list.get(i).setTotalCounts(Integer.parseInt(list.get(i).getQuantity()) + list.get(i - 1).getTotalCounts());
                    // Adds this row's quantity times price to the previous row's running price,
                    // while the line above does the same for the count.
                    list.get(i).setTotalPrce((Integer.parseInt(list.get(i).getQuantity()) * Double.parseDouble(list.get(i).getPrice())) + list.get(i - 1).getTotalPrce());
                } else {
                    //不是相同的
                    list.get(i).setTotalCounts(Integer.parseInt(list.get(i).getQuantity()));
                    // A row whose order id differs from the one before starts fresh totals, so a
                    // later row of an earlier order does not carry on its old sum.
                    list.get(i).setTotalPrce(Double.parseDouble(list.get(i).getPrice()) * Integer.parseInt(list.get(i).getQuantity()));
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // The extra slot is for the footer: three beans give four rows. A null list gives no rows
        // at all, not even the footer.
        return list == null ? 0 : (list.size() + 1);
    }

    //最后一项为脚布局
    @Override
    public int getItemViewType(int position) {
        // Only the last adapter position is the footer. With three beans, getItemCount is 4, and
        // position 3 gives itemNumber 4 and so LOADMORE.
        int itemNumber = position + 1;
        if (itemNumber == getItemCount()) {
            return LOADMORE;
        } else {
            return TYPE_ITEM;
        }
    }

    //点击事件接口
    @Override
    public void onClick(View v) {

        // The row click listener is optional and checked here. The tag comes from
        // onBindViewHolder.
        if (customerRedyclerItemOnclickListener != null) {
            customerRedyclerItemOnclickListener.OnRecyclerItemClick(v, (String) v.getTag());
        }
    }

    /**
     * 订单按钮点击回调
     */
    public interface RadioButtonListner {
        /**
         * Each method matches one card button. position is the adapter position captured when the
         * row was bound.
         */
        void setFirstRadListner(int position, String status_name, String b2b_order_id);

        /**
         * Receives the status id rather than the status name.
         */
        void setSencondRadListner(int position, String status_id, String b2b_order_id);

        void setThreeRadListner(int position, String status_name, String b2b_order_id);

        /**
         * Also receives the currency symbol and the row's running total as a string.
         */
        void setFiveRadListner(int position, String status_id, String b2b_order_id, String unit, String totalPice);

        void setFourRadListner(int position, String status_id, String b2b_order_id);

        /**
         * The same parameters as the fifth button: currency symbol and the row's running total as
         * a string.
         */
        void setSixRadListner(int position, String status_id, String b2b_order_id, String unit, String totalPrice);

        void setSevenRadListner(int position, String status_id, String b2b_order_id);

        void setEightRadListner(int position, String status_id, String b2b_order_id);

        /**
         * Receives no status value, only the position and the order id.
         */
        void setNineRadListner(int position, String b2b_order_id);

        /**
         * Called from the delete button, which is shown only when the bean's delete flag is "1".
         */
        void producterDeleteOrder(int position, String b2b_order_id);
    }

    /**
     * A public field that can be assigned directly or through setRadioButtonListner. It must be
     * non-null before any card button is tapped.
     */
    public RadioButtonListner mRadioButtonListner;

    public void setRadioButtonListner(RadioButtonListner radioButtonListner) {
        this.mRadioButtonListner = radioButtonListner;
    }

    /**
     * 底部布局
     */
    static final int PULL_LOAD_MORE = 0;//上拉加载更多
    /**
     * Together with PULL_LOAD_MORE and NO_MORE, these are the only values the footer switch acts
     * on.
     */
    static final int LOADING_MORE = 1;//正在加载中
    static final int NO_MORE = 2;//下拉没有数据
    /**
     * Starts at 3, outside the three footer constants, so the first binds do not change the
     * footer's visibility.
     */
    int footer_state = 3;

    /**
     * Stores the new footer state and redraws every row, which also reruns the total computation.
     * Only PULL_LOAD_MORE, LOADING_MORE and NO_MORE change the footer's look.
     */
    public void changeState(int status) {
        footer_state = status;
        notifyDataSetChanged();
    }

    //底部脚布局查看更多
    public class footViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar mProgressBar;
        private final TextView mTextView;
        private final TextView mHave_no_more;
        private LinearLayout linearlayout;

        /**
         * Looks up the footer's loading container, progress bar, loading text and no-more text.
         * The footer branch of onBindViewHolder toggles them.
         */
        public footViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.item_pb);
            mTextView = (TextView) itemView.findViewById(R.id.texview_LoadingMore);
            linearlayout = (LinearLayout) itemView.findViewById(R.id.up_loading_more);
            mHave_no_more = (TextView) itemView.findViewById(R.id.have_no_more);
        }
    }


    /**
     * Caches every view of one card. onBindViewHolder reaches these fields directly because the
     * holder is an inner class of the adapter.
     */
    class AllFragmentHolder extends RecyclerView.ViewHolder {
        LinearLayout item_title;
        ImageView item_country_image;
        TextView item_company_name;
        TextView item_wait_pay;
        ImageView item_products_picture;
        TextView item_products_name;
        TextView item_single_price;
        TextView item_attribute;
        TextView item_single_products_quantity;
        TextView item_top_divider_line;
        TextView second_divider_line;

        TextView item_all_total_quantity;
        private final XRadioGroup mXRadioGroup;
        TextView item_all_total_price;

        RadioButton item_three_Button;

        private final RadioButton mItem_eight_button;

        private final RadioButton mItem_seven_button;

        private final RadioButton mItem_six_button;

        private final RadioButton mItem_five_button;

        private final RadioButton mItem_foure_button;

        RadioButton item_Second_Button;

        RadioButton item_First_Button;

        TextView bottom_diverder_line;

        private final TextView mItem_three_line;
        /**
         * Shown and hidden together with mItem_Three_radioButton, mItem_three_line and
         * bottom_diverder_line as the closing part of a card.
         */
        private final LinearLayout mItem_ding_jin;

        private final LinearLayout mItem_Three_radioButton;

        private final RadioButton mItem_nine_button;

        private final RadioButton mProducterDeleteOrder;


        public AllFragmentHolder(View itemView) {
            super(itemView);
            item_title = (LinearLayout) itemView.findViewById(R.id.item_title);
            item_country_image = (ImageView) itemView.findViewById(R.id.item_country_image);
            item_company_name = (TextView) itemView.findViewById(R.id.item_company_name);
            item_wait_pay = (TextView) itemView.findViewById(R.id.item_wait_pay);
            item_products_picture = (ImageView) itemView.findViewById(R.id.item_products_picture);
            item_products_name = (TextView) itemView.findViewById(R.id.item_products_name);
            item_single_price = (TextView) itemView.findViewById(R.id.item_single_price);
            item_attribute = (TextView) itemView.findViewById(R.id.item_attribute);
            item_single_products_quantity = (TextView) itemView.findViewById(R.id.item_single_products_quantity);
            item_top_divider_line = (TextView) itemView.findViewById(R.id.item_top_divider_line);
            second_divider_line = (TextView) itemView.findViewById(R.id.second_divider_line);
            item_all_total_quantity = (TextView) itemView.findViewById(R.id.item_all_total_quantity);
            mXRadioGroup = (XRadioGroup) itemView.findViewById(R.id.only_selecte_one);
            item_all_total_price = (TextView) itemView.findViewById(R.id.item_all_total_pice);
            mItem_eight_button = (RadioButton) itemView.findViewById(R.id.item_eight_button);
            mItem_seven_button = (RadioButton) itemView.findViewById(R.id.item_seven_button);
            mItem_six_button = (RadioButton) itemView.findViewById(R.id.item_six_button);
            mItem_five_button = (RadioButton) itemView.findViewById(R.id.item_five_button);
            mItem_foure_button = (RadioButton) itemView.findViewById(R.id.item_foure_button);
            item_three_Button = (RadioButton) itemView.findViewById(R.id.item_three_button);
            item_Second_Button = (RadioButton) itemView.findViewById(R.id.item_second_button);
            item_First_Button = (RadioButton) itemView.findViewById(R.id.item_first_button);
            bottom_diverder_line = (TextView) itemView.findViewById(R.id.bottom_diverder_line);
            mItem_three_line = (TextView) itemView.findViewById(R.id.item_three_line);
            mItem_ding_jin = (LinearLayout) itemView.findViewById(R.id.item_ding_jin);
            // The container looked up under item_foure_RadioButton. The grouping logic toggles it
            // as part of the closing section.
            mItem_Three_radioButton = (LinearLayout) itemView.findViewById(R.id.item_foure_RadioButton);
            mItem_nine_button = (RadioButton) itemView.findViewById(R.id.item_nine_button);
            // The delete button is a RadioButton, like the numbered action buttons.
            mProducterDeleteOrder = (RadioButton) itemView.findViewById(R.id.button_delete_order);
        }
    }

    /**
     * 点击事件监听器
     */
    public interface CustomerRedyclerItemOnclickListener {
        /**
         * Receives the tapped row view and the order id taken from its tag.
         */
        void OnRecyclerItemClick(View v, String orderId);
    }

    /**
     * 设置点击事件监听器
     */
    public void setCustomerRedyclerItemOnclickListener(
            CustomerRedyclerItemOnclickListener customerRedyclerItemOnclickListener) {
        // Passing null stops the reporting of row clicks, because onClick checks for null.
        this.customerRedyclerItemOnclickListener = customerRedyclerItemOnclickListener;
    }
}
