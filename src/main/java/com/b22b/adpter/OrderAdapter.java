/*
 * Shows the products of one order, grouped under a single store header. The first row carries the
 * store name and top line, and the last row carries the remark (note) input. Each row loads a
 * country image and a product image through GlideUtil and shows the price with its currency
 * symbol. Remark text is persisted through SPUtil in two ways: a TextWatcher stores every edit
 * under "getBeiZhuMessage", and each bind stores non-blank text under "beiZhuMessage".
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.SPUtil;
import com.b22b.bean.B2BOrderBean;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * 订单adapter
 */

public class OrderAdapter extends BaseAdapter {
    private List<B2BOrderBean> orderList;
    private Context mContext;

    /**
     * Leaves the list and context null. getCount returns 0 until Refresh supplies a list, but
     * inflating still needs a context.
     */
    public OrderAdapter() {
    }

    public OrderAdapter(List<B2BOrderBean> b2BOrderBeans, Context context) {
        this.orderList = b2BOrderBeans;
        this.mContext = context;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void Refresh(List<B2BOrderBean> b2BOrderBeans) {
        this.orderList = b2BOrderBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comite_order, null);
            viewHolder = new ViewHolder();
            viewHolder.Iv_country = (ImageView) convertView.findViewById(R.id.category_img);
            viewHolder.B2BName = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.tv_Price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.Iv_B2B = (ImageView) convertView.findViewById(R.id.shop_product_img);
            viewHolder.name_name = (TextView) convertView.findViewById(R.id.store_name_name);
            viewHolder.tv_Attra_Color = (TextView) convertView.findViewById(R.id.att_color);
            viewHolder.tv_Quantity = (TextView) convertView.findViewById(R.id.products_quantity);
            viewHolder.et_item_edtext = (EditText) convertView.findViewById(R.id.item_edtext);
            // The watcher is attached only when the view is first inflated. It stays on that
            // EditText through every recycle, so only one watcher exists per EditText.
            viewHolder.et_item_edtext.addTextChangedListener(new EditChangedListener());
            viewHolder.tv_line = (TextView) convertView.findViewById(R.id.fenge_line);
            viewHolder.flage_b2bname = (LinearLayout) convertView.findViewById(R.id.flage_b2bname);
            viewHolder.beizhu_editext = (LinearLayout) convertView.findViewById(R.id.beizhu_editext);
            viewHolder.top_line = (TextView) convertView.findViewById(R.id.to_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A single product is both first and last, so it shows the header and the remark field
        // together.
        if (orderList.size() == 1) {
            viewHolder.flage_b2bname.setVisibility(View.VISIBLE);
            viewHolder.tv_line.setVisibility(View.VISIBLE);
            viewHolder.beizhu_editext.setVisibility(View.VISIBLE);
            viewHolder.top_line.setVisibility(View.VISIBLE);

        } else {
            if (position == 0) {//第一条b2b名字
                viewHolder.top_line.setVisibility(View.VISIBLE);
                viewHolder.flage_b2bname.setVisibility(View.VISIBLE);
                viewHolder.tv_line.setVisibility(View.VISIBLE);
                viewHolder.beizhu_editext.setVisibility(View.GONE);
            } else if (position > 0 && position < orderList.size() - 1) {//中间条目
                viewHolder.top_line.setVisibility(View.GONE);
                viewHolder.flage_b2bname.setVisibility(View.GONE);
                viewHolder.tv_line.setVisibility(View.VISIBLE);
                viewHolder.beizhu_editext.setVisibility(View.GONE);

            } else {//最后一条
                viewHolder.top_line.setVisibility(View.GONE);
                viewHolder.flage_b2bname.setVisibility(View.GONE);
                viewHolder.tv_line.setVisibility(View.VISIBLE);
                viewHolder.beizhu_editext.setVisibility(View.VISIBLE);
            }
        }

        GlideUtil.imageDown1(viewHolder.Iv_country, orderList.get(position).getCountry_image());
        viewHolder.B2BName.setText(orderList.get(position).getB2b_name());

        GlideUtil.imageDown1(viewHolder.Iv_B2B, orderList.get(position).getB2b_product_image());
        viewHolder.name_name.setText(orderList.get(position).getB2b_product_name());
        viewHolder.tv_Attra_Color.setText(orderList.get(position).getB2b_product_attribute_name());
        // The price string is parsed to a double, so "12.50" shows as "12.5". A non-numeric or
        // null price throws at bind time.
        viewHolder.tv_Price.setText(orderList.get(position).getCurrency_left_symbol() + " " + (Double.parseDouble(orderList.get(position).getB2b_product_attribute_price())));
        viewHolder.tv_Quantity.setText("x" + orderList.get(position).getQuantity());

        // Whatever non-blank text sits in this row's EditText when it is bound is saved under a
        // different key from the watcher's key.
        SPUtil sp = new SPUtil(mContext);
        if (!viewHolder.et_item_edtext.getText().toString().trim().equals("")) {
            sp.putString("beiZhuMessage", viewHolder.et_item_edtext.getText().toString().trim());
        }


        return convertView;
    }


    static class ViewHolder {
        ImageView Iv_country, Iv_B2B;
        /**
         * tv_Attra is declared but never assigned in getView.
         */
        TextView B2BName, name_name, tv_Attra, tv_Attra_Color, tv_Quantity, tv_Price, tv_line, top_line;
        LinearLayout flage_b2bname, beizhu_editext;
        EditText et_item_edtext;
    }

    /**
     * Saves the remark on every edit. An emptied field is also saved, as the empty string.
     */
    class EditChangedListener implements TextWatcher {
        public EditChangedListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A new SPUtil is built on each keystroke, using the adapter's context.
            SPUtil spUtil = new SPUtil(mContext);
            spUtil.putString("getBeiZhuMessage", editable + "");
            Log.e("afterTextChanged", editable + "");
        }
    }
}
