/*
 * A BaseAdapter over DonationMoreBean. Each row shows a donor's nickname and pay time, then a run
 * of goods views built from the donor's DonationMoreGoodsBean list, using the same layout and
 * formatting as MydonateDetailAdapter's rows.
 */
package com.brivoRa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.DonationMoreBean;
import com.brivoRa.bean.DonationMoreGoodsBean;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * The donors of an organization in one month: nickname and pay time, and under them the goods
 * each one gave.
 */
public class DonationMoreAdapter extends BaseAdapter {
    private Context context;
    private List<DonationMoreBean> list;

    public DonationMoreAdapter(Context context, List<DonationMoreBean> list) {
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
        // The two texts and the goods container are found once per new row and kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_donation_more, null);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DonationMoreBean bean = list.get(position);
        holder.tv_nickname.setText(bean.getNickname());
        holder.tv_pay_time.setText(bean.getPay_time());
        // the goods rows are rebuilt on every bind, since a recycled row holds another donor's
        holder.ll_goods.removeAllViews();
        // A null goods list leaves the container empty, so the row shows only the nickname and
        // time.
        if (bean.getList() != null) {
            // Goods views are not recycled between binds, so every item is inflated again each
            // time the row is shown.
            for (DonationMoreGoodsBean goods : bean.getList()) {
                // Inflating with the container as parent but attachToRoot false gives the goods
                // view layout params of the container's type; the view is added by hand below,
                // after its fields are filled.
                View goodsView = LayoutInflater.from(context).inflate(R.layout.item_mydonate_detail, holder.ll_goods, false);
                // Each goods view shows the photo, the name, the unit price, the quantity as "x"
                // plus the number, the months through the my_donation_order_month_data format, and
                // price and donate joined as the dollars string, price, " / ", the dollars string
                // again and donate.
                GlideUtil.imageLoad((ImageView) goodsView.findViewById(R.id.iv_goods_photo), goods.getProduct_image());
                ((TextView) goodsView.findViewById(R.id.tv_goods_name)).setText(goods.getProduct_name());
                ((TextView) goodsView.findViewById(R.id.tv_goods_price)).setText(context.getString(R.string.dollars) + goods.getProduct_price());
                ((TextView) goodsView.findViewById(R.id.tv_goods_number)).setText("x" + goods.getProduct_number());
                ((TextView) goodsView.findViewById(R.id.tv_goods_months)).setText(String.format(context.getString(R.string.my_donation_order_month_data), goods.getMonths()));
                ((TextView) goodsView.findViewById(R.id.tv_goods_donate)).setText(context.getString(R.string.dollars) + goods.getPrice() + " / "
                        + context.getString(R.string.dollars) + goods.getDonate());
                // Goods views are added in list order, so the first item comes first in the
                // container.
                holder.ll_goods.addView(goodsView);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_nickname, tv_pay_time;
        private LinearLayout ll_goods;
    }
}
