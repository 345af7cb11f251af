/*
 * A BaseAdapter over MydonateDetailBean. getView loads a row's photo through GlideUtil and fills
 * five texts, each built from one bean field plus a currency prefix, an "x" or a format string.
 */
package com.brivoRa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.MydonateDetailBean;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * The products of one donation order: photo, name, unit price and quantity, and what the row
 * comes to over the months donated (price and ape).
 */
public class MydonateDetailAdapter extends BaseAdapter {
    private Context context;
    private List<MydonateDetailBean> list;

    public MydonateDetailAdapter(Context context, List<MydonateDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Six views are looked up once per new row and kept in the ViewHolder tag; recycled rows
        // skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mydonate_detail, null);
            holder.iv_goods_photo = (ImageView) convertView.findViewById(R.id.iv_goods_photo);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_goods_number = (TextView) convertView.findViewById(R.id.tv_goods_number);
            holder.tv_goods_months = (TextView) convertView.findViewById(R.id.tv_goods_months);
            holder.tv_goods_donate = (TextView) convertView.findViewById(R.id.tv_goods_donate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MydonateDetailBean bean = list.get(position);
        // Every field is set on each bind, so a recycled row shows none of the previous product's
        // values.
        GlideUtil.imageLoad(holder.iv_goods_photo, bean.getProduct_image());
        holder.tv_goods_name.setText(bean.getProduct_name());
        // The dollars string is put in front of the raw price text with no number formatting; for
        // example, a price "80" shows as that prefix followed by "80".
        holder.tv_goods_price.setText(context.getString(R.string.dollars) + bean.getProduct_price());
        // A product_number of 3 shows as "x3".
        holder.tv_goods_number.setText("x" + bean.getProduct_number());
        // String.format puts the months value into the my_donation_order_month_data pattern, so
        // that resource needs a placeholder that accepts the type of months.
        holder.tv_goods_months.setText(String.format(context.getString(R.string.my_donation_order_month_data), bean.getMonths()));
        // Shows price and donate side by side; for example, price 240 and donate 80 give the
        // prefix, "240 / ", the prefix again, then "80".
        holder.tv_goods_donate.setText(context.getString(R.string.dollars) + bean.getPrice() + " / "
                + context.getString(R.string.dollars) + bean.getDonate());
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_goods_photo;
        private TextView tv_goods_name, tv_goods_price, tv_goods_number, tv_goods_months, tv_goods_donate;
    }
}
