/*
 * Shows the cart as one row per product. Rows are kept in a flat list, and consecutive rows with
 * the same b2b id form one store group. getView reads the row's bean and compares its b2b id with
 * its neighbours to choose which header, divider and footer pieces to show. It also reruns setData
 * over the whole list on each bind, so every row carries running totals for its group. A boolean
 * edit flag, flipped by EdtextOrFinsh, switches rows between the order layout and the edit layout.
 * Clicks are not handled here; they are forwarded with the row position to the listener set
 * through setOnItemClick, and the host redraws rows by calling refesh or addQuantity.
 */
package com.b22b.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.bean.ModifyMoreOneBean;
import com.b22b.bean.PirceAndAmountBean;
import com.b22b.bean.ShoppingCarBean;
import com.example.util.GlideUtil;

import java.util.List;

public class B2BShoppingCarAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, as given to the constructor or refesh, so setQuantity and the temp totals
     * written here change the caller's beans. Grouping compares only adjacent rows, so rows of one
     * b2b id must sit next to each other to be drawn as one group.
     */
    private List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> mCarList;
    //编辑模式标记
    private Boolean mFlage = false;
    /**
     * Index of the single row whose quantity EditText gets a TextWatcher; -1 matches no position
     * because positions start at 0.
     */
    private int addPosition = -1;
    /**
     * Set only by ModifyMoreOneData, together with mDeletePosition; both start at -1.
     */
    private int mAddPosition = -1;
    private int mDeletePosition = -1;
    /**
     * Last label passed to EdtextOrFinsh, which shows the action that tapping it next will
     * perform.
     */
    private TextView mTextView;
    private List<PirceAndAmountBean> privce_Number;

    //点击事件
    public B2BShoppingCarAdapter.OnItemClick onItemClick;

    public B2BShoppingCarAdapter(Context mContext, List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> mCarList) {
        this.mContext = mContext;
        this.mCarList = mCarList;
    }

    /**
     * Replaces the list and redraws the visible rows; addPosition is kept, so the watcher stays on
     * the same index of the new list.
     */
    public void refesh(List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> mCarList) {
        this.mCarList = mCarList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return mCarList == null ? 0 : mCarList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //数量
        final int quantity = mCarList.get(position).getQuantity();
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so each bean needs a parseable total price.
        Double price = Double.parseDouble(mCarList.get(position).getTotal_price());
        final double shop_product_price = mCarList.get(position).getB2b_product_attribute_price();

        final ViewHolder viewHolder;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_b2b_shopping_cart, null);
            viewHolder = new ViewHolder();

            viewHolder.category = (ImageView) convertView.findViewById(R.id.category_img);
            viewHolder.line = (ImageView) convertView.findViewById(R.id.line);
            // This id comes from the me.shihao.library R class, not from the app's own R.
            viewHolder.image = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
            viewHolder.shop_product_image = (ImageView) convertView.findViewById(R.id.shop_product_img);
            viewHolder.checkItemAll = (CheckBox) convertView.findViewById(R.id.checkItemAll);
            viewHolder.ckeck = (CheckBox) convertView.findViewById(R.id.select_check);
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.attribute_price = (TextView) convertView.findViewById(R.id.attribute_price);
            viewHolder.subtotal = (TextView) convertView.findViewById(R.id.subtotal);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.number_tv = (TextView) convertView.findViewById(R.id.number_tv);
            viewHolder.total_price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.top_layout = (LinearLayout) convertView.findViewById(R.id.top_layout);
            viewHolder.single_total = (LinearLayout) convertView.findViewById(R.id.single_total);
            viewHolder.small_image = (ImageView) convertView.findViewById(R.id.small_image);
            viewHolder.end_bg = (ImageView) convertView.findViewById(R.id.end_bg);
            viewHolder.total_price_red = (TextView) convertView.findViewById(R.id.total_price_Red);
            viewHolder.number_tv1 = (TextView) convertView.findViewById(R.id.number_tv1);
            viewHolder.layout_change = (LinearLayout) convertView.findViewById(R.id.layout_change);
            viewHolder.bottom_number_and_price = (LinearLayout) convertView.findViewById(R.id.bottom_number_and_price);
            viewHolder.xia_dan = (TextView) convertView.findViewById(R.id.xia_dan);
            viewHolder.cart_bt_sub = (ImageView) convertView.findViewById(R.id.cart_bt_sub);
            viewHolder.cart_et_num = (EditText) convertView.findViewById(R.id.cart_et_num);
            viewHolder.cart_bt_add = (ImageView) convertView.findViewById(R.id.cart_bt_add);
            viewHolder.open_jiantou = (RelativeLayout) convertView.findViewById(R.id.open_jiantou);
            viewHolder.xiandan_blue = (RelativeLayout) convertView.findViewById(R.id.xiandan_blue);
            viewHolder.xiandan_letft = (RelativeLayout) convertView.findViewById(R.id.xiandan_letft);
            viewHolder.shuxing_lan = (RelativeLayout) convertView.findViewById(R.id.shuxing_lan);
            viewHolder.attribute = (TextView) convertView.findViewById(R.id.attribute);
            viewHolder.style = (TextView) convertView.findViewById(R.id.style);
            viewHolder.shuxing_lan1 = (RelativeLayout) convertView.findViewById(R.id.shuxing_lan1);
            viewHolder.attribute1 = (TextView) convertView.findViewById(R.id.attribute1);
            viewHolder.tv_xia_dan_left = (TextView) convertView.findViewById(R.id.tv_xia_dan_left);

            // The holder is stored as the tag so that a recycled row reuses its looked-up views.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The watcher is added only to the row whose position matches addPosition. Because row
        // views are recycled, a watcher left on the EditText by an earlier bind is removed first,
        // so the EditText holds at most the one watcher tied to this row's position.
        if (viewHolder.quantityWatcher != null) {
            viewHolder.cart_et_num.removeTextChangedListener(viewHolder.quantityWatcher);
            viewHolder.quantityWatcher = null;
        }
        // Runs after the old watcher has been removed and before the setText calls below. For this
        // row, setText therefore fires the new watcher with the bean's own quantity.
        if (addPosition == position) {

            viewHolder.quantityWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 输入框被清空时没有可解析的数量
                    if (s.length() == 0) {
                        return;
                    }
                    // Integer.parseInt throws NumberFormatException for text that is not a plain
                    // int. For example, the text "12" yields 12.
                    int addOrdelete = Integer.parseInt(s.toString());
                    Log.e("与御医意义", " 数量" + addOrdelete);
                    // Puts the last typed quantity in the shared B2BDataHelper instance, where
                    // other code can read it.
                    B2BDataHelper.getJsonInstance().setAddOrdelete(addOrdelete);

                    ModifyMoreOneBean moreOneBean = new ModifyMoreOneBean();
                    moreOneBean.setB2b_cart_id(mCarList.get(position).getB2b_cart_id() + "");
                    moreOneBean.setQuantity(s.toString());

                    ShoppingCarBean.DataBean.B2bCartsBean.CarBean carBean = new ShoppingCarBean.DataBean.B2bCartsBean.CarBean();

                    // Writes the typed value back into the bean so that setData and the next bind
                    // use it. Nothing is redrawn here, so group totals change on screen only at
                    // the next rebind.
                    mCarList.get(position).setQuantity(addOrdelete);


                }
            };
            viewHolder.cart_et_num.addTextChangedListener(viewHolder.quantityWatcher);

        }


        // Order mode: hides the stepper and edit controls, and shows the product name, the "xN"
        // count and the bottom totals bar.
        if (!mFlage) {

            viewHolder.layout_change.setVisibility(View.GONE);
            viewHolder.shuxing_lan.setVisibility(View.GONE);
            viewHolder.xiandan_letft.setVisibility(View.GONE);
            viewHolder.style.setVisibility(View.VISIBLE);
            viewHolder.shuxing_lan1.setVisibility(View.VISIBLE);
            viewHolder.xiandan_blue.setVisibility(View.VISIBLE);
            viewHolder.xia_dan.setText(mContext.getResources().getString(R.string.xia_dan));
            viewHolder.number_tv1.setVisibility(View.VISIBLE);
            viewHolder.bottom_number_and_price.setVisibility(View.VISIBLE);

            //数量
            viewHolder.cart_et_num.setText(quantity + "");


        } else if (mFlage) {


            // Edit mode: shows the quantity stepper, the attribute bar and the left button. The
            // main button is relabelled with the delete string, and the count and totals bar are
            // hidden.
            viewHolder.layout_change.setVisibility(View.VISIBLE);
            viewHolder.shuxing_lan.setVisibility(View.VISIBLE);
            viewHolder.xiandan_letft.setVisibility(View.VISIBLE);
            viewHolder.xiandan_blue.setVisibility(View.VISIBLE);
            viewHolder.xia_dan.setText(mContext.getResources().getString(R.string.only_delete));
            viewHolder.style.setVisibility(View.GONE);
            viewHolder.shuxing_lan1.setVisibility(View.GONE);
            viewHolder.number_tv1.setVisibility(View.GONE);

            viewHolder.bottom_number_and_price.setVisibility(View.GONE);

            viewHolder.cart_et_num.setText(quantity + "");

        }


        //列表第一条
        if (position == 0 && mCarList.size() == 1) {
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.top_layout.setVisibility(View.VISIBLE);
            viewHolder.end_bg.setVisibility(View.VISIBLE);
            viewHolder.small_image.setVisibility(View.GONE);
            viewHolder.single_total.setVisibility(View.VISIBLE);
        } else if (position == 0 && mCarList.size() > 1) {
            //判断下第二条跟第一条是不是同一个品牌
            if (mCarList.get(position + 1).getB2b_id().equals(mCarList.get(position).getB2b_id())) {
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.top_layout.setVisibility(View.VISIBLE);
                viewHolder.end_bg.setVisibility(View.GONE);
                viewHolder.small_image.setVisibility(View.VISIBLE);
                viewHolder.single_total.setVisibility(View.GONE);
            } else {
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.top_layout.setVisibility(View.VISIBLE);
                viewHolder.end_bg.setVisibility(View.VISIBLE);
                viewHolder.small_image.setVisibility(View.GONE);
                viewHolder.single_total.setVisibility(View.VISIBLE);
            } //列表中间的条目
        } else if (position > 0 && mCarList.size() > 1 && position < (mCarList.size() - 1)) {
            //判断上一条跟自己是不是同一个品牌
            if (mCarList.get(position).getB2b_id().equals(mCarList.get(position - 1).getB2b_id())) {
                //判断下一条和自己是不是同一个品牌
                if (mCarList.get(position + 1).getB2b_id().equals(mCarList.get(position).getB2b_id())) {
                    viewHolder.layout.setVisibility(View.GONE);
                    viewHolder.top_layout.setVisibility(View.GONE);
                    viewHolder.end_bg.setVisibility(View.GONE);
                    viewHolder.small_image.setVisibility(View.VISIBLE);
                    viewHolder.single_total.setVisibility(View.GONE);

                } else {
                    viewHolder.layout.setVisibility(View.GONE);
                    viewHolder.top_layout.setVisibility(View.GONE);
                    viewHolder.end_bg.setVisibility(View.VISIBLE);
                    viewHolder.small_image.setVisibility(View.GONE);
                    viewHolder.single_total.setVisibility(View.VISIBLE);
                }
            } else {

                if (mCarList.get(position).getB2b_id().equals(mCarList.get(position + 1).getB2b_id())) {
                    viewHolder.layout.setVisibility(View.VISIBLE);
                    viewHolder.top_layout.setVisibility(View.GONE);
                    viewHolder.end_bg.setVisibility(View.GONE);
                    viewHolder.small_image.setVisibility(View.VISIBLE);
                    viewHolder.single_total.setVisibility(View.GONE);
                } else {
                    viewHolder.layout.setVisibility(View.VISIBLE);
                    viewHolder.top_layout.setVisibility(View.GONE);
                    viewHolder.end_bg.setVisibility(View.VISIBLE);
                    viewHolder.small_image.setVisibility(View.GONE);
                    viewHolder.single_total.setVisibility(View.VISIBLE);
                }
            }


            //列表最后一条目
        } else if (position > 0 && position == (mCarList.size() - 1)) {

            if (mCarList.get(position).getB2b_id().equals(mCarList.get(position - 1).getB2b_id())) {
                viewHolder.top_layout.setVisibility(View.GONE);
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.end_bg.setVisibility(View.VISIBLE);
                viewHolder.small_image.setVisibility(View.VISIBLE);
                viewHolder.single_total.setVisibility(View.VISIBLE);

            } else {
                viewHolder.top_layout.setVisibility(View.GONE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.small_image.setVisibility(View.GONE);
                viewHolder.end_bg.setVisibility(View.VISIBLE);
                viewHolder.single_total.setVisibility(View.VISIBLE);
            }

        }
        // Must run before the total texts below, which read the temp totals. It walks the whole
        // list on every row bind, so one full redraw of n rows costs about n squared steps.
        setData(viewHolder);
        viewHolder.attribute_price.setText(mCarList.get(position).getCurrency_left_symbol() + " " + shop_product_price);

        GlideUtil.imageLoad(viewHolder.shop_product_image, mCarList.get(position).getB2b_product_image());
        GlideUtil.imageLoad(viewHolder.category, mCarList.get(position).getCountry_image());

        viewHolder.style.setText(mCarList.get(position).getB2b_product_name());
        viewHolder.store_name.setText(mCarList.get(position).getB2b_name());
        viewHolder.attribute.setText(mCarList.get(position).getB2b_product_attribute_name());
        viewHolder.attribute1.setText(mCarList.get(position).getB2b_product_attribute_name());
        viewHolder.number_tv1.setText("x" + quantity);
        viewHolder.total_number = (TextView) convertView.findViewById(R.id.total_number);
        viewHolder.number_tv1.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
        // Reads the running count from setData; on the last row of a group this is the sum over
        // the group's checked rows.
        viewHolder.total_number.setText(mContext.getResources().getString(R.string.gong) + mCarList.get(position).getTempTotalNuber() + mContext.getResources().getString(R.string.tv_number_jian) + mContext.getResources().getString(R.string.soon_donate_goods_one_all_money));
        viewHolder.total_price_red.setText(mCarList.get(position).getCurrency_left_symbol() + " " + mCarList.get(position).getTempTotalPrice());

        // The listeners are reattached on every bind so that a recycled view reports its current
        // position and values rather than those of an earlier row.
        viewHolder.cart_bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Only the host changes the quantity; the row shows the new value after the
                    // host updates the bean and redraws, for example through refesh.
                    onItemClick.add_quantity(position, quantity, shop_product_price);
                    Log.e("onItemClick", "onClick = add");
                }
            }
        });
        viewHolder.cart_bt_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.delete_quantity(position, quantity, shop_product_price);
                    Log.e("onItemClick", "onClick = delete");

                }
            }
        });
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClick != null) {
                    // Passes the store's b2b id, not the position.
                    onItemClick.toShop(mCarList.get(position).getB2b_id());

                }
            }
        });
        viewHolder.checkItemAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.isAllItemCheck(position);
                }
            }
        });

        // This listener is attached before setChecked below. When a recycled CheckBox's state
        // differs from the bean's, binding fires isItemCheck with the bean's own value.
        // checkItemAll uses a click listener, which setChecked does not fire.
        viewHolder.ckeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onItemClick != null) {
                    onItemClick.isItemCheck(position, isChecked);
                }
            }
        });

        viewHolder.open_jiantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.SetAttribute(position);
                }
            }
        });
        // Copy for the anonymous listener. It sends the button's current label, which is the order
        // or the delete string depending on the mode, so the host can tell which action was meant.
        final ViewHolder holder = viewHolder;
        viewHolder.xiandan_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.Order(holder.xia_dan.getText().toString(), position);
                }
            }
        });
        viewHolder.xiandan_letft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.isFavorites(position);
                }
            }
        });

        if (mCarList.get(position).isCheck()) {
            viewHolder.ckeck.setChecked(true);
        } else {
            viewHolder.ckeck.setChecked(false);
        }

        if (mCarList.get(position).isAllItemCheck()) {
            viewHolder.checkItemAll.setChecked(true);
        } else {
            viewHolder.checkItemAll.setChecked(false);
        }


        if (mDeletePosition == position) {
        } else {
            if (mAddPosition == position) {
            }
        }

        return convertView;
    }


    /**
     * Per-row cache of looked-up views. quantityWatcher records the watcher attached to
     * cart_et_num so that it can be removed when the view is recycled.
     */
    private class ViewHolder {
        ImageView category;
        ImageView line;
        ImageView image;
        CheckBox ckeck;
        CheckBox checkItemAll;
        ImageView cart_bt_sub;
        EditText cart_et_num;
        ImageView cart_bt_add;
        ImageView shop_product_image;
        TextView store_name;
        TextView number_tv, total_price, tv_xia_dan_left;
        LinearLayout layout, layout_change, top_layout, bottom_number_and_price, single_total, delete_cart;
        TextView subtotal;
        ImageView small_image;
        ImageView end_bg;
        TextView attribute_price;
        TextView total_price_red, number_tv1;
        RelativeLayout shuxing_lan, open_jiantou, xiandan_blue, xiandan_letft, shuxing_lan1;
        TextView attribute, style, attribute1, total_number;
        TextView xia_dan;
        TextWatcher quantityWatcher;


    }

    /**
     * Computes running totals per group in one pass. A row of a new group starts at its own
     * quantity and total price if checked, or at 0 if not. A row that continues a group adds its
     * values to the previous row's totals if checked, or copies them if not. For example, if A1
     * (qty 2, 10.0, checked) is followed by A2 (qty 3, 15.0, unchecked), A1 holds 2 and 10.0 and
     * A2 holds 2 and 10.0.
     */
    private void setData(ViewHolder viewHolder) {
        for (int position = 0; position < mCarList.size(); position++) {
            if (position == 0) {
                if (mCarList.get(position).isCheck()) {
                    mCarList.get(position).setTempTotalNuber(mCarList.get(position).getQuantity());
                    mCarList.get(position).setTempTotalPrice(Double.parseDouble(mCarList.get(position).getTotal_price()));
                } else {
                    mCarList.get(position).setTempTotalNuber(0);
                    mCarList.get(position).setTempTotalPrice(0.0);
                }
            } else {
                // Groups are detected only by comparing with the previous row, so a b2b id that
                // reappears later starts a fresh total.
                if (mCarList.get(position).getB2b_id().equals(mCarList.get(position - 1).getB2b_id())) {
                    if (mCarList.get(position).isCheck()) {
                        //上一条跟自己同一个品牌
                        mCarList.get(position).setTempTotalNuber(mCarList.get(position).getQuantity() + mCarList.get(position - 1).getTempTotalNuber());
                        mCarList.get(position).setTempTotalPrice(Double.parseDouble(mCarList.get(position).getTotal_price()) + mCarList.get(position - 1).getTempTotalPrice());
                    } else {
                        mCarList.get(position).setTempTotalNuber(mCarList.get(position - 1).getTempTotalNuber());
                        mCarList.get(position).setTempTotalPrice(mCarList.get(position - 1).getTempTotalPrice());
                    }
                } else {
                    if (mCarList.get(position).isCheck()) {
                        //上一条没有自己的是同一个品牌
                        mCarList.get(position).setTempTotalNuber(mCarList.get(position).getQuantity());
                        mCarList.get(position).setTempTotalPrice(Double.parseDouble(mCarList.get(position).getTotal_price()));
                    } else {
                        mCarList.get(position).setTempTotalNuber(0);
                        mCarList.get(position).setTempTotalPrice(0.0);
                    }
                }
            }
        }
    }

    public void setOnItemClick(B2BShoppingCarAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callbacks receive adapter positions, which index the same list the host passed in.
     */
    public interface OnItemClick {

        void isItemCheck(int position, boolean isCheck);

        void isAllItemCheck(int position);

        //修改数量
        void add_quantity(int position, int quantity, double price);

        void delete_quantity(int position, int quantity, double price);

        void toShop(String b2bId);

        void SetAttribute(int position);

        /**
         * flage is the label text of the main button, not the mode flag.
         */
        void Order(String flage, int position);

        void isFavorites(int position);


    }


    /**
     * Sets the label to the other action and flips mFlage: from false it shows b2b_finish and
     * becomes true. It does not call notifyDataSetChanged, so the rows change layout only at the
     * next redraw.
     */
    public void EdtextOrFinsh(TextView textView) {
        mTextView = textView;

        if (!mFlage) {
            mTextView.setText(mContext.getResources().getString(R.string.b2b_finish));
            mFlage = mFlage ? false : true;

        } else {
            mTextView.setText(mContext.getResources().getString(R.string.b2b_editext));
            mFlage = mFlage ? false : true;

        }

    }

    /**
     * Moves the quantity watcher to this row and redraws. The previous row loses its watcher when
     * it is rebound.
     */
    public void addQuantity(int position) {
        addPosition = position;
        Log.e("与御医意义", " position == " + position);
        notifyDataSetChanged();

    }

    /**
     * Stores both indexes and redraws all visible rows.
     */
    public void ModifyMoreOneData(int addPosition, int deletePosition) {
        mAddPosition = addPosition;
        mDeletePosition = deletePosition;
        notifyDataSetChanged();
    }


}
